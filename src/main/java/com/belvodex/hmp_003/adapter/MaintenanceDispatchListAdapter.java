/*
 * Binds MaintainListByDayEntitry items from the parent LazyListAdapter. Each row shows the vehicle
 * number and vehicle type, and tapping the phone icon opens an action sheet for the customer's
 * mobile number. mContext and getItem come from the parent class.
 */
package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.maintenancedispatch.MaintainListByDayEntitry;
import com.belvodex.hmp_tools.util.ActionSheetUtils;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;

import java.util.List;

public class MaintenanceDispatchListAdapter extends LazyListFragment.LazyListAdapter {

    public MaintenanceDispatchListAdapter(Context context, List resultList) {
        super(context, resultList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_maintenance_dispatch_list, null);
            viewHolder = new ViewHolder();
            viewHolder.userTV = (TextView) convertView.findViewById(R.id.tv_user);
            viewHolder.taskFlag = (TextView) convertView.findViewById(R.id.task_flag);
            viewHolder.telphoneIV = (ImageView) convertView.findViewById(R.id.iv_telphone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The cast expects every element of resultList to be a MaintainListByDayEntitry; a null
        // item skips binding altogether.
        final MaintainListByDayEntitry mItem = (MaintainListByDayEntitry) getItem(position);
        if (mItem != null) {
            viewHolder.userTV.setText(mItem.getVehicleNumber());
            viewHolder.taskFlag.setText(mItem.getVehicleType());
            // A new listener is set on every bind, so a recycled icon always dials the customer of
            // the item now at this position; mItem is final so the anonymous class can capture it.
            viewHolder.telphoneIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionSheetUtils.showActionSheet(mContext, mItem.getCustomer().getMobile());
                }
            });
        }
        return convertView;
    }

    /**
     * Being static, the holder carries no reference to the adapter instance.
     */
    public static class ViewHolder {
        private TextView userTV;//车牌号
        private TextView taskFlag;//车型
        private ImageView telphoneIV;//电话
    }
}

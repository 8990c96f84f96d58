package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.ReportForms.RepiarOrderReportListItem;
import com.belvodex.hmp_tools.view.ListFragment;

import java.util.List;

/**
 * Rows of the repair-record search: order and task number, state, station, vehicle, customer and
 * date of each RepiarOrderReportListItem.
 */
public class MaintainRecordSearchListAdapter extends ListFragment.ListAdapter {

    public MaintainRecordSearchListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_maintain_record_search_list, parent, false);
        }
        RepiarOrderReportListItem item = (RepiarOrderReportListItem) getItem(position);
        set(convertView, R.id.tv_wxdh, item.getRepairOrderNum());
        set(convertView, R.id.tv_rwdh, item.getRepairTaskNum());
        set(convertView, R.id.tv_wxdzt, item.getState());
        set(convertView, R.id.tv_zzmc, item.getOrgName());
        set(convertView, R.id.tv_ch, item.getVehicleNumber());
        set(convertView, R.id.tv_khmc, item.getCustomerName());
        set(convertView, R.id.tv_wxrq, item.getCreateDate());
        return convertView;
    }

    private static void set(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}

/*
 * Binds RepairOrder rows showing the task number, the formatted creation date and the customer
 * name, plus a red rejection marker that is shown only for certain combinations of state and audit
 * state. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;

import java.util.List;

public class FieldmaintenanceCreateAdapter extends BaseAdapter {

    private Context context;
    private List<RepairOrder> list;

    public FieldmaintenanceCreateAdapter(Context context, List<RepairOrder> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public RepairOrder getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fieldmaintenancefragment_info, null);
            holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
            holder.arriveDate = (TextView) convertView.findViewById(R.id.arriveDate);
            // The view found by R.id.adress holds the customer name.
            holder.customName = (TextView) convertView.findViewById(R.id.adress);
            holder.auditStatus = (TextView) convertView.findViewById(R.id.auditStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.companyName.setText(getItem(position).getRepairTaskNum());
        holder.arriveDate.setText(DateUtils.getDateString(getItem(position).getCreateDate()));
        holder.customName.setText(getItem(position).getCustomer().getCName());
        // The marker is hidden on every bind, so a recycled row never keeps the marker of an
        // earlier order.
        holder.auditStatus.setVisibility(View.INVISIBLE);
        // The marker shows only when the audit state is 2 and the state is 10 or 11; for example,
        // state 12 with audit 2 stays hidden. Putting the constants first makes a null field give
        // false instead of throwing.
        if ("2".equals(getItem(position).getAuditState()) && ("11".equals(getItem(position).getState()) || "10".equals(getItem(position).getState()))) {
            holder.auditStatus.setText("驳回");
            holder.auditStatus.setTextColor(context.getResources().getColor(
                    android.R.color.holo_red_dark));
            holder.auditStatus.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's TextViews so they are looked up only once per inflated view.
     */
    public class ViewHolder {
        TextView companyName;
        TextView arriveDate;
        TextView customName;
        TextView auditStatus;

    }

}

/*
 * Binds a list of RepairOrder rows, each showing the task number, the formatted creation date, the
 * customer name and an audit label. The label is chosen by combining the order's state with its
 * audit state. Rows are recycled, and their views are cached in a ViewHolder stored in the view
 * tag.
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

public class FieldmaintenanceAlreadyAdapter extends BaseAdapter {

	private Context context;
	private List<RepairOrder> list;

	public FieldmaintenanceAlreadyAdapter(Context context, List<RepairOrder> list) {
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
			// The view found by R.id.companyName shows the repair task number, and the view found
			// by R.id.adress shows the customer name.
			convertView = LayoutInflater.from(context).inflate(R.layout.fieldmaintenancealreadyfragment_info, null);
			holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
			holder.arriveDate = (TextView) convertView.findViewById(R.id.arriveDate);
			holder.customName = (TextView) convertView.findViewById(R.id.adress);
			holder.auditStatus = (TextView) convertView.findViewById(R.id.auditStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.companyName.setText(getItem(position).getRepairTaskNum());
		holder.arriveDate.setText(DateUtils.getDateString(getItem(position).getCreateDate()));
		holder.customName.setText(getItem(position).getCustomer().getCName());
		// The label is cleared on every bind because convertView is recycled; otherwise a row
		// whose state matches no case would show the previous row's label.
		holder.auditStatus.setText("");
		// A null or empty state leaves the label blank. Text appears only for state 11 with audit
		// 1 or 2, and for state 12 with audit 3 or 4. For example, state 11 with audit 3 stays
		// blank.
		if (getItem(position).getState() != null && !getItem(position).getState().equals("")) {
			switch (getItem(position).getState()) {
			case "11":
				switch (getItem(position).getAuditState()) {
				// Approvals are shown in green and rejections in red, for both states.
				case "1":
					holder.auditStatus.setText("技术服务部同意");
					holder.auditStatus.setTextColor(context.getResources().getColor(
							android.R.color.holo_green_dark));
					break;
				case "2":
					holder.auditStatus.setText("技术服务部驳回");
					holder.auditStatus.setTextColor(context.getResources().getColor(
							android.R.color.holo_red_dark));
					break;
				}
				break;
			case "12":
				switch (getItem(position).getAuditState()) {
				case "3":
					holder.auditStatus.setText("旧件返回确认中");
					holder.auditStatus.setTextColor(context.getResources().getColor(
							android.R.color.holo_green_dark));
					break;
				case "4":
					holder.auditStatus.setText("旧件返回驳回");
					holder.auditStatus.setTextColor(context.getResources().getColor(
							android.R.color.holo_red_dark));
					break;
				}

				break;
			}
		}

		return convertView;
	}

	/**
	 * Caches the four TextViews so findViewById runs only when a row is inflated.
	 */
	public class ViewHolder {
		TextView companyName;
		TextView arriveDate;
		TextView customName;
		TextView auditStatus;

	}

}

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

/**
 * Lists rejected repair orders.
 */
public class FieldmaintenanceRejectAdapter extends BaseAdapter {

	private Context context;
	private List<RepairOrder> list;

	public FieldmaintenanceRejectAdapter(Context context, List<RepairOrder> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fieldmaintenancealreadyfragment_info, parent, false);
		}
		RepairOrder order = getItem(position);
		((TextView) convertView.findViewById(R.id.companyName)).setText(order.getRepairTaskNum());
		((TextView) convertView.findViewById(R.id.arriveDate)).setText(DateUtils.getDateString(order.getCreateDate()));
		((TextView) convertView.findViewById(R.id.adress)).setText(order.getCustomer() == null ? "" : order.getCustomer().getCName());
		TextView status = (TextView) convertView.findViewById(R.id.auditStatus);
		status.setText(R.string.rejected);
		status.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
		return convertView;
	}
}

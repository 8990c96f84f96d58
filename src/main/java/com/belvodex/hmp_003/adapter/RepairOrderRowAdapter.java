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
 * 维修单列表: 任务单号、日期、客户、车号, and the order's label CName (e.g. "维修宝关单") when it
 * has one. The transfer and archive lists use it through their own subclasses.
 */
public class RepairOrderRowAdapter extends BaseAdapter {
	private Context context;
	private List<RepairOrder> list;

	public RepairOrderRowAdapter(List<RepairOrder> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.repair_order_list_item, parent, false);
		}
		RepairOrder order = getItem(position);
		((TextView) convertView.findViewById(R.id.order_task_num)).setText(order.getRepairTaskNum());
		((TextView) convertView.findViewById(R.id.order_date)).setText(DateUtils.getDateString(order.getCreateDate()));
		((TextView) convertView.findViewById(R.id.order_customer)).setText(
				order.getCustomer() == null ? "" : order.getCustomer().getCName());
		((TextView) convertView.findViewById(R.id.order_vehicle)).setText(
				order.getRepairVehicle() == null ? "" : order.getRepairVehicle().getVehicleNum());
		TextView label = (TextView) convertView.findViewById(R.id.order_label);
		label.setText(order.getCName());
		label.setVisibility(order.getCName() == null || order.getCName().isEmpty() ? View.GONE : View.VISIBLE);
		return convertView;
	}
}

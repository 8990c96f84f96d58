package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;

import java.util.List;

/**
 * 维修任务列表: 任务单号、客户、车号、创建时间
 */
public class RejectAdapter extends BaseAdapter {
	private Context context;
	private List<RepairTask> list;

	public RejectAdapter(Context context, List<RepairTask> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RepairTask getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.task_list_item, parent, false);
		}
		RepairTask task = getItem(position);
		((TextView) convertView.findViewById(R.id.task_num)).setText(task.getRepairTaskNum());
		((TextView) convertView.findViewById(R.id.task_date)).setText(task.getCreateDate());
		((TextView) convertView.findViewById(R.id.task_customer)).setText(
				task.getCustomer() == null ? "" : task.getCustomer().getCName());
		((TextView) convertView.findViewById(R.id.task_vehicle)).setText(
				task.getRepairVehicle() == null ? "" : task.getRepairVehicle().getVehicleNum());
		return convertView;
	}
}

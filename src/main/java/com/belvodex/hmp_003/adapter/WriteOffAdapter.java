package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.order.WriteOffRepairOrder;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;

import java.util.List;

/**
 * 销账维修单列表: 任务单号、日期、维修工
 */
public class WriteOffAdapter extends BaseAdapter {
	private Context context;
	private List<WriteOffRepairOrder> list;

	public WriteOffAdapter(Context context, List<WriteOffRepairOrder> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WriteOffRepairOrder getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.warehouse_list_item, parent, false);
		}
		WriteOffRepairOrder order = getItem(position);
		((TextView) convertView.findViewById(R.id.row_num)).setText(order.getRepairTaskNum());
		((TextView) convertView.findViewById(R.id.row_date)).setText(DateUtils.getDateString(order.getCreateDate()));
		((TextView) convertView.findViewById(R.id.row_left)).setText(order.getRepairWorker());
		((TextView) convertView.findViewById(R.id.row_right)).setText("");
		return convertView;
	}
}

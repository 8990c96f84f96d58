package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.order.MaterialOrder;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;

import java.util.List;

/**
 * 领料单列表: 领料单号、发料日期、任务单号与客户、领料人
 */
public class PrecollarAlreadyAdapter extends BaseAdapter {
	private Context context;
	private List<MaterialOrder> list;

	public PrecollarAlreadyAdapter(Context context, List<MaterialOrder> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MaterialOrder getItem(int position) {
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
		MaterialOrder order = getItem(position);
		((TextView) convertView.findViewById(R.id.row_num)).setText(order.getMaterialOrderNum());
		((TextView) convertView.findViewById(R.id.row_date)).setText(DateUtils.getDateString(order.getCreateDate()));
		((TextView) convertView.findViewById(R.id.row_left)).setText(
				order.getRepairTaskNum() + "  " + (order.getCName() == null ? "" : order.getCName()));
		((TextView) convertView.findViewById(R.id.row_right)).setText(order.getRequisitionUser());
		return convertView;
	}
}

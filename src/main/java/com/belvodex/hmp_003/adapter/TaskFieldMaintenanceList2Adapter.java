package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.order.FinishOrderInfo;

import java.util.List;

/**
 * 工单列表 of fixed rows: a numbered row each.
 */
public class TaskFieldMaintenanceList2Adapter extends BaseAdapter {
	private Context context;
	private List<FinishOrderInfo> list;

	public TaskFieldMaintenanceList2Adapter(Context context, List<FinishOrderInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FinishOrderInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
		}
		((TextView) convertView).setText(context.getString(R.string.order_row, position + 1));
		return convertView;
	}
}

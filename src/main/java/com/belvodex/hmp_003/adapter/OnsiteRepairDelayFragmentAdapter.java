/*
 * Binds a list of repair orders to rows of a list view, one order per row. getView reuses recycled
 * row views through a ViewHolder kept in the view's tag. Each row shows the order's task number,
 * its customer's CName and its formatted create date. A status label shows a fixed "rejected" text
 * and color for state "3", and the layout's own text and color otherwise.
 */
package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;

import java.util.ArrayList;

public class OnsiteRepairDelayFragmentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list itself rather than a copy, so changes the caller makes to it show up
	 * once the view is redrawn.
	 */
	private ArrayList<RepairOrder> list;

	public OnsiteRepairDelayFragmentAdapter(Context context,
			ArrayList<RepairOrder> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.onsite_repair_list1_fragment_info, null);
			viewHolder = new ViewHolder();
			viewHolder.companyName = (TextView) convertView
					.findViewById(R.id.companyName);
			viewHolder.arriveDate = (TextView) convertView
					.findViewById(R.id.arriveDate);
			viewHolder.companyAdd = (TextView) convertView
					.findViewById(R.id.adress);
			viewHolder.back_status = (TextView) convertView
					.findViewById(R.id.back_status);
			// Captures the status label's text and colors from the freshly inflated layout before
			// any order changes them, so rows can restore them later.
			viewHolder.defaultStatusText = viewHolder.back_status.getText();
			viewHolder.defaultStatusColors = viewHolder.back_status.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final RepairOrder repairOrder = list.get(position);
		viewHolder.companyName.setText(repairOrder.getRepairTaskNum());
		// With a null customer, the address text is cleared.
		if (repairOrder.getCustomer() != null) {
			viewHolder.companyAdd.setText(repairOrder.getCustomer().getCName());
		} else {
			viewHolder.companyAdd.setText("");
		}
		viewHolder.arriveDate.setText(DateUtils.getDateString(repairOrder
				.getCreateDate()));

		// state "3": order was rejected
		if ("3".equals(repairOrder.getState())) {
			viewHolder.back_status.setText(context.getResources().getString(
					R.string.ybh));
			viewHolder.back_status.setTextColor(context.getResources().getColor(
					R.color.viewfinder_laser));
		} else {
			// Restoring the captured defaults is required because a recycled row may have shown a
			// rejected order. Without it, a state "1" order drawn into that reused view would keep
			// the rejected text and color.
			viewHolder.back_status.setText(viewHolder.defaultStatusText);
			viewHolder.back_status.setTextColor(viewHolder.defaultStatusColors);
		}

		return convertView;
	}

	public class ViewHolder {
		private TextView companyName;
		private TextView arriveDate;
		private TextView companyAdd;
		private TextView back_status;
		private CharSequence defaultStatusText;
		private ColorStateList defaultStatusColors;
	}
}

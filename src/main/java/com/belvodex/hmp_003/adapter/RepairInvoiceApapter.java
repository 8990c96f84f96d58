/*
 * Fills the rows of a lazily loaded list with repair invoice items, using the context and item
 * list held by the LazyListFragment adapter base class. getView inflates a row once, caches its
 * text views in a ViewHolder tag, and on each call writes the item's task number, repair worker,
 * create date and CName into them.
 */
package com.belvodex.hmp_003.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_003.R;
import com.belvodex.hmp_003.vo.repairinvoice.RepiarOrderInvoiceItem;
import com.belvodex.hmp_base_to_003_004.util.DateUtils;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;

import java.util.List;

public class RepairInvoiceApapter extends LazyListFragment.LazyListAdapter {

	public RepairInvoiceApapter(Context pContext, List pData) {
		super(pContext, pData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_repair_invoice, null);
			viewHolder = new ViewHolder();
			viewHolder.companyName = (TextView) convertView
					.findViewById(R.id.companyName);
			viewHolder.arriveDate = (TextView) convertView
					.findViewById(R.id.arriveDate);
			viewHolder.companyAdd = (TextView) convertView
					.findViewById(R.id.adress);
			viewHolder.cNameTV = (TextView) convertView
					.findViewById(R.id.tv_cname);
			viewHolder.tex_typecomeform = (TextView) convertView
					.findViewById(R.id.tex_typecomeform);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only RepiarOrderInvoiceItem entries are bound. Any other item leaves a recycled row
		// showing whatever it held before.
		if (getItem(position) instanceof RepiarOrderInvoiceItem) {
			RepiarOrderInvoiceItem itemData = (RepiarOrderInvoiceItem) getItem(position);
			// Concatenating with "" turns the value into a String, so setText always gets text
			// whatever type the getter returns. A null value shows as "null".
			viewHolder.companyName.setText(itemData.getRepairTaskNum() + "");
			viewHolder.companyAdd.setText(itemData.getRepairWorker());
			viewHolder.arriveDate.setText(DateUtils.getDateString(itemData
					.getCreateDate()));
			viewHolder.cNameTV.setText(itemData.getCName());
			// The type label is blanked and set to green on every bind, so a recycled row never
			// keeps earlier text there.
			viewHolder.tex_typecomeform.setText("");		
			viewHolder.tex_typecomeform.setTextColor(Color.parseColor("#00ff00"));
		}

		return convertView;
	}

	public class ViewHolder {
		private TextView companyName;
		private TextView arriveDate;
		private TextView companyAdd;
		private TextView cNameTV;
		private TextView tex_typecomeform;

	}

}

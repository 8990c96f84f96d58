package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_003.vo.order.MaterialOrder;

import java.util.List;

/**
 * 维修工待领料的领料单列表; rows as the warehouse keeper's.
 */
public class MeteriaRequisitionAdapter extends PrecollarAlreadyAdapter {

	public MeteriaRequisitionAdapter(Context context, List<MaterialOrder> list) {
		super(context, list);
	}
}

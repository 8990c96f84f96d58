package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.List;

/**
 * Lists rejected repair orders, as RepairOrderRowAdapter shows them.
 */
public class FieldmaintenanceRejectAdapter extends RepairOrderRowAdapter {

	public FieldmaintenanceRejectAdapter(Context context, List<RepairOrder> list) {
		super(list, context);
	}
}

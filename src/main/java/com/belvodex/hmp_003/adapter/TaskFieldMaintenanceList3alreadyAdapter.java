package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.List;

/**
 * 维修单列表, as FieldmaintenanceAlreadyAdapter shows it.
 */
public class TaskFieldMaintenanceList3alreadyAdapter extends FieldmaintenanceAlreadyAdapter {

	public TaskFieldMaintenanceList3alreadyAdapter(Context context, List<RepairOrder> list) {
		super(context, list);
	}
}

package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;

import java.util.List;

/**
 * 维修任务列表, as RejectAdapter shows it.
 */
public class AuditTaskAdapter extends RejectAdapter {

	public AuditTaskAdapter(List<RepairTask> list, Context context) {
		super(context, list);
	}
}

package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;

import java.util.List;

/**
 * 维修任务列表, as RejectAdapter shows it.
 */
public class AuditTaskLazyAdapter extends RejectAdapter {

	public AuditTaskLazyAdapter(Context context, List<RepairTask> list) {
		super(context, list);
	}
}

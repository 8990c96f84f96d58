package com.belvodex.hmp_003.adapter;

import android.support.v4.app.Fragment;

import com.belvodex.hmp_base_to_003_004.entitry.RepairTask;

import java.util.List;

/**
 * 维修任务列表, as RejectAdapter shows it.
 */
public class LeadTaskAdapter extends RejectAdapter {

	public LeadTaskAdapter(List<RepairTask> list, Fragment fragment) {
		super(fragment.getActivity(), list);
	}
}

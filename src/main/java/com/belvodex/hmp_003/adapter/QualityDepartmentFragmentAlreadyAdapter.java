package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_003.vo.order.FinishOrderInfo;

import java.util.List;

/**
 * 工单列表, as TaskFieldMaintenanceList2Adapter shows it.
 */
public class QualityDepartmentFragmentAlreadyAdapter extends TaskFieldMaintenanceList2Adapter {

	public QualityDepartmentFragmentAlreadyAdapter(Context context, List<FinishOrderInfo> list) {
		super(context, list);
	}
}

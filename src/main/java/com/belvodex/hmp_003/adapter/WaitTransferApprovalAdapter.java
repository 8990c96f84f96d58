package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.List;

/**
 * 待转单的维修单列表.
 */
public class WaitTransferApprovalAdapter extends RepairOrderRowAdapter {

	public WaitTransferApprovalAdapter(List<RepairOrder> list, Context context) {
		super(list, context);
	}
}

package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.List;

/**
 * 已批准或已取消的转单的维修单列表.
 */
public class AlreadyTransferApprovalAdapter extends RepairOrderRowAdapter {

	public AlreadyTransferApprovalAdapter(List<RepairOrder> list, Context context) {
		super(list, context);
	}
}

package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.List;

/**
 * 已归档的维修单列表.
 */
public class AlreadyPigeonholeAdapter extends RepairOrderRowAdapter {

	public AlreadyPigeonholeAdapter(List<RepairOrder> list, Context context) {
		super(list, context);
	}
}

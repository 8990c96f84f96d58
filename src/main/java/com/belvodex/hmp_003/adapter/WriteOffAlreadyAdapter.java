package com.belvodex.hmp_003.adapter;

import android.content.Context;

import com.belvodex.hmp_003.vo.order.WriteOffRepairOrder;

import java.util.List;

/**
 * 已销账维修单列表; rows as the pending ones.
 */
public class WriteOffAlreadyAdapter extends WriteOffAdapter {

	public WriteOffAlreadyAdapter(Context context, List<WriteOffRepairOrder> list) {
		super(context, list);
	}
}

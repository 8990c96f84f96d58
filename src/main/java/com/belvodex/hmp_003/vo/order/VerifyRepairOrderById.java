/*
 * Extends the shared repair order with a list of detail items, each of which can carry
 * attachments, plus the id of the repair task the order belongs to.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.List;

/**
 * 单据详情
 * @typeName VerifyRepairOrderById
 *
 */
public class VerifyRepairOrderById extends RepairOrder {

	private List<VerifyRepairOrderItemStub> ItemList;
	private String RepairTaskId;

	public List<VerifyRepairOrderItemStub> getItemList() {
		return ItemList;
	}

	public void setItemList(List<VerifyRepairOrderItemStub> itemList) {
		ItemList = itemList;
	}

	public String getRepairTaskId() {
		return RepairTaskId;
	}

	public void setRepairTaskId(String repairTaskId) {
		RepairTaskId = repairTaskId;
	}
}

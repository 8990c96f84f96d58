/*
 * Adds a repair task id to the warehouse repair order and its item list.
 */
package com.belvodex.hmp_003.vo.order;

/**
 * 维修单据接口类
 */
public class WareHouseRepairOrderById extends WareRepairOrderInfoById {
	private String RepairTaskId;

	public String getRepairTaskId() {
		return RepairTaskId;
	}

	public void setRepairTaskId(String repairTaskId) {
		RepairTaskId = repairTaskId;
	}
}

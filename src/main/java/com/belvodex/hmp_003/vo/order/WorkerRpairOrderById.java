/*
 * Extends the shared repair order with a business lock flag, the repair task id, a maintenance
 * reminder id and a list of worker repair entries.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;
import com.belvodex.hmp_base_to_003_004.entitry.WorkerRepairOrder;

import java.util.List;

/**
 * 维修单详情类
 */
public class WorkerRpairOrderById extends RepairOrder {

	/**
	 * Primitive fields start at 0 when never set, so a zero lock here, or a zero reminder id
	 * below, cannot be told apart from an unset one.
	 */
	private int BusinessLock;
	private String RepairTaskId;
	private List<WorkerRepairOrder> ItemList;
	private long MaintainRemindId;
	
	public long getMaintainRemindId() {
		return MaintainRemindId;
	}

	public void setMaintainRemindId(long maintainRemindId) {
		MaintainRemindId = maintainRemindId;
	}

	public List<WorkerRepairOrder> getItemList() {
		return ItemList;
	}

	public void setItemList(List<WorkerRepairOrder> itemList) {
		ItemList = itemList;
	}

	public String getRepairTaskId() {
		return RepairTaskId;
	}

	public void setRepairTaskId(String repairTaskId) {
		RepairTaskId = repairTaskId;
	}

	public int getBusinessLock() {
		return BusinessLock;
	}

	public void setBusinessLock(int businessLock) {
		BusinessLock = businessLock;
	}

}

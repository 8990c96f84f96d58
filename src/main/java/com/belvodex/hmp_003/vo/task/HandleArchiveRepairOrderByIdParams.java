/*
 * Holds the id, as a string, of a repair order to archive.
 */
package com.belvodex.hmp_003.vo.task;

public class HandleArchiveRepairOrderByIdParams {
	private String RepairOrderId;

	public String getRepairOrderId() {
		return RepairOrderId;
	}

	public void setRepairOrderId(String repairOrderId) {
		RepairOrderId = repairOrderId;
	}
}

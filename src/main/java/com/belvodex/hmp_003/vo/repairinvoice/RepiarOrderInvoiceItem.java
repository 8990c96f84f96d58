/*
 * Holds one row of a repair claim invoice list: a numeric repair order id plus a task number, a
 * name, a worker and a creation date, all kept as plain strings with matching getters and setters.
 */
package com.belvodex.hmp_003.vo.repairinvoice;

import java.io.Serializable;

/**
 * 返修索赔发票实体
 *
 */
public class RepiarOrderInvoiceItem implements Serializable {

	/**
	 * Primitive long, so an unset id reads as 0 rather than null.
	 */
	private long RepairOrderId;
	private String RepairTaskNum;
	private String CName;
	private String RepairWorker;
	/**
	 * The date is stored as a string, and no format is parsed or checked here.
	 */
	private String CreateDate;

	public long getRepairOrderId() {
		return RepairOrderId;
	}

	public void setRepairOrderId(long repairOrderId) {
		RepairOrderId = repairOrderId;
	}

	public String getRepairTaskNum() {
		return RepairTaskNum;
	}

	public void setRepairTaskNum(String repairTaskNum) {
		RepairTaskNum = repairTaskNum;
	}

	public String getCName() {
		return CName;
	}

	public void setCName(String cName) {
		CName = cName;
	}

	public String getRepairWorker() {
		return RepairWorker;
	}

	public void setRepairWorker(String repairWorker) {
		RepairWorker = repairWorker;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	
}

/*
 * Holds one row of a repair order list: the order's id, number, creation date, state and audit
 * state, plus the linked repair task's id and number and the repair worker.
 */
package com.belvodex.hmp_003.vo.order;

import java.io.Serializable;

/**
 * 电工服务列表Item参数类
 */
public class WriteOffRepairOrder implements Serializable {

	/**
	 * Every field, dates and states included, is a String that starts as null. The class converts
	 * and checks nothing, so callers must parse dates themselves and compare state codes as text.
	 */
	private String CreateDate;
	private String RepairOrderId;
	private String RepairOrderNum;
	private String State;
	private String AuditState;
	private String RepairTaskId;
	private String RepairWorker;
	private String RepairTaskNum;
	
	public String getAuditState() {
		return AuditState;
	}

	public void setAuditState(String auditState) {
		AuditState = auditState;
	}

	public String getRepairTaskNum() {
		return RepairTaskNum;
	}

	public void setRepairTaskNum(String repairTaskNum) {
		RepairTaskNum = repairTaskNum;
	}

	public String getRepairWorker() {
		return RepairWorker;
	}

	public void setRepairWorker(String repairWorker) {
		RepairWorker = repairWorker;
	}

	public String getRepairTaskId() {
		return RepairTaskId;
	}

	public void setRepairTaskId(String repairTaskId) {
		RepairTaskId = repairTaskId;
	}

	public String getRepairOrderId() {
		return RepairOrderId;
	}

	public void setRepairOrderId(String repairOrderId) {
		RepairOrderId = repairOrderId;
	}

	public String getRepairOrderNum() {
		return RepairOrderNum;
	}

	public void setRepairOrderNum(String repairOrderNum) {
		RepairOrderNum = repairOrderNum;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

}

/*
 * Extends RepairOrder with the data for refusing an order: a refusal reason, the repair task id,
 * an audit date and a list of RefuseRepairOrderItem lines, each of which carries its own audit
 * state, reason and date.
 */
package com.belvodex.hmp_003.vo.task;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.List;

/** 
 * 拒绝接受订单
 *
 */
public class RefuseRepairOrderById extends RepairOrder {
	private String Reason;				//拒绝理由
	private String RepairTaskId;	//维修任务单
	private String AuditDate;
	private List<RefuseRepairOrderItem> ItemList;
	
	
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	public String getAuditDate() {
		return AuditDate;
	}
	public void setAuditDate(String auditDate) {
		AuditDate = auditDate;
	}
	public List<RefuseRepairOrderItem> getItemList() {
		return ItemList;
	}
	/**
	 * The parameter shadows the field, so this. is required or the assignment would only reassign
	 * the parameter.
	 */
	public void setItemList(List<RefuseRepairOrderItem> ItemList) {
		this.ItemList = ItemList;
	}
	public String getRepairTaskId() {
		return RepairTaskId;
	}
	public void setRepairTaskId(String repairTaskId) {
		RepairTaskId = repairTaskId;
	}
	
}

/*
 * One line of a refusal: extends RepairOrderItem with an audit state, a reason and an audit date,
 * all strings. RefuseRepairOrderById keeps a list of these.
 */
package com.belvodex.hmp_003.vo.task;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;

public class RefuseRepairOrderItem extends RepairOrderItem {

	/**
	 * The state is kept as a string, and its allowed values are not defined here.
	 */
	private String AuditState;
	private String Reason;
	private String AuditDate;
	
	public String getAuditState() {
		return AuditState;
	}
	public void setAuditState(String auditState) {
		AuditState = auditState;
	}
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

}

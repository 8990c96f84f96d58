/*
 * Serializable record of one audit entry, with auditor, creation date and audit content all kept
 * as strings; MaintainRecordSearchDetail holds a list of these.
 */
package com.belvodex.hmp_003.vo.ReportForms;

import java.io.Serializable;

public class Audit implements Serializable{
	private String Auditor,CreateDate,AuditContent;

	public String getAuditor() {
		return Auditor;
	}

	public void setAuditor(String auditor) {
		Auditor = auditor;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getAuditContent() {
		return AuditContent;
	}

	public void setAuditContent(String auditContent) {
		AuditContent = auditContent;
	}
	
}

/*
 * Pairs one relation type with the auditor assigned to it. Instances are the elements of
 * SaveApplicantAuditor's list, and both values are plain strings with no validation.
 */
package com.belvodex.hmp_003.vo.setting;

import java.io.Serializable;

public class SaveApplicantAuditorParams implements Serializable {
	private String RelationType;	// 策略名称
	private String Auditor;			//对应的审核人
	
	public String getRelationType() {
		return RelationType;
	}

	public void setRelationType(String relationType) {
		RelationType = relationType;
	}

	public String getAuditor() {
		return Auditor;
	}

	public void setAuditor(String auditor) {
		Auditor = auditor;
	}
	
	
	
	
}

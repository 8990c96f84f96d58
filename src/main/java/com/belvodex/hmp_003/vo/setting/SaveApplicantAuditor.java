/*
 * Wraps a list of SaveApplicantAuditorParams so that several relation-type and auditor pairs
 * travel as one Serializable object.
 */
package com.belvodex.hmp_003.vo.setting;

import java.io.Serializable;
import java.util.List;

public class SaveApplicantAuditor implements Serializable {

	private List<SaveApplicantAuditorParams> List;

	public List<SaveApplicantAuditorParams> getList() {
		return List;
	}

	public void setList(List<SaveApplicantAuditorParams> list) {
		List = list;
	}
	
}

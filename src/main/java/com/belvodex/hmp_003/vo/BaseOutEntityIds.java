/*
 * Serializable holder for a single string of ids, written and read through one setter and one
 * getter.
 */
package com.belvodex.hmp_003.vo;

import java.io.Serializable;

public class BaseOutEntityIds implements Serializable {

	private String Ids;

	public String getIds() {
		return Ids;
	}

	public void setIds(String ids) {
		Ids = ids;
	}

}

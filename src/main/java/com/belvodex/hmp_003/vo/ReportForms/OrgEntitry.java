/*
 * Serializable organisation node. OrgId, OrgName and ParentId carry the tree library's node id,
 * label and parent-id annotations, while OrgNum and OrderNo are plain strings.
 */
package com.belvodex.hmp_003.vo.ReportForms;

import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

import java.io.Serializable;

public class OrgEntitry implements Serializable{

	@TreeNodeId
	private long OrgId;
	@TreeNodeLabel
	private String OrgName;
	private String OrgNum;
	private String OrderNo;
	@TreeNodePid
	private long ParentId;

	public long getOrgId() {
		return OrgId;
	}

	/**
	 * Takes an int and widens it into the long field, so ids outside the int range cannot be set
	 * through this method.
	 */
	public void setOrgId(int orgId) {
		OrgId = orgId;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getOrgNum() {
		return OrgNum;
	}

	public void setOrgNum(String orgNum) {
		OrgNum = orgNum;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public long getParentId() {
		return ParentId;
	}

	/**
	 * Widens an int to long in the same way as setOrgId.
	 */
	public void setParentId(int parentId) {
		ParentId = parentId;
	}

	
	  
}

/*
 * Serializable detail record for one repair order search result: header strings plus a list of
 * Audit entries and a list of GzjItem material lines. Both lists are null until set and are stored
 * and returned as the same references, not copies.
 */
package com.belvodex.hmp_003.vo.ReportForms;

import java.io.Serializable;
import java.util.List;

public class MaintainRecordSearchDetail implements Serializable {
	/**
	 * These header fields are the same as in RepiarOrderReportListItem, except that this record
	 * carries RepairTaskId where the list item carries RepairOrderId.
	 */
	private String RepairOrderNum,OrgName,VehicleNumber,CustomerName,CreateDate,State,RepairTaskId,RepairTaskNum;
	private List<Audit> AuditList;
	private List<GzjItem> ItemList;
	public List<Audit> getAuditList() {
		return AuditList;
	}

	public void setAuditList(List<Audit> auditList) {
		AuditList = auditList;
	}

	public List<GzjItem> getItemList() {
		return ItemList;
	}

	public void setItemList(List<GzjItem> itemList) {
		ItemList = itemList;
	}

	public String getRepairOrderNum() {
		return RepairOrderNum;
	}

	public String getRepairTaskNum() {
		return RepairTaskNum;
	}

	public void setRepairTaskNum(String repairTaskNum) {
		RepairTaskNum = repairTaskNum;
	}

	public void setRepairOrderNum(String repairOrderNum) {
		RepairOrderNum = repairOrderNum;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getVehicleNumber() {
		return VehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getRepairTaskId() {
		return RepairTaskId;
	}

	public void setRepairTaskId(String repairTaskId) {
		RepairTaskId = repairTaskId;
	}
	 

}

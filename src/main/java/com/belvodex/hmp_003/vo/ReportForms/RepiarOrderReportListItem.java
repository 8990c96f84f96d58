/*
 * Serializable row of the repair order report list, holding the display strings for one order plus
 * its RepairOrderId. Every field is null until set, and each getter returns the stored value
 * unchanged.
 */
package com.belvodex.hmp_003.vo.ReportForms;

import java.io.Serializable;

public class RepiarOrderReportListItem implements Serializable {
	private String RepairOrderNum,OrgName,VehicleNumber,CustomerName,CreateDate,State,RepairTaskNum;

	/**
	 * Identifier of the order, declared apart from the display strings above;
	 * MaintainRecordSearchDetail has no such field and carries RepairTaskId instead.
	 */
	private String RepairOrderId;

	public String getRepairOrderId() {
		return RepairOrderId;
	}

	public void setRepairOrderId(String repairOrderId) {
		RepairOrderId = repairOrderId;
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
	 

}

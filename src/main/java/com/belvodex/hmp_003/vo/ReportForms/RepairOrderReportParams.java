/*
 * Serializable set of report search filters whose toString turns them into a query-string
 * fragment. The setters fill in the filters. statePosition is kept only on the object and is never
 * written into that string.
 */
package com.belvodex.hmp_003.vo.ReportForms;

import java.io.Serializable;

public class RepairOrderReportParams implements Serializable {
	private String OrgId,RepairOrderNum, 	CustomerName
	,RepairTaskNum,RepairType,SettlementType,
	CreateDateStart,CreateDateEnd,VehicleType,VehicleNumber,
	RepairWorker,RepairState;
	/**
	 * toString sends this lowercase field under the State key; RepairState is a separate field and
	 * is sent under its own key.
	 */
	private String state;//维修单状态
	private int statePosition;//维修单状态        所选项

	public int getStatePosition() {
		return statePosition;
	}

	public void setStatePosition(int statePosition) {
		this.statePosition = statePosition;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getRepairOrderNum() {
		return RepairOrderNum;
	}

	public void setRepairOrderNum(String repairOrderNum) {
		RepairOrderNum = repairOrderNum;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getRepairType() {
		return RepairType;
	}

	public void setRepairType(String repairType) {
		RepairType = repairType;
	}

	public String getSettlementType() {
		return SettlementType;
	}

	public void setSettlementType(String settlementType) {
		SettlementType = settlementType;
	}

	public String getCreateDateStart() {
		return CreateDateStart;
	}

	public void setCreateDateStart(String createDateStart) {
		CreateDateStart = createDateStart;
	}

	public String getCreateDateEnd() {
		return CreateDateEnd;
	}

	public void setCreateDateEnd(String createDateEnd) {
		CreateDateEnd = createDateEnd;
	}

	public String getVehicleType() {
		return VehicleType;
	}

	public void setVehicleType(String vehicleType) {
		VehicleType = vehicleType;
	}

	public String getVehicleNumber() {
		return VehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}

	/**
	 * Builds "&Key=value" pairs in a fixed order and starts with "&", so the result can be
	 * appended to an existing query. Each value is inserted in its string form, so an unset field
	 * appears as the text null: with only OrgId set to 5, the result begins
	 * "&OrgId=5&RepairOrderNum=null".
	 */
	@Override
	public String toString() {
		return "&OrgId="+OrgId+"&RepairOrderNum="+RepairOrderNum+
			"&RepairTaskNum="+RepairTaskNum+
			"&CustomerName="+CustomerName+"&RepairType="+RepairType+
			"&SettlementType="+SettlementType+"&CreateDateStart="+
			CreateDateStart+"&CreateDateEnd="+CreateDateEnd+
			"&VehicleType="+VehicleType+"&State="+state+"&RepairState="+RepairState+
			"&VehicleNumber="+VehicleNumber+
			"&RepairWorker="+RepairWorker;
	}

	public String getRepairWorker() {
		return RepairWorker;
	}

	public void setRepairWorker(String repairWorker) {
		RepairWorker = repairWorker;
	}

	public String getRepairTaskNum() {
		return RepairTaskNum;
	}

	public void setRepairTaskNum(String repairTaskNum) {
		RepairTaskNum = repairTaskNum;
	}

	public String getRepairState() {
		return RepairState;
	}

	public void setRepairState(String repairState) {
		RepairState = repairState;
	}

}

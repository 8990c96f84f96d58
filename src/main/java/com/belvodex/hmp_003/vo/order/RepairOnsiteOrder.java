/*
 * Carries one on-site repair order as a flat set of values: its id, state, remark, hours used,
 * time fee, next maintenance reminder date, the vehicle and a list of repair items. Every accessor
 * passes its value through unchanged, with no parsing or checks. Hours, fees and dates stay text,
 * so any arithmetic on them needs the caller to parse them first.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;

import java.io.Serializable;
import java.util.List;

/**
 * 现工单参数接口
 */
public class RepairOnsiteOrder implements Serializable {

	private List<OnsiteRepairItem> ItemList;
	private String RepairOrderId;
	private String State;
	private String Remark;
	private String UsedHour;
	private String NextMaintainRemindDate;
	/**
	 * The field has the same name as its type, and Java tells the two apart by context, so the
	 * setter below assigns this field.
	 */
	private RepairVehicle RepairVehicle;
	private String TimeFee;
	
	public String getTimeFee() {
		return TimeFee;
	}

	public void setTimeFee(String timeFee) {
		TimeFee = timeFee;
	}

	public RepairVehicle getRepairVehicle() {
		return RepairVehicle;
	}

	public void setRepairVehicle(RepairVehicle repairVehicle) {
		RepairVehicle = repairVehicle;
	}

	public String getRepairOrderId() {
		return RepairOrderId;
	}

	public void setRepairOrderId(String repairOrderId) {
		RepairOrderId = repairOrderId;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public List<OnsiteRepairItem> getItemList() {
		return ItemList;
	}

	public void setItemList(List<OnsiteRepairItem> itemList) {
		ItemList = itemList;
	}

	public String getUsedHour() {
		return UsedHour;
	}

	public void setUsedHour(String usedHour) {
		UsedHour = usedHour;
	}
	
	public String getNextMaintainRemindDate() {
		return NextMaintainRemindDate;
	}

	public void setNextMaintainRemindDate(String nextMaintainRemindDate) {
		NextMaintainRemindDate = nextMaintainRemindDate;
	}
}

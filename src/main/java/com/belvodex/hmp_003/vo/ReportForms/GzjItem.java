/*
 * Serializable record for one material line of a repair order report, holding identifiers,
 * material details, quantities and an attachment list. Every quantity is stored as a String, so
 * callers must parse it before doing arithmetic. Unset fields stay null, except IsAttachment,
 * which is 0 until it is set.
 */
package com.belvodex.hmp_003.vo.ReportForms;

import com.belvodex.hmp_003.vo.machine.FaileInfo;

import java.io.Serializable;
import java.util.List;

public class GzjItem implements Serializable {
	private String FaultClass,MaterialNum,MaterialName,Unit,
	ApplyAmount,UsedQuantity,OutStorageQuantity,ReturnQuantity,IsReturnOldMaterial,
	RepairOrderId,RepairOrderItemId,RepairTypeEx,SettlementTypeEx,
	MaterialNumOfComp,MaterialNameOfComp;
	/**
	 * Being an int, it reads 0 until setIsAttachment is called.
	 */
	private int IsAttachment;//   是否允许添加附件
	/**
	 * Stored and returned as the same reference rather than a copy, so a caller that edits the
	 * list it gets back changes this object's list.
	 */
	private List<FaileInfo> AttachmentList;//   附件

	public String getIsReturnOldMaterial() {
		return IsReturnOldMaterial;
	}

	public void setIsReturnOldMaterial(String isReturnOldMaterial) {
		IsReturnOldMaterial = isReturnOldMaterial;
	}

	public String getFaultClass() {
		return FaultClass;
	}

	public void setFaultClass(String faultClass) {
		FaultClass = faultClass;
	}

	public String getMaterialNum() {
		return MaterialNum;
	}

	public void setMaterialNum(String materialNum) {
		MaterialNum = materialNum;
	}

	public String getMaterialName() {
		return MaterialName;
	}

	public void setMaterialName(String materialName) {
		MaterialName = materialName;
	}

	/**
	 * getRepairType and setRepairType use the same RepairTypeEx field as getRepairTypeEx and
	 * setRepairTypeEx, so a value set through either pair is returned by both.
	 */
	public String getRepairType() {
		return RepairTypeEx;
	}

	public void setRepairType(String repairType) {
		RepairTypeEx = repairType;
	}

	/**
	 * Like the repair type pair, these accessors share the SettlementTypeEx field with
	 * getSettlementTypeEx and setSettlementTypeEx.
	 */
	public String getSettlementType() {
		return SettlementTypeEx;
	}

	public void setSettlementType(String settlementType) {
		SettlementTypeEx = settlementType;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getRepairOrderId() {
		return RepairOrderId;
	}

	public void setRepairOrderId(String repairOrderId) {
		RepairOrderId = repairOrderId;
	}

	public String getRepairOrderItemId() {
		return RepairOrderItemId;
	}

	public void setRepairOrderItemId(String repairOrderItemId) {
		RepairOrderItemId = repairOrderItemId;
	}

	public String getRepairTypeEx() {
		return RepairTypeEx;
	}

	public void setRepairTypeEx(String repairTypeEx) {
		RepairTypeEx = repairTypeEx;
	}

	public String getSettlementTypeEx() {
		return SettlementTypeEx;
	}

	public void setSettlementTypeEx(String settlementTypeEx) {
		SettlementTypeEx = settlementTypeEx;
	}

	public String getApplyAmount() {
		return ApplyAmount;
	}

	public void setApplyAmount(String applyAmount) {
		ApplyAmount = applyAmount;
	}

	public String getOutStorageQuantity() {
		return OutStorageQuantity;
	}

	public void setOutStorageQuantity(String outStorageQuantity) {
		OutStorageQuantity = outStorageQuantity;
	}

	public String getUsedQuantity() {
		return UsedQuantity;
	}

	public void setUsedQuantity(String usedQuantity) {
		UsedQuantity = usedQuantity;
	}

	public String getReturnQuantity() {
		return ReturnQuantity;
	}

	public void setReturnQuantity(String returnQuantity) {
		ReturnQuantity = returnQuantity;
	}

	public int getIsAttachment() {
		return IsAttachment;
	}

	public void setIsAttachment(int isAttachment) {
		IsAttachment = isAttachment;
	}

	public List<FaileInfo> getAttachmentList() {
		return AttachmentList;
	}

	public void setAttachmentList(List<FaileInfo> attachmentList) {
		AttachmentList = attachmentList;
	}

	public String getMaterialNumOfComp() {
		return MaterialNumOfComp;
	}

	public void setMaterialNumOfComp(String materialNumOfComp) {
		MaterialNumOfComp = materialNumOfComp;
	}

	public String getMaterialNameOfComp() {
		return MaterialNameOfComp;
	}

	public void setMaterialNameOfComp(String materialNameOfComp) {
		MaterialNameOfComp = materialNameOfComp;
	}
	 
	 
	
}

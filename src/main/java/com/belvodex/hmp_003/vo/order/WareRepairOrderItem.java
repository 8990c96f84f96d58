/*
 * Extends a repair order item with warehouse return and audit data: quantities returned, used,
 * checked and agreed for storage, the audit state, date, result and reason, and settlement
 * figures. All quantities are kept as text, so comparing or summing them needs parsing. Only the
 * settlement unit price is a double, and it reads as 0.0 when never set.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;

public class WareRepairOrderItem extends RepairOrderItem {

	private String ReturnQuantity;
	/**
	 * This field and Used_quantity below are separate fields, so setting one through its setter
	 * leaves the other unchanged.
	 */
	private String UsedQuantity;
	private String CheckQuantity;
	private String AgreeStorageQuantity;
	private String Reason;
	private String AuditDate;
	/**
	 * 0：待审核
	 * 1：审核通过
	 * 2：审核拒绝
	 */
	private String AuditState;
	/**
	 * The settlement quantity is text while the unit price is a double, so multiplying them needs
	 * the quantity parsed first; for example, "3" parsed and multiplied by 12.5 gives 37.5.
	 */
	private String Settlement_quantity;
	private String Used_quantity;
	private double Settlement_unit_price;
	/**
	 * 1：符合
	 * 2：不符合
	 */
	private String AuditResult;
	
	public String getAuditState() {
		return AuditState;
	}

	public void setAuditState(String auditState) {
		AuditState = auditState;
	}

	public String getAgreeStorageQuantity() {
		return AgreeStorageQuantity;
	}

	public void setAgreeStorageQuantity(String agreeStorageQuantity) {
		AgreeStorageQuantity = agreeStorageQuantity;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public String getAuditDate() {
		return AuditDate;
	}

	public void setAuditDate(String auditDate) {
		AuditDate = auditDate;
	}
	
	public String getReturnQuantity() {
		return ReturnQuantity;
	}

	public void setReturnQuantity(String returnQuantity) {
		ReturnQuantity = returnQuantity;
	}

	public String getUsedQuantity() {
		return UsedQuantity;
	}

	public void setUsedQuantity(String usedQuantity) {
		UsedQuantity = usedQuantity;
	}

	public String getCheckQuantity() {
		return CheckQuantity;
	}

	public void setCheckQuantity(String checkQuantity) {
		CheckQuantity = checkQuantity;
	}
	public String getSettlement_quantity() {
		return Settlement_quantity;
	}

	public void setSettlement_quantity(String settlement_quantity) {
		Settlement_quantity = settlement_quantity;
	}

	public String getUsed_quantity() {
		return Used_quantity;
	}

	public void setUsed_quantity(String used_quantity) {
		Used_quantity = used_quantity;
	}

	public double getSettlement_unit_price() {
		return Settlement_unit_price;
	}

	public void setSettlement_unit_price(double settlement_unit_price) {
		Settlement_unit_price = settlement_unit_price;
	}

	public String getAuditResult() {
		return AuditResult;
	}

	public void setAuditResult(String auditResult) {
		AuditResult = auditResult;
	}

}

/*
 * Holds one disbursement to record against a repair fund: the fund id, the item id, the amount as
 * text, the payment method code and a receipt number.
 */
package com.belvodex.hmp_003.vo.repairfund;

import java.io.Serializable;

public class CreateRepairFundItem implements Serializable {

	private String RepairFundId;
	private String RepairFundItemId;
	private String Fund;
	/**
	 * An unset method reads as 0, which RepairFundDetailMoreItem documents as bank transfer.
	 */
	private int FundMethod;
	private String ReceiptNo;

	public String getRepairFundId() {
		return RepairFundId;
	}

	public void setRepairFundId(String repairFundId) {
		RepairFundId = repairFundId;
	}

	public String getRepairFundItemId() {
		return RepairFundItemId;
	}

	public void setRepairFundItemId(String repairFundItemId) {
		RepairFundItemId = repairFundItemId;
	}

	public String getFund() {
		return Fund;
	}

	public void setFund(String fund) {
		Fund = fund;
	}

	public int getFundMethod() {
		return FundMethod;
	}

	public void setFundMethod(int fundMethod) {
		FundMethod = fundMethod;
	}

	public String getReceiptNo() {
		return ReceiptNo;
	}

	public void setReceiptNo(String receiptNo) {
		ReceiptNo = receiptNo;
	}

}

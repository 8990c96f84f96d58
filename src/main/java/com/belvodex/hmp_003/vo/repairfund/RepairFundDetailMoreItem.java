/*
 * Holds one disbursement of a repair fund: its item id, the amount as text, the modification date,
 * a payment method code and a receipt number.
 */
package com.belvodex.hmp_003.vo.repairfund;

import java.io.Serializable;

/**
 * 返修基金发放详情
 */
public class RepairFundDetailMoreItem implements Serializable {

	private String RepairFundItemId;
	private String Fund;
	private String ModifyDate;
	/**
	 * The setter's comment lists 0, 1 and 2 as method codes, but nothing here rejects other
	 * values, and an unset field reads as 0.
	 */
	private int FundMethod;
	/**
	 * The setter's comment ties this number to bank acceptance, yet the field is stored whatever
	 * the method code is.
	 */
	private String ReceiptNo;

	/**
	 * 返修基金流水ID
	 */
	public String getRepairFundItemId() {
		return RepairFundItemId;
	}

	public void setRepairFundItemId(String repairFundItemId) {
		RepairFundItemId = repairFundItemId;
	}

	/**
	 * 基金发放金额
	 */
	public String getFund() {
		return Fund;
	}

	/**
	 * 
	 * @param fund
	 *            基金发放金额
	 */
	public void setFund(String fund) {
		Fund = fund;
	}

	/**
	 * 修改时间
	 */
	public String getModifyDate() {
		return ModifyDate;
	}

	/**
	 * 
	 * @param modifyDate
	 *            修改时间
	 */
	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}

	/**
	 * 0：银行转账
	 * 1：承兑
	 * 2：现金
	 * 
	 * @param fundMethod
	 */
	public void setFundMethod(int fundMethod) {
		FundMethod = fundMethod;
	}

	/**
	 * 银行承兑票号
	 * @param receiptNo
	 */
	public void setReceiptNo(String receiptNo) {
		ReceiptNo = receiptNo;
	}

	public int getFundMethod() {
		return FundMethod;
	}

	public String getReceiptNo() {
		return ReceiptNo;
	}

}

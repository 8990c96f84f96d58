/*
 * Adds a single Fund string to everything WareRepairOrderInfoById carries, giving a Serializable
 * payload for auditing an invoice.
 */
package com.belvodex.hmp_003.vo.repairinvoice;

import com.belvodex.hmp_003.vo.order.WareRepairOrderInfoById;

import java.io.Serializable;

/** 
 * 审核发票
 *
 */
public class RepairOrderInvoiceDetail extends WareRepairOrderInfoById implements Serializable{
	
	/**
	 * 基金回收
	 */
	private String Fund;

	public String getFund() {
		return Fund;
	}

	public void setFund(String fund) {
		Fund = fund;
	}
	
}

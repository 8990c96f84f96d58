/*
 * Holds one row of the repair fund list: the fund id, the customer, and the id, number and
 * completion date of the repair task behind the fund.
 */
package com.belvodex.hmp_003.vo.repairfund;

import com.belvodex.hmp_tools.entity.Customer;

import java.io.Serializable;

/**
 * 返修基金管理List实体类
 */
public class RepairFundListItem implements Serializable {

	private String RepairFundId;
	/**
	 * The field has the same name as its Customer type, and Java tells them apart by context. The
	 * getter returns the stored object itself, so changes made to it show here.
	 */
	private Customer Customer;
	private String RepairTaskNum;
	private String RepairTaskId;
	private String FinishDate;

	public Customer getCustomer() {
		return Customer;
	}

	public void setCustomer(Customer customer) {
		Customer = customer;
	}

	/**
	 * 返修基金流水号
	 */
	public String getRepairFundId() {
		return RepairFundId;
	}

	public void setRepairFundId(String repairFundId) {
		RepairFundId = repairFundId;
	}

	/**
	 * 维修单id
	 */
	public String getRepairTaskId() {
		return RepairTaskId;
	}

	/**
	 * 
	 * @param repairTaskId
	 *            维修单ID
	 */
	public void setRepairTaskId(String repairTaskId) {
		RepairTaskId = repairTaskId;
	}

	/**
	 * 维修单编号
	 */
	public String getRepairTaskNum() {
		return RepairTaskNum;
	}

	/**
	 * 
	 * @param repairTaskNum
	 *            维修单编号
	 */
	public void setRepairTaskNum(String repairTaskNum) {
		RepairTaskNum = repairTaskNum;
	}

	/**
	 * 维修完成时间
	 */
	public String getFinishDate() {
		return FinishDate;
	}

	public void setFinishDate(String finishDate) {
		FinishDate = finishDate;
	}

}

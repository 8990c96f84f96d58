/*
 * Holds a repair fund's id, its total and already-disbursed amounts as text, and the list of
 * individual disbursement records.
 */
package com.belvodex.hmp_003.vo.repairfund;

import java.io.Serializable;
import java.util.List;

/**
 * 返修基金详情实体类
 */
public class RepairFundDetailItem implements Serializable {

	private String RepairFundId;
	private String TotalFund;
	/**
	 * Nothing here ties this value to the Fund values of the items in ItemList, so keeping them
	 * consistent is up to whoever fills the object. A remaining balance needs both totals parsed;
	 * for example, "1000" minus "400" gives 600.
	 */
	private String AlreadyFund;
	private List<RepairFundDetailMoreItem> ItemList;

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
	 * 基金总额
	 */
	public String getTotalFund() {
		return TotalFund;
	}

	public void setTotalFund(String totalFund) {
		TotalFund = totalFund;
	}

	/**
	 * 已发放基金
	 */
	public String getAlreadyFund() {
		return AlreadyFund;
	}

	/**
	 * 已发放基金
	 * 
	 * @param alreadyFund
	 */
	public void setAlreadyFund(String alreadyFund) {
		AlreadyFund = alreadyFund;
	}

	public List<RepairFundDetailMoreItem> getItemList() {
		return ItemList;
	}

	public void setItemList(List<RepairFundDetailMoreItem> itemList) {
		ItemList = itemList;
	}

}

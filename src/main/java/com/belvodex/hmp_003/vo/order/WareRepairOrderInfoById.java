/*
 * Extends the shared repair order with a list of warehouse items, each holding return, usage,
 * check and audit figures.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.io.Serializable;
import java.util.List;

/**
 * 仓库维修工单实体类
 */
public class WareRepairOrderInfoById extends RepairOrder implements
		Serializable {

	private List<WareRepairOrderItem> ItemList;

	public List<WareRepairOrderItem> getItemList() {
		return ItemList;
	}

	public void setItemList(List<WareRepairOrderItem> itemList) {
		ItemList = itemList;
	}

}

/*
 * Serializable check request linking one repair order id to a list of per-item check entries.
 */
package com.belvodex.hmp_003.vo.order;

import java.io.Serializable;
import java.util.List;

public class CheckRepairOrderEntitry implements Serializable {

    private String RepairOrderId;
    /**
     * The list is stored by reference and is null until its setter runs.
     */
    private List<CheckRepairOrderItemEntitry> ItemList;

    public String getRepairOrderId() {
        return RepairOrderId;
    }

    public void setRepairOrderId(String repairOrderId) {
        RepairOrderId = repairOrderId;
    }

    public List<CheckRepairOrderItemEntitry> getItemList() {
        return ItemList;
    }

    public void setItemList(List<CheckRepairOrderItemEntitry> itemList) {
        ItemList = itemList;
    }
}

/*
 * Holds a repair order id and the list of ApplyMaterialOrder entries to send, through plain
 * getters and setters.
 */
package com.belvodex.hmp_003.vo.order;

import java.util.List;

/**
 * 上传给后台领料申请表.
 */
public class CreateMaterialOrder {

    /**
     * ItemList is null until set, and the setter keeps the passed reference.
     */
    private List<ApplyMaterialOrder> ItemList;
    private String RepairOrderId;

    public List<ApplyMaterialOrder> getItemList() {
        return ItemList;
    }

    public void setItemList(List<ApplyMaterialOrder> itemList) {
        ItemList = itemList;
    }

    public String getRepairOrderId() {
        return RepairOrderId;
    }

    public void setRepairOrderId(String repairOrderId) {
        RepairOrderId = repairOrderId;
    }
}

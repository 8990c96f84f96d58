/*
 * Extends RepairOrder with a repair task id and a list of QualityRepairOrderItemStub entries, each
 * reached through a plain getter and setter.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.RepairOrder;

import java.util.List;

public class QualityRepairOrderById  extends RepairOrder{
    private String RepairTaskId;
    /**
     * The list is null until setItemList runs, and the setter stores the passed reference
     * unchanged.
     */
    private List<QualityRepairOrderItemStub> ItemList;

    public List<QualityRepairOrderItemStub> getItemList() {
        return ItemList;
    }

    public void setItemList(List<QualityRepairOrderItemStub> itemList) {
        ItemList = itemList;
    }

    public String getRepairTaskId() {
        return RepairTaskId;
    }

    public void setRepairTaskId(String repairTaskId) {
        RepairTaskId = repairTaskId;
    }
}

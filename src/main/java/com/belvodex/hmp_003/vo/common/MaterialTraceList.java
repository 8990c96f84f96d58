/*
 * Serializable pairing of one repair order item id with a list of MaterialTraceItemList entries,
 * each reached through a plain getter and setter.
 */
package com.belvodex.hmp_003.vo.common;

import com.belvodex.hmp_base_to_003_004.entitry.MaterialTraceItemList;

import java.io.Serializable;
import java.util.List;

public class MaterialTraceList implements Serializable {
    private String RepairOrderItemId;
    /**
     * The setter stores the list reference that was passed and the getter returns that same
     * reference; it is null until setItemList runs.
     */
    private List<MaterialTraceItemList> ItemList;

    public String getRepairOrderItemId() {
        return RepairOrderItemId;
    }

    public void setRepairOrderItemId(String repairOrderItemId) {
        RepairOrderItemId = repairOrderItemId;
    }

    public List<MaterialTraceItemList> getItemList() {
        return ItemList;
    }

    public void setItemList(List<MaterialTraceItemList> itemList) {
        ItemList = itemList;
    }


}

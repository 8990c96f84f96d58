/*
 * Single public RepairOrderId field with a getter and setter; because the field is public, it can
 * also be read or written directly.
 */
package com.belvodex.hmp_003.vo.order;

public class BaseOrder {
    public String getRepairOrderId() {
        return RepairOrderId;
    }

    public void setRepairOrderId(String repairOrderId) {
        RepairOrderId = repairOrderId;
    }

    public String RepairOrderId;
}

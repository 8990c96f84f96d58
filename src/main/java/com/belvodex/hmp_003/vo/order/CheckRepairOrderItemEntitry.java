/*
 * Serializable per-item check record: one repair order item id plus four quantities, each with a
 * plain getter and setter.
 */
package com.belvodex.hmp_003.vo.order;

import java.io.Serializable;

public class CheckRepairOrderItemEntitry implements Serializable {
    /**
     * This id ties the record to one repair order item; it is a String with no format check.
     */
    private String RepairOrderItemId;

    /**
     * All four quantities are Strings, so nothing here checks that they parse, are non-negative,
     * or relate to one another in any way; callers must parse and compare them themselves.
     */
    private String ReturnQuantity;//回收数量
    private String UsedQuantity;//使用数量
    private String CheckQuantity;//已验收数量
    private String SettlementQuantity;//结算数量

    public String getRepairOrderItemId() {
        return RepairOrderItemId;
    }

    public void setRepairOrderItemId(String repairOrderItemId) {
        RepairOrderItemId = repairOrderItemId;
    }

    public String getReturnQuantity() {
        return ReturnQuantity;
    }

    public void setReturnQuantity(String returnQuantity) {
        ReturnQuantity = returnQuantity;
    }

    public String getUsedQuantity() {
        return UsedQuantity;
    }

    public void setUsedQuantity(String usedQuantity) {
        UsedQuantity = usedQuantity;
    }

    public String getCheckQuantity() {
        return CheckQuantity;
    }

    public void setCheckQuantity(String checkQuantity) {
        CheckQuantity = checkQuantity;
    }

    public String getSettlementQuantity() {
        return SettlementQuantity;
    }

    public void setSettlementQuantity(String settlementQuantity) {
        SettlementQuantity = settlementQuantity;
    }
}

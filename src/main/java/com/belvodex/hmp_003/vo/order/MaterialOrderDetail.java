/*
 * One material order line on top of BaseOrderItem: an item id, planned, applied, outbound and
 * available amounts, and a unit, all Strings with plain accessors.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_base_to_003_004.entitry.BaseOrderItem;

public class MaterialOrderDetail extends BaseOrderItem {
    private String MaterialOrderItemId;
    /**
     * The four amount fields are text; nothing here parses them or enforces any order among them,
     * and callers must convert and compare them themselves.
     */
    private String PlanAmount;
    private String ApplyAmount;//申请数量
    private String OutStorageQuantity;//出库数量
    private String AvailableQuantity;
    /**
     * Unit is kept apart from the amounts, so a caller reading any amount needs this field to
     * interpret it.
     */
    private String Unit;

    public String getMaterialOrderItemId() {
        return MaterialOrderItemId;
    }

    public void setMaterialOrderItemId(String materialOrderItemId) {
        MaterialOrderItemId = materialOrderItemId;
    }

    public String getPlanAmount() {
        return PlanAmount;
    }

    public void setPlanAmount(String planAmount) {
        PlanAmount = planAmount;
    }

    public String getApplyAmount() {
        return ApplyAmount;
    }

    public String getOutStorageQuantity() {
        return OutStorageQuantity;
    }

    public void setOutStorageQuantity(String outStorageQuantity) {
        OutStorageQuantity = outStorageQuantity;
    }

    /**
     * This setter sits after the OutStorageQuantity accessors; method order in a class has no
     * effect on behaviour.
     */
    public void setApplyAmount(String applyAmount) {
        ApplyAmount = applyAmount;
    }

    public String getAvailableQuantity() {
        return AvailableQuantity;
    }

    public void setAvailableQuantity(String availableQuantity) {
        AvailableQuantity = availableQuantity;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

}

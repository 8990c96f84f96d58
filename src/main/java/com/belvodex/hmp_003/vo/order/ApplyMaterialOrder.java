package com.belvodex.hmp_003.vo.order;

import java.io.Serializable;

/**
 * One line of a parts issue order: the repair-order item, the quantity issued, and the material
 * as the warehouse keeper gives it.
 */
public class ApplyMaterialOrder implements Serializable {
    private String RepairOrderItemId;
    private String AvailableQuantity;
    private String Unit;
    private double Price;
    private String MaterialName;
    private String MaterialNum;

    public void setRepairOrderItemId(String repairOrderItemId) {
        RepairOrderItemId = repairOrderItemId;
    }

    public void setAvailableQuantity(String availableQuantity) {
        AvailableQuantity = availableQuantity;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public void setMaterialNum(String materialNum) {
        MaterialNum = materialNum;
    }
}

package com.belvodex.hmp_base_to_003_004.entitry;

import java.io.Serializable;

/**
 * What every line of an order names: the repair-order item it stands for, its fault class, the
 * material and its price, and whether it has attachments.
 */
public class BaseOrderItem implements Serializable {
    private String RepairOrderItemId;
    private String FaultClass;
    private String MaterialName;
    private String MaterialNum;
    private double Price;
    private int IsAttachment;

    public String getRepairOrderItemId() {
        return RepairOrderItemId;
    }

    public String getFaultClass() {
        return FaultClass;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public String getMaterialNum() {
        return MaterialNum;
    }

    public double getPrice() {
        return Price;
    }

    public int getIsAttachment() {
        return IsAttachment;
    }
}

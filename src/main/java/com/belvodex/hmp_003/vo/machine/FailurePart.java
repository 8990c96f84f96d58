/*
 * Serializable record of one requested part: fault class, material name and number, requested
 * amount and unit, all Strings with plain getters and setters.
 */
package com.belvodex.hmp_003.vo.machine;

import java.io.Serializable;

/**
 * ApplyingFailurePart carries a list of these under a repair order id.
 */
public class FailurePart implements Serializable {


    private String FaultClass;
    private String MaterialName;
    private String MaterialNum;
    /**
     * The amount is text, and its unit sits in a separate field; nothing here checks that the
     * amount parses as a number.
     */
    private String ApplyAmount;
    private String Unit;

    public String getFaultClass() {
        return FaultClass;
    }

    public void setFaultClass(String faultClass) {
        FaultClass = faultClass;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public String getMaterialNum() {
        return MaterialNum;
    }

    public void setMaterialNum(String materialNum) {
        MaterialNum = materialNum;
    }

    public String getApplyAmount() {
        return ApplyAmount;
    }

    public void setApplyAmount(String applyAmount) {
        ApplyAmount = applyAmount;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}

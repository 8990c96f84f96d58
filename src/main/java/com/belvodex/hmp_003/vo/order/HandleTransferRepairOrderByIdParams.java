/*
 * Serializable parameter object of a repair order id, an auditor string and an int state, set
 * together by its constructor.
 */
package com.belvodex.hmp_003.vo.order;

import java.io.Serializable;

public class HandleTransferRepairOrderByIdParams implements Serializable {
    /**
     * This is the only constructor, so Java adds no no-argument one, and every instance must be
     * given all three values up front.
     */
    public HandleTransferRepairOrderByIdParams(String repairOrderId, String auditor, int state){
        RepairOrderId = repairOrderId;
        Auditor = auditor;
        State = state;
    }
    private String  RepairOrderId;
    private String  Auditor;
    private int State;

    public String getRepairOrderId() {
        return RepairOrderId;
    }

    public void setRepairOrderId(String repairOrderId) {
        RepairOrderId = repairOrderId;
    }

    public String getAuditor() {
        return Auditor;
    }

    public void setAuditor(String auditor) {
        Auditor = auditor;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }
}

/*
 * Serializable request grouping FailurePart entries under one repair order id, with a State kept
 * as a String.
 */
package com.belvodex.hmp_003.vo.maintainer;

import com.belvodex.hmp_003.vo.machine.FailurePart;

import java.io.Serializable;
import java.util.List;

public class ApplyingFailurePart implements Serializable {

    private String RepairOrderId;
    private String State;
    /**
     * Naming the field List still compiles: a name in type position resolves to java.util.List,
     * and a bare List in an expression resolves to this field.
     */
    private List<FailurePart> List;

    public String getRepairOrderId() {
        return RepairOrderId;
    }

    public void setRepairOrderId(String repairOrderId) {
        RepairOrderId = repairOrderId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public List<FailurePart> getList() {
        return List;
    }

    public void setList(List<FailurePart> list) {
        List = list;
    }
}

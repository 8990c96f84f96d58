package com.belvodex.hmp_003.vo;

import java.io.Serializable;

public class MaintainOutEntity implements Serializable {
    private String Id;
    private String State;
    private String Reason;
    private String RepairWorker;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getRepairWorker() {
        return RepairWorker;
    }

    public void setRepairWorker(String repairWorker) {
        RepairWorker = repairWorker;
    }
}

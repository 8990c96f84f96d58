package com.belvodex.hmp_base_to_003_004.entitry;


public class WorkerRepairOrder extends RepairOrderItem {
    private String AuditState;
    private String Reason;
    private String UsedQuantity;

    public String getAuditState() {
        return AuditState;
    }

    public String getReason() {
        return Reason;
    }

    public String getUsedQuantity() {
        return UsedQuantity;
    }
}

package com.belvodex.hmp_base_to_003_004.entitry;

import com.belvodex.hmp_tools.entity.Customer;
import java.io.Serializable;

public class RepairOrder implements Serializable {
    private String RepairOrderId;
    private String RepairTaskNum;
    private Customer Customer;
    private String CreateDate;
    private String State;
    private String AuditState;

    public String getRepairOrderId() {
        return RepairOrderId;
    }

    public String getRepairTaskNum() {
        return RepairTaskNum;
    }

    public Customer getCustomer() {
        return Customer;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getState() {
        return State;
    }

    public String getAuditState() {
        return AuditState;
    }
}

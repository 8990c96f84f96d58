package com.belvodex.hmp_base_to_003_004.entitry;

import com.belvodex.hmp_tools.entity.Customer;
import java.io.Serializable;

public class RepairTask implements Serializable {
    private String RepairTaskId;
    private String RepairTaskNum;
    private Customer Customer;
    private RepairVehicle RepairVehicle;
    private String CreateDate;

    public String getRepairTaskId() {
        return RepairTaskId;
    }

    public String getRepairTaskNum() {
        return RepairTaskNum;
    }

    public Customer getCustomer() {
        return Customer;
    }

    public RepairVehicle getRepairVehicle() {
        return RepairVehicle;
    }

    public String getCreateDate() {
        return CreateDate;
    }
}

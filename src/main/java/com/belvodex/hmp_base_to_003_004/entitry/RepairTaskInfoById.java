package com.belvodex.hmp_base_to_003_004.entitry;

import com.belvodex.hmp_tools.entity.Customer;
import java.io.Serializable;
import java.util.List;

public class RepairTaskInfoById implements Serializable {
    private String RepairTaskId;
    private String RepairTaskNum;
    private Customer Customer;
    private RepairVehicle RepairVehicle;
    private String TimeFee;
    private String PlanDate;
    private String IsPicking;
    private String Auditor;
    private String AuditorName;
    private String CreateUser;
    private String Reason;
    private String IsAttachment;
    private long MaintainRemindId;
    private String RepairWorker;
    private List<RepairOrderItem> ItemList;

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

    public String getTimeFee() {
        return TimeFee;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public String getIsPicking() {
        return IsPicking;
    }

    public String getAuditor() {
        return Auditor;
    }

    public String getAuditorName() {
        return AuditorName;
    }

    public String getCreateUser() {
        return CreateUser;
    }

    public String getReason() {
        return Reason;
    }

    public String getIsAttachment() {
        return IsAttachment;
    }

    public long getMaintainRemindId() {
        return MaintainRemindId;
    }

    public String getRepairWorker() {
        return RepairWorker;
    }

    public List<RepairOrderItem> getItemList() {
        return ItemList;
    }
}

package com.belvodex.hmp_base_to_003_004.entitry;

import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.Customer;
import java.io.Serializable;
import java.util.List;

public class RepairOrder implements Serializable {
    private String RepairOrderId;
    private String RepairTaskNum;
    private Customer Customer;
    private String CName;
    private String CreateDate;
    private String State;
    private String AuditState;
    private RepairVehicle RepairVehicle;
    private String TimeFee;
    private int IsAttachment;
    private List<Attachment> AttachmentList;
    private String RepairWorker;

    public String getRepairOrderId() {
        return RepairOrderId;
    }

    public void setRepairOrderId(String repairOrderId) {
        RepairOrderId = repairOrderId;
    }

    public String getRepairTaskNum() {
        return RepairTaskNum;
    }

    public Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(Customer customer) {
        Customer = customer;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String cName) {
        CName = cName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getAuditState() {
        return AuditState;
    }

    public void setAuditState(String auditState) {
        AuditState = auditState;
    }

    public RepairVehicle getRepairVehicle() {
        return RepairVehicle;
    }

    public void setRepairVehicle(RepairVehicle repairVehicle) {
        RepairVehicle = repairVehicle;
    }

    public String getTimeFee() {
        return TimeFee;
    }

    public void setTimeFee(String timeFee) {
        TimeFee = timeFee;
    }

    public int getIsAttachment() {
        return IsAttachment;
    }

    public List<Attachment> getAttachmentList() {
        return AttachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        AttachmentList = attachmentList;
    }

    public String getRepairWorker() {
        return RepairWorker;
    }
}

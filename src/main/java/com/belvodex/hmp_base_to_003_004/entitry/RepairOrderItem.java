package com.belvodex.hmp_base_to_003_004.entitry;

import com.belvodex.hmp_multimediatool.vo.Attachment;
import java.io.Serializable;
import java.util.List;

public class RepairOrderItem implements Serializable {
    private String RepairOrderItemId;
    private String FaultClass;
    private String MaterialName;
    private String MaterialNum;
    private String ApplyAmount;
    private String PlanAmount;
    private String Unit;
    private double Price;
    private String RepairType;
    private String SettlementType;
    private String OutStorageQuantity;
    private String Remark;
    /** The material's name and number in the company's catalogue (股份名称, 股份图号). */
    private String MaterialNameOfComp;
    private String MaterialNumOfComp;
    private int IsAttachment;
    private List<Attachment> AttachmentList;
    private List<MaterialTraceItemList> TraceItemList;

    public String getRepairOrderItemId() {
        return RepairOrderItemId;
    }

    public void setRepairOrderItemId(String repairOrderItemId) {
        RepairOrderItemId = repairOrderItemId;
    }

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

    public String getPlanAmount() {
        return PlanAmount;
    }

    public void setPlanAmount(String planAmount) {
        PlanAmount = planAmount;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getRepairType() {
        return RepairType;
    }

    public void setRepairType(String repairType) {
        RepairType = repairType;
    }

    public String getSettlementType() {
        return SettlementType;
    }

    public void setSettlementType(String settlementType) {
        SettlementType = settlementType;
    }

    public String getOutStorageQuantity() {
        return OutStorageQuantity;
    }

    public String getRemark() {
        return Remark;
    }

    public String getMaterialNameOfComp() {
        return MaterialNameOfComp;
    }

    public String getMaterialNumOfComp() {
        return MaterialNumOfComp;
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

    public List<MaterialTraceItemList> getTraceItemList() {
        return TraceItemList;
    }

    public void setTraceItemList(List<MaterialTraceItemList> traceItemList) {
        TraceItemList = traceItemList;
    }
}

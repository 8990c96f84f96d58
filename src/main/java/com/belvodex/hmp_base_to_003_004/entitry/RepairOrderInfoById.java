package com.belvodex.hmp_base_to_003_004.entitry;

import java.util.ArrayList;
import java.util.List;

public class RepairOrderInfoById extends RepairOrder {
    private String RepairTaskId;
    private List<RepairOrderItem> ItemList;
    private ArrayList<String> DelItemList = new ArrayList<String>();
    private String Reason;
    private String Auditor;
    private String IsPicking;
    private String PlanDate;

    public String getRepairTaskId() {
        return RepairTaskId;
    }

    public List<RepairOrderItem> getItemList() {
        return ItemList;
    }

    public void setItemList(List<RepairOrderItem> itemList) {
        ItemList = itemList;
    }

    public ArrayList<String> getDelItemList() {
        return DelItemList;
    }

    public String getReason() {
        return Reason;
    }

    public String getAuditor() {
        return Auditor;
    }

    public void setAuditor(String auditor) {
        Auditor = auditor;
    }

    public String getIsPicking() {
        return IsPicking;
    }

    public void setIsPicking(String isPicking) {
        IsPicking = isPicking;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }
}

/*
 * Extends MaintainOutEntity with its own RepairOrderId, a RepairVehicle, a time fee string, a list
 * of RepairOrderItem entries and a list of ids to delete, each with a plain getter and setter. It
 * has the same shape as AuditRepairOrderRejectVo, except that this class declares RepairOrderId
 * and holds RepairOrderItem rather than RefuseRepairOrderItem.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_003.vo.MaintainOutEntity;
import com.belvodex.hmp_base_to_003_004.entitry.RepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修任务审核通过上传的预估维修项目.
 */
public class AuditRepairOrderVo extends MaintainOutEntity {
    private String RepairOrderId;
    private RepairVehicle RepairVehicle;

    public String getRepairOrderId() {
        return RepairOrderId;
    }

    public void setRepairOrderId(String repairOrderId) {
        RepairOrderId = repairOrderId;
    }

    public RepairVehicle getRepairVehicle() {
        return RepairVehicle;
    }

    public void setRepairVehicle(RepairVehicle repairVehicle) {
        RepairVehicle = repairVehicle;
    }

    /**
     * TimeFee is stored as text with no numeric or currency check.
     */
    private String TimeFee;

    public String getTimeFee() {
        return TimeFee;
    }

    public void setTimeFee(String timeFee) {
        TimeFee = timeFee;
    }

    /**
     * ItemList stays null until setItemList runs; only DelItemList is pre-initialised.
     */
    private List<RepairOrderItem> ItemList;

    public List<RepairOrderItem> getItemList() {
        return ItemList;
    }

    public void setItemList(List<RepairOrderItem> itemList) {
        ItemList = itemList;
    }

    /**
     * The empty ArrayList means the getter never returns null on a fresh instance; the setter
     * stores whatever reference it gets, including null.
     */
    private ArrayList<String> DelItemList = new ArrayList<>();

    public ArrayList<String> getDelItemList() {
        return DelItemList;
    }

    public void setDelItemList(ArrayList<String> delItemList) {
        DelItemList = delItemList;
    }
}

/*
 * Audit payload on top of MaintainOutEntity that adds a RepairVehicle, a time fee string, a list
 * of RefuseRepairOrderItem entries and a list of ids to delete. It declares no RepairOrderId field
 * of its own.
 */
package com.belvodex.hmp_003.vo.order;

import com.belvodex.hmp_003.vo.MaintainOutEntity;
import com.belvodex.hmp_003.vo.task.RefuseRepairOrderItem;
import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;

import java.util.ArrayList;
import java.util.List;

public class AuditRepairOrderRejectVo extends MaintainOutEntity {
    private RepairVehicle RepairVehicle;

    public RepairVehicle getRepairVehicle() {
        return RepairVehicle;
    }

    public void setRepairVehicle(RepairVehicle repairVehicle) {
        RepairVehicle = repairVehicle;
    }

    /**
     * TimeFee is text, so nothing here checks it is numeric or non-negative.
     */
    private String TimeFee;

    public String getTimeFee() {
        return TimeFee;
    }

    public void setTimeFee(String timeFee) {
        TimeFee = timeFee;
    }

    /**
     * ItemList starts null, unlike DelItemList, so callers must check it before iterating.
     */
    private List<RefuseRepairOrderItem> ItemList;

    public List<RefuseRepairOrderItem> getItemList() {
        return ItemList;
    }

    public void setItemList(List<RefuseRepairOrderItem> itemList) {
        ItemList = itemList;
    }

    /**
     * Starts as an empty list, so a new instance returns a usable list from the getter; the setter
     * swaps the reference, and passing null makes the getter return null again.
     */
    private ArrayList<String> DelItemList = new ArrayList<>();

    public ArrayList<String> getDelItemList() {
        return DelItemList;
    }

    public void setDelItemList(ArrayList<String> delItemList) {
        DelItemList = delItemList;
    }
}

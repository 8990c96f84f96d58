/*
 * Serializable detail record for one maintenance reminder. It combines the reminder id and date
 * with the Customer and the RepairVehicle, a sales contact name and phone, a delivery date, and
 * several int counters and periods. All accessors are plain getters and setters. The primitive
 * fields start at 0 and the object fields start at null until their setters run.
 */
package com.belvodex.hmp_003.vo.maintenancedispatch;

import com.belvodex.hmp_base_to_003_004.entitry.RepairVehicle;
import com.belvodex.hmp_tools.entity.Customer;

import java.io.Serializable;

public class MaintainDispatchDetail implements Serializable {


    /**
     * A primitive long starts at 0, so an id that was never set cannot be told apart from an
     * explicit 0.
     */
    private long MaintainRemindId;
    /**
     * WorkDay and the other int fields below default to 0, never null, and no range is checked on
     * them.
     */
    private int WorkDay;
    /**
     * RemindDate and DeliveryDate are plain strings; no date format is parsed or enforced here.
     */
    private String RemindDate;
    /**
     * The field shares the simple name of the imported Customer type; inside methods a bare
     * Customer in an expression means this field, while in type position it means the class.
     */
    private Customer Customer;
    private String DeliveryDate;

    private int FreeTimes;
    private int EffectivePeriod;


    /**
     * These four int fields are plain counters with no units or bounds enforced; callers must read
     * them consistently.
     */
    private int TTLWarrantyTime;
    private int WarrantyPeriod;
    private int UseTimePeriod;
    private int WorkHours;

    public long getMaintainRemindId() {
        return MaintainRemindId;
    }

    public void setMaintainRemindId(long maintainRemindId) {
        MaintainRemindId = maintainRemindId;
    }

    public int getWorkDay() {
        return WorkDay;
    }

    public void setWorkDay(int workDay) {
        WorkDay = workDay;
    }

    public String getRemindDate() {
        return RemindDate;
    }

    public void setRemindDate(String remindDate) {
        RemindDate = remindDate;
    }

    public Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(Customer customer) {
        Customer = customer;
    }

    public RepairVehicle getRepairVehicle() {
        return RepairVehicle;
    }

    public void setRepairVehicle(RepairVehicle repairVehicle) {
        RepairVehicle = repairVehicle;
    }

    public String getSaleManName() {
        return SaleManName;
    }

    public void setSaleManName(String saleManName) {
        SaleManName = saleManName;
    }

    public String getSaleManPhone() {
        return SaleManPhone;
    }

    public void setSaleManPhone(String saleManPhone) {
        SaleManPhone = saleManPhone;
    }

    /**
     * These three fields are declared after the accessors that use them, which Java allows because
     * field scope covers the whole class body.
     */
    private RepairVehicle RepairVehicle;
    private String SaleManName;
    private String SaleManPhone;

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public int getFreeTimes() {
        return FreeTimes;
    }

    public void setFreeTimes(int freeTimes) {
        FreeTimes = freeTimes;
    }

    public int getEffectivePeriod() {
        return EffectivePeriod;
    }

    public void setEffectivePeriod(int effectivePeriod) {
        EffectivePeriod = effectivePeriod;
    }

    public int getTTLWarrantyTime() {
        return TTLWarrantyTime;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is required; without it
     * the assignment would write the parameter to itself and leave the field at 0.
     */
    public void setTTLWarrantyTime(int TTLWarrantyTime) {
        this.TTLWarrantyTime = TTLWarrantyTime;
    }

    public int getWarrantyPeriod() {
        return WarrantyPeriod;
    }

    public void setWarrantyPeriod(int warrantyPeriod) {
        WarrantyPeriod = warrantyPeriod;
    }

    public int getUseTimePeriod() {
        return UseTimePeriod;
    }

    public void setUseTimePeriod(int useTimePeriod) {
        UseTimePeriod = useTimePeriod;
    }

    public int getWorkHours() {
        return WorkHours;
    }

    public void setWorkHours(int workHours) {
        WorkHours = workHours;
    }
}

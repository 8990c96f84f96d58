package com.belvodex.hmp_base_to_003_004.entitry;

import java.io.Serializable;

/**
 * 维修车辆. The vehicle number is one property, read and set as VehicleNum or VehicleNumber; the
 * same holds for the description as VehcileDescription or VehicleDescription.
 */
public class RepairVehicle implements Serializable {
    private String RepairVehicleId;
    private String VehicleNum;
    private String VehicleType;
    private String VehcileDescription;
    private String BuyDate;
    private String UsedHour;

    public String getRepairVehicleId() {
        return RepairVehicleId;
    }

    public void setRepairVehicleId(String repairVehicleId) {
        RepairVehicleId = repairVehicleId;
    }

    public String getVehicleNum() {
        return VehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        VehicleNum = vehicleNum;
    }

    public String getVehicleNumber() {
        return VehicleNum;
    }

    public void setVehicleNumber(String vehicleNumber) {
        VehicleNum = vehicleNumber;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public String getVehcileDescription() {
        return VehcileDescription;
    }

    public void setVehcileDescription(String vehcileDescription) {
        VehcileDescription = vehcileDescription;
    }

    public void setVehicleDescription(String vehicleDescription) {
        VehcileDescription = vehicleDescription;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public void setBuyDate(String buyDate) {
        BuyDate = buyDate;
    }

    public String getUsedHour() {
        return UsedHour;
    }

    public void setUsedHour(String usedHour) {
        UsedHour = usedHour;
    }
}

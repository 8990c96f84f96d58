package com.belvodex.hmp_base_to_003_004.entitry;

import java.io.Serializable;

public class RepairVehicle implements Serializable {
    private String VehicleNum;

    public String getVehicleNum() {
        return VehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        VehicleNum = vehicleNum;
    }
}

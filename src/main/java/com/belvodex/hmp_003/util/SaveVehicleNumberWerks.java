/*
 * Holds a VehicleNumber and a Werks code as a plain pair; because it is Serializable, it can
 * travel in an Intent extra or a Bundle.
 */
package com.belvodex.hmp_003.util;

import java.io.Serializable;

/**
 * Title: 保存 遥控器编号和工厂码的类
 */

public class SaveVehicleNumberWerks implements Serializable{
    private String VehicleNumber;              //遥控器编号
    private String Werks;         //工厂码

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        VehicleNumber = vehicleNumber;
    }

    public String getWerks() {
        return Werks;
    }

    public void setWerks(String werks) {
        Werks = werks;
    }
}

package com.belvodex.hmp_003.vo.maintenancedispatch;

import com.belvodex.hmp_tools.entity.Customer;

import java.io.Serializable;

/**
 * A maintenance reminder of one day's list: its id (a long, as the detail screen reads it), the
 * vehicle and the customer to call.
 */
public class MaintainListByDayEntitry implements Serializable {
    private long Id;
    private String VehicleNumber;
    private String VehicleType;
    private Customer Customer;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getVehicleNumber() {
        return VehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        VehicleNumber = vehicleNumber;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public com.belvodex.hmp_tools.entity.Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(com.belvodex.hmp_tools.entity.Customer customer) {
        Customer = customer;
    }
}

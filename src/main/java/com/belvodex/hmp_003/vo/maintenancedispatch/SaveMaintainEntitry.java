/*
 * Serializable payload that pairs an optional boxed Long id with a reminder date string and a
 * Customer.
 */
package com.belvodex.hmp_003.vo.maintenancedispatch;

import com.belvodex.hmp_tools.entity.Customer;

import java.io.Serializable;

public  class SaveMaintainEntitry implements  Serializable {
    /**
     * A boxed Long can be null, so an id that was never set reads as null rather than 0.
     */
    private Long Id;
    private String RemindDate;
    private Customer Customer;


    public String getRemindDate() {
        return RemindDate;
    }

    public void setRemindDate(String remindDate) {
        RemindDate = remindDate;
    }

    /**
     * The type is fully qualified here, but it is the same class as the import.
     */
    public com.belvodex.hmp_tools.entity.Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(com.belvodex.hmp_tools.entity.Customer customer) {
        Customer = customer;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }
}

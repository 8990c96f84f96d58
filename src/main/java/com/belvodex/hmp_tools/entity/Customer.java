package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * A customer as the server sends and takes it (Gson: the field names are the JSON names): name,
 * contact person, phone, and the address with its coordinates.
 */
public class Customer implements Serializable {
    private String CName;
    private String LinkMan;
    private String Mobile;
    private String Address;
    private double Longitude;
    private double Latitude;

    public String getCName() {
        return CName;
    }

    public void setCName(String cName) {
        CName = cName;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }
}

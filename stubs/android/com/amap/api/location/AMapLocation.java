/*
 * Stand-in for AMap's location SDK (com.amap.api.location), which no registry serves: a fix of
 * Android's LocationManager with the address Android's Geocoder gives for it. Geocoder has no city
 * or area codes, so the city code is the city's name and the area code the postal code. Parts
 * the Geocoder doesn't know are "", as AMap gives them.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    private String cityCode = "";
    private String adCode = "";

    public AMapLocation(Location location) {
        super(location);
    }

    /** Takes the parts of address; null leaves them "". */
    void setAddress(Address address) {
        if (address == null) {
            return;
        }
        province = text(address.getAdminArea());
        city = text(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
        district = text(address.getSubLocality());
        this.address = text(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
        cityCode = city;
        adCode = text(address.getPostalCode());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}

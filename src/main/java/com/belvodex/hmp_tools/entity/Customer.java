package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

public class Customer implements Serializable {
    private String CName;
    private String LinkMan;
    private String Mobile;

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
}

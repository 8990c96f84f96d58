package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

public class User implements Serializable {
    private String UserName;
    private String RealName;
    private String OrgName;

    public User(String userName) {
        UserName = userName;
    }

    public String getUserName() {
        return UserName;
    }

    public String getRealName() {
        return RealName;
    }

    public String getOrgName() {
        return OrgName;
    }
}

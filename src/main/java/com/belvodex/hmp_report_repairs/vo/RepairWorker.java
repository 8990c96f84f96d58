package com.belvodex.hmp_report_repairs.vo;

import java.io.Serializable;

/**
 * A repair worker of the report-repairs module: user name and real name.
 */
public class RepairWorker implements Serializable {
    private String UserName;
    private String RealName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }
}

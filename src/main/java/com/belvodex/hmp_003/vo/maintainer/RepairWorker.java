package com.belvodex.hmp_003.vo.maintainer;

import java.io.Serializable;

public class RepairWorker implements Serializable {
    private String UserName;
    private String RealName;
    private String Checked;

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

    public String getChecked() {
        return Checked;
    }
}

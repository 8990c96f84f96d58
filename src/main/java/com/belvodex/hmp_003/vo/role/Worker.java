package com.belvodex.hmp_003.vo.role;

import java.io.Serializable;

/**
 * A worker to pick for a task, by real name.
 */
public class Worker implements Serializable {
    private String RealName;

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }
}

/*
 * Serializable pair of a reminder date string and an int Count; Count reads as 0 and RemindDate as
 * null until they are set.
 */
package com.belvodex.hmp_003.vo.maintenancedispatch;

import java.io.Serializable;

public class MaintainListByMonthEntitry implements Serializable {
    private int Count;
    private String RemindDate;

    public String getRemindDate() {
        return RemindDate;
    }

    public void setRemindDate(String remindDate) {
        RemindDate = remindDate;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}

package com.belvodex.hmp_base_to_003_004.entitry;

import java.io.Serializable;

public class MaterialTraceItemListrecode implements Serializable {
    private String OldNumHistory;
    private String NewNumHistory;

    public String getOldNumHistory() {
        return OldNumHistory;
    }

    public String getNewNumHistory() {
        return NewNumHistory;
    }
}

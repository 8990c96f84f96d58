package com.belvodex.hmp_base_to_003_004.entitry;

import java.io.Serializable;
import java.util.List;

public class MaterialTraceItemList implements Serializable {
    private String MaterialTraceId;
    private String OldTraceNum;
    private String NewTraceNum;
    private Boolean IsNewItemFlag;
    private List<MaterialTraceItemListrecode> RecordList;

    public String getMaterialTraceId() {
        return MaterialTraceId;
    }

    public void setMaterialTraceId(String materialTraceId) {
        MaterialTraceId = materialTraceId;
    }

    public String getOldTraceNum() {
        return OldTraceNum;
    }

    public void setOldTraceNum(String oldTraceNum) {
        OldTraceNum = oldTraceNum;
    }

    public String getNewTraceNum() {
        return NewTraceNum;
    }

    public void setNewTraceNum(String newTraceNum) {
        NewTraceNum = newTraceNum;
    }

    public Boolean getIsNewItemFlag() {
        return IsNewItemFlag;
    }

    public List<MaterialTraceItemListrecode> getRecordList() {
        return RecordList;
    }

    public void setRecordList(List<MaterialTraceItemListrecode> recordList) {
        RecordList = recordList;
    }
}

package com.belvodex.hmp_base_to_003_004.entitry;

import java.io.Serializable;

public class FailItem implements Serializable {
    private String SItemId;
    private String SParentId;
    private String SText;

    public String getSItemId() {
        return SItemId;
    }

    public void setSItemId(String sItemId) {
        SItemId = sItemId;
    }

    public String getSParentId() {
        return SParentId;
    }

    public void setSParentId(String sParentId) {
        SParentId = sParentId;
    }

    public String getSText() {
        return SText;
    }

    public void setSText(String sText) {
        SText = sText;
    }
}

package com.belvodex.hmp_003.vo;

import java.io.Serializable;

public class BaseOutEntity implements Serializable {
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}

package com.belvodex.hmp_base_to_003_004.entitry;

import java.io.Serializable;

public class BaseItem implements Serializable {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}

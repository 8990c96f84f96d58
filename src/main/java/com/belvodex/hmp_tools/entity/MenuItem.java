package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * An entry of a menu read from a data file: its title and the screen it opens.
 */
public class MenuItem implements Serializable {
    private String Id;
    private String Title;
    private String ClassName;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getClassName() {
        return ClassName;
    }
}

package com.belvodex.hmp_setting.vo;

import com.belvodex.hmp_tools.entity.MenuItem;

import java.util.ArrayList;

/**
 * The "more" screen's menu and its about text.
 */
public class MoreModel {
    private ArrayList<MenuItem> menu;
    private String about_us;

    public ArrayList<MenuItem> getMenu() {
        return menu;
    }

    public String getAbout_us() {
        return about_us;
    }
}

package com.belvodex.hmp_base_to_003_004.config;

import android.content.Context;

import com.belvodex.hmp_tools.entity.MenuItem;
import com.belvodex.hmp_tools.util.MenuHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The maintenance menu, read from a JSON data file.
 */
public class MenuConfig {
    public static ArrayList<MenuItem> getLocalMenu(Context context, int rawId) {
        return MenuHelper.readRaw(context, rawId, new TypeToken<ArrayList<MenuItem>>() {
        }.getType());
    }
}

package com.belvodex.hmp_tools.util;

import android.content.Context;

/**
 * Values kept in the application's named preference files.
 */
public class PrefrenceUtil {
    /** The value of key in the preference file name, or null when there is none. */
    public static String getValues(String name, String key) {
        return BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE)
                .getString(key, null);
    }
}

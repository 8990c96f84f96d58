package com.belvodex.hmp_core.util;

import android.util.Log;

/**
 * Logging of the modules.
 */
public class LogHelper {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}

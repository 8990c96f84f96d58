/*
 * Stand-in for the outside helper library com.tt.android.util, which no registry serves: the
 * log helper its callers use, written from those callers.
 */
package com.tt.android.util;

import android.util.Log;

public class TTLogUtil {
    private static final String TAG = "TTLogUtil";

    /** Logs the message at info level. */
    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}

/*
 * Stand-in for the outside helper library com.tt.android.util, which no registry serves: the
 * string helper its callers use, written from those callers.
 */
package com.tt.android.util;

public class TTStringUtil {
    /** Null or of length 0. */
    public static boolean isNullorEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

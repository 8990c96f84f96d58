package com.belvodex.hmp_tools.util;

import android.widget.TextView;

/**
 * Blank and empty checks of strings and of the text of views.
 */
public class BaseStringUtil {
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }

    /** Null, empty or only spaces. */
    public static boolean isBlank(String text) {
        return !isNotBlank(text);
    }

    /** The view's text is empty or only spaces. */
    public static boolean isBlank(TextView view) {
        return isBlank(view.getText().toString());
    }

    public static boolean textIsNotBlank(TextView view) {
        return !isBlank(view);
    }

    /** Null or of length 0; spaces count as text. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

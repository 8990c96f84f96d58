package com.belvodex.hmp_tools.util;

import android.widget.TextView;

/**
 * Numbers typed into or shown by views.
 */
public class ContextUtils {
    /** The view's text as a number; empty or non-numeric text counts as 0. */
    public static double getValue(TextView view) {
        String text = view.getText().toString().trim();
        if (text.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

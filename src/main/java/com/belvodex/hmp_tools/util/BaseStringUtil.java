package com.belvodex.hmp_tools.util;

public class BaseStringUtil {
    public static boolean isNotBlank(String text) {
        return text != null && text.trim().length() > 0;
    }
}

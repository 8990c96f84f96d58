package com.belvodex.hmp_tools.util;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class JsonHelper {
    /** True when text is a JSON object or array. */
    public static boolean isGoodJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            return !JsonParser.parseString(text).isJsonPrimitive();
        } catch (JsonSyntaxException e) {
            return false;
        }
    }
}

package com.belvodex.hmp_base_to_003_004.util;

/**
 * Dates as the screens show them.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * The day of a server date-time ("2024-05-01 09:30:00" or "2024-05-01T09:30:00" gives
     * "2024-05-01"); "" for none, other text as it is.
     */
    public static String getDateString(String date) {
        if (date == null || "null".equals(date)) {
            return "";
        }
        if (date.length() > 10 && date.substring(0, 10).matches("\\d{4}-\\d{2}-\\d{2}")) {
            return date.substring(0, 10);
        }
        return date;
    }
}

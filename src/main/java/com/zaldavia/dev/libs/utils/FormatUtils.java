package com.zaldavia.dev.libs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" (or just "yyyy-MM-dd") as epoch milliseconds; 0 when unreadable.
     */
    public static long getDate(String date) {
        if (date == null) return 0;
        String pattern = date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * True once intervalDays whole days have passed since lastMillis.
     */
    public static boolean dayLater(long lastMillis, int intervalDays) {
        return System.currentTimeMillis() - lastMillis >= intervalDays * 24L * 3600 * 1000;
    }
}

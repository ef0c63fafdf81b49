/*
 * Builds a date format from a pattern and formats a Calendar with it.
 */
package com.obdaren.emoney.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateFormatUtil {

    public static DateFormat getFormat(String pattern) {
        // A new format per call, because SimpleDateFormat is not safe to share between threads.
        return new SimpleDateFormat(pattern);
    }

    /**
     * Formats in the default locale and time zone, which SimpleDateFormat(pattern) uses.
     */
    public static String format(String pattern, Calendar calendar) {
        return getFormat(pattern).format(calendar.getTime());
    }

}

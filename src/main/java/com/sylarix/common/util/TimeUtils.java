/*
 * Formats a timestamp in the default time zone and locale, choosing the pattern by comparing it
 * with the server clock instead of the device clock.
 */
package com.sylarix.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * "HH:mm" for today, "MM-dd HH:mm" for another day of this year, "yyyy-MM-dd" otherwise.
     */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(TimeUtil.getServerTime());
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        // Year is compared first because DAY_OF_YEAR alone would treat the same date a year ago as
        // today; such a time gets yyyy-MM-dd.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}

// Stand-in for the NetEase live player SDK's com.netease.neliveplayer.util.sys.TimeUtil (not
// served by any registry): date formatting as the app calls it.
package com.netease.neliveplayer.util.sys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * Formats a millisecond time with a SimpleDateFormat pattern in the default time zone.
     */
    public static String getDateTimeString(long milliseconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(milliseconds));
    }
}

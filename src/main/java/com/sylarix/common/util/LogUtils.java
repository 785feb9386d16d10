/*
 * Thin wrapper over android.util.Log; String.valueOf logs a null message as "null".
 */
package com.sylarix.common.util;

import android.util.Log;

public class LogUtils {
    /**
     * Debug-level log line.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

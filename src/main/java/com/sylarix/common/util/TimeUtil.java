/*
 * Tracks server time as a stored reference plus the elapsed realtime since that reference was
 * recorded.
 */
package com.sylarix.common.util;

import android.os.SystemClock;

public class TimeUtil {
    private static long serverTime;
    private static long localTime;

    static {
        // Until proofTime is called, the local wall clock serves as the reference.
        proofTime(System.currentTimeMillis());
    }
    public static void proofTime(long time) {
        serverTime = time;
        localTime = SystemClock.elapsedRealtime();
    }

    public static long getServerTime() {
        return serverTime + SystemClock.elapsedRealtime() - localTime;
    }
}

/*
 * Checks that TimeUtil keeps server time moving with the device clock after proofTime. Proofing at
 * 1,000,000 ms and letting Robolectric's main looper idle for 5 seconds advances the clock by
 * 5,000 ms, so the result must be 1,005,000.
 */
package com.sylarix.common.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilTest {

    @Test
    public void serverTimeFollowsTheDeviceClockFromTheProof() {
        TimeUtil.proofTime(1_000_000L);
        // Idling the main looper is what advances Robolectric's clock that the server time is
        // computed from.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1_005_000L, TimeUtil.getServerTime());
    }
}

package com.sylarix.common.util;

/**
 * dp conversion against the application's display metrics.
 */
public class DensityUtils {
    public static int dp2px(int dp) {
        return UiUtil.dip2Pixel(dp);
    }

    public static int dpToPx(int dp) {
        return UiUtil.dip2Pixel(dp);
    }
}

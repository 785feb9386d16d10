/*
 * Appends image-resize query parameters to an image URL, always requesting webp output.
 */
package com.sylarix.common.util;

import com.sylarix.common.BaseApplication;

public class QiniuUtil {
    public static String convertAvatarUrl(String url, int dp) {
        // Avatar requests use mode 1 with equal width and height, taken from dp converted to
        // pixels.
        int size = UiUtil.dip2Pixel(dp, BaseApplication.getApplication().getResources());
        return combine(url, 1, size, size, "webp");
    }

    public static String convertImageUrl(String url, int mode, int width, int height) {
        return combine(url, mode, width, height, "webp");
    }

    private static String combine(String url, int mode, int width, int height, String format) {
        StringBuilder builder = new StringBuilder(url);
        builder.append("?imageView2");
        builder.append(String.format("/%d", mode));
        // Non-positive sizes are left out; e.g. mode 2, width 0, height 300 yields
        // "?imageView2/2/h/300" followed by the format segment.
        if (width > 0)
            builder.append(String.format("/w/%d", width));
        if (height > 0)
            builder.append(String.format("/h/%d", height));
        builder.append(String.format("/fromat/%s", format));
        return builder.toString();
    }
}

/*
 * Converts dp to pixels with the screen density of the given context.
 */
package com.evranor.icebreaker.view.chat.base.util;

import android.content.Context;

public class AndTools {

    /**
     * dp转px, 四舍五入
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The added 0.5 makes the truncating cast round: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * density + 0.5f);
    }
}

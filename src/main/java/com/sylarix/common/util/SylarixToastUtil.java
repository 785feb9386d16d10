package com.sylarix.common.util;

import android.widget.Toast;

import com.sylarix.common.BaseApplication;

public class SylarixToastUtil {
    /**
     * Short toast through the application context; blank text shows nothing.
     */
    public static void show(String text) {
        if (StringUtil.isBlank(text)) {
            return;
        }
        Toast.makeText(BaseApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Reads and writes edit settings in a private preferences file named edit_effect_info. It keeps a
 * one-time thin-face flag, a high-resolution flag for thin face and the menu mode. Each writer
 * uses commit, so it writes at once and returns whether the write succeeded.
 */
package us.renbenix.edit.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PGEditSharedPreferences {

    public static int MENU_MODE_SINGLE = 1;
    public static int MENU_MODE_MULTIPLE = 2;

    public static SharedPreferences getEditSharedPreferences(Context context) {
        return context.getSharedPreferences("edit_effect_info", Context.MODE_PRIVATE);
    }

    /**
     * 是否已经使用过瘦脸功能
     * @param context 上下文
     * @return true 为已经使用过
     */
    public static boolean isCheckedThinFace(Context context) {
        return getEditSharedPreferences(context)
                .getBoolean("is_checked_thin_face", false);
    }

    /**
     * 保存已经使用过瘦脸功能的记录
     * @param context 上下文
     * @return true 成功
     */
    public static boolean saveCheckThinFace(Context context) {
        return getEditSharedPreferences(context).edit()
                .putBoolean("is_checked_thin_face", true).commit();
    }

    /**
     * 瘦脸不使用高分辨率
     * @param context 上下文
     * @return true 成功
     */
    public static boolean useMiddleForThinFace(Context context) {
        // Writes false under the high-resolution key, so anything reading
        // is_use_high_for_thin_face sees high resolution turned off.
        return getEditSharedPreferences(context).edit()
                .putBoolean("is_use_high_for_thin_face", false).commit();
    }

    public static int getEditMenuMode(Context context) {
        SharedPreferences preferences = getEditSharedPreferences(context);
        // Returns MENU_MODE_MULTIPLE (2) when no mode has been saved.
        return preferences.getInt("menu_mode", MENU_MODE_MULTIPLE);
    }

    public static boolean setEditMenuMode(Context context, int mode) {
        SharedPreferences preferences = getEditSharedPreferences(context);
        // Stores any int as given; nothing limits it to the two mode constants.
        return preferences.edit().putInt("menu_mode", mode).commit();
    }
}

/*
 * Holds global edit flags and resolves the path of the original-file slot inside the app's private
 * files directory.
 */
package us.renbenix.edit.sdk.base;

import android.content.Context;

import java.io.File;

import us.renbenix.edit.sdk.core.utils.FileUtils;

/**
 * 提供一些基础的配置，比如是否高性能模式等
 */
public class Config {
    /**
     * 是否高性能模式
     */
    public static boolean enableHighPerformance = false;

    public static boolean needClearTexture = false;


    public static String getEditSdkOrgFilePath(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "edit_sdk_files" + File.separator;
        // Creates the edit_sdk_files folder first, so the parent of the returned path exists.
        FileUtils.checkFolder(path);
        return path + "edit_sdk_org_file";
    }
}

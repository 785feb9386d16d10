/*
 * Deletes named subfolders under a root directory on a background worker. The static starter packs
 * the root path and folder names into an Intent. onHandleIntent then reads them back and removes
 * each entry through PGEditTools.
 */
package us.renbenix.edit.sdk.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class PGEditClearCacheService extends IntentService {

    public PGEditClearCacheService() {
        super("PGEditClearCacheService");
    }

    /**
     * 启动清除cache service
     * @param path 父级文件目录
     * @param clearFolderName 需要删除的文件夹名称
     * @param context 上下文
     */
    public static void startClearCacheService(String path, String[] clearFolderName, Context context) {
        Intent i = new Intent(context, PGEditClearCacheService.class);
        i.putExtra("root_path", path);
        i.putExtra("clear_name", clearFolderName);
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent.getStringExtra("root_path");
        // These extra keys must match the ones written in startClearCacheService.
        String[] clearFolderName = intent.getStringArrayExtra("clear_name");
        // If the root path or the name list is missing, the call does nothing.
        if (path != null) {
            File rootFile = new File(path);
            if (clearFolderName !=null ) {
                for(String name : clearFolderName) {
                    PGEditTools.deleteFileAndFolder(rootFile + File.separator + name);
                }
            }
        }
    }
}

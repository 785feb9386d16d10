/*
 * Downloads either one file of a package or the whole package archive into that package's cache
 * directory on the scheduler's thread pool. It then posts 8 for success or 9 for failure to the
 * handler, with the entry attached. networkDownload chooses the path, so setNetworkDownload, and
 * for single files setTaskInfo, must be called before the task is executed. Before each download
 * the directory is cleared if its size exceeds a fixed limit.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.utils.KJLoger;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.ui.keyboard.ZipExtractor;
import com.ixdetec.bqmmsdk.utils.CacheFiles;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry;
import com.ixdetec.bqmmsdk.utils.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public final class EmojiDownloadTask implements Runnable {

    private File cacheDir;

    private EmojiDownEntry downloadEntry;

    private Handler mHandler;

    private boolean networkDownload;

    private int type;

    private String typeCode;

    private String url;

    private String fileId;

    /**
     * Counts archive re-downloads after checksum mismatches; downloadPackage allows three, so at
     * most four attempts.
     */
    private int retryCount = 0;

    /**
     * All tasks of one package share the directory mmemoji_cache/<guid>, so file names must stay
     * distinct within a package.
     */
    public EmojiDownloadTask(EmojiDownEntry downloadEntry, Handler mHandler) {
        this.downloadEntry = downloadEntry;
        this.mHandler = mHandler;
        Context context = BQMM.getInstance().getApplicationContext();
        String guid = downloadEntry.getEmoticonPackage().getGuid();
        cacheDir = CacheFiles.getDir(context, getCachePath(guid));
    }

    private static String getCachePath(String path) {
        return "mmemoji_cache" + File.separator + path;
    }

    /**
     * obtainMessage ties the message to mHandler, so DownloadHandler processes it on the handler's
     * thread.
     */
    private void sendStatus(EmojiDownEntry downloadEntry, int status) {
        Message message = mHandler.obtainMessage();
        message.what = status;
        message.obj = downloadEntry;
        mHandler.sendMessage(message);
    }

    private void loadCachedFile() {
        long size = CacheFiles.getSize(cacheDir);
        if (size > 20971520L) {
            KJLoger.debug(cacheDir + " size has exceed limit." + size);
            CacheFiles.clear(cacheDir, false);
        }
        String fileName = "";
        if (type == 0) {
            fileName = "title_keyboard_icon.png";
        } else if (typeCode.equals("1")) {
            fileName = "THUMB_" + this.fileId +".png";
        } else if (typeCode.equals("2")) {
            fileName = "IMAGE_" + this.fileId +".gif";
        }
        Boolean isSuccess = FileDownloader.download(url, cacheDir, fileName);
        if (isSuccess) {
            sendStatus(downloadEntry, 8);
        } else {
            sendStatus(downloadEntry, 9);
        }
    }

    /**
     * Downloads <guid>.zip with the current time added as a query parameter, so each attempt uses
     * a different URL. If the package carries an MD5, a mismatch deletes the archive and downloads
     * again recursively on the same thread: retries happen while retryCount is 0, 1 or 2, after
     * which 9 is sent. Without an MD5 the archive is extracted unchecked. Each path ends in one
     * status message.
     */
    private void downloadPackage(){
        String urlPath = "https://emoji-cdn.example/"+downloadEntry.getEmoticonPackage().getGuid()+".zip?timestamp="+System.currentTimeMillis();
        long size = CacheFiles.getSize(cacheDir);
        if (size > 20971520L) {
            KJLoger.debug(cacheDir + " size has exceed limit." + size);
            CacheFiles.clear(cacheDir, false);
        }
        Boolean isSuccess = FileDownloader.download(urlPath, cacheDir,downloadEntry.getEmoticonPackage().getGuid()+".zip");
        if (isSuccess) {
            File folder= new File(cacheDir,downloadEntry.getEmoticonPackage().getGuid()+".zip");
            try {
                new Md5Utils();
                String md5= Md5Utils.getFileMd5(folder);
                String emoMd5="";
                if(downloadEntry.getEmoticonPackage().getMd5()!=null){
                    emoMd5=downloadEntry.getEmoticonPackage().getMd5().toString();
                   if(!emoMd5.equals(md5)){
                       if(retryCount<=2){
                           retryCount++;
                           folder.delete();
                           isSuccess =false;
                           // The return ends this call, so only the recursive call reports a
                           // status.
                           downloadPackage();
                           return;
                       }else {
                           folder.delete();
                           isSuccess =false;
                           sendStatus(downloadEntry, 9);
                           return;
                       }
                   }else {
                       ZipExtractor extractor = new ZipExtractor();
                       extractor.extract(folder, cacheDir.getAbsolutePath());
                   }
                }else {
                    ZipExtractor extractor = new ZipExtractor();
                    extractor.extract(folder, cacheDir.getAbsolutePath());
                }
            } catch (ZipException e) {
                e.printStackTrace();
                sendStatus(downloadEntry, 9);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                sendStatus(downloadEntry, 9);
                return;
            }
            // Reached only after extraction, so 8 means the files are already unpacked into
            // cacheDir.
            sendStatus(downloadEntry, 8);
        } else {
            sendStatus(downloadEntry, 9);
        }
    }

    public void setNetworkDownload(Boolean isDownload){
        this.networkDownload=isDownload;
    }

    /**
     * type receives the task's list index from startFileDownloads, while typeCode holds "0", "1"
     * or "2". fileId is the emoticon guid and is empty for the chat icon.
     */
    public void setTaskInfo(String url, int type, String typeCode,String fileId) {
        this.url = url;
        this.type = type;
        this.typeCode = typeCode;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        // On the file path, typeCode "1" with guid g saves the file as THUMB_g.png. Any other
        // typeCode outside index 0 leaves the name empty.
        if(!networkDownload) {
            long size = CacheFiles.getSize(cacheDir);
            if (size > 20971520L) {
                KJLoger.debug(cacheDir + " size has exceed limit." + size);
                CacheFiles.clear(cacheDir, false);
            }
            String fileName = "";
            if (type == 0) {
                fileName = "title_keyboard_icon.png";
            } else if (typeCode.equals("1")) {
                fileName = "THUMB_" + this.fileId + ".png";
            } else if (typeCode.equals("2")) {
                fileName = "IMAGE_" + this.fileId + ".gif";
            }
            Boolean isSuccess = FileDownloader.download(url, cacheDir, fileName);
            if (isSuccess) {
                sendStatus(downloadEntry, 8);
            } else {
                sendStatus(downloadEntry, 9);
            }
        }else {
            downloadPackage();
        }
    }
}

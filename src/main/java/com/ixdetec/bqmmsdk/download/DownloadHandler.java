/*
 * Runs on the scheduler's handler and turns file results from EmojiDownloadTask and the save
 * signal from DbSaveRunnable into entry status, observer notifications and queue advancement.
 * Success messages raise progress until it reaches total_size, and then a background database save
 * starts. The save's completion message marks the entry DONE, broadcasts the new package and lets
 * the scheduler start the next pending entry. A failure message marks the entry FAIL and also
 * releases its slot.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.utils.PreferenceHelper;
import com.ixdetec.bqmmsdk.sdk.SdkSession;
import com.ixdetec.bqmmsdk.utils.DownloadObservable;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry.DownLoadStatus;

final class DownloadHandler extends Handler {

    final DownloadScheduler downloader;

    DownloadHandler(DownloadScheduler downloadScheduler) {
        downloader = downloadScheduler;
    }

    @Override
    public void handleMessage(Message msg) {
        EmojiDownEntry downloadEntry;
        switch (msg.what) {

            case 7:
            case 8:
                downloadEntry = (EmojiDownEntry) msg.obj;
                // Results are counted only while the entry is DOWNLOADING, so successes that
                // arrive after a failure has set FAIL are ignored. With three emoticons total_size
                // is 7: the first six successes only notify progress, and the seventh starts the
                // save.
                if (downloadEntry.status.equals(DownLoadStatus.DOWNLOADING)) {
                    downloadEntry.setProgress(downloadEntry.getProgress() + 1);
                    if (downloadEntry.getProgress() == downloadEntry.getTotal_size()) {
                        new Thread(new DbSaveRunnable(this, downloadEntry)).start();
                    } else {
                        DownloadObservable.getInstance().notifyObservers(downloadEntry);
                    }
                }
                break;
            case 9:
                downloadEntry = (EmojiDownEntry) msg.obj;
                // This replaces the "downloading" value written by handleAction. The
                // onTaskFinished call below removes the package from runningTasks and starts one
                // pending entry.
                PreferenceHelper.write(downloader.mContext, "package_downstate",
                        downloadEntry.getEmoticonPackage().getGuid(),
                        "nomal");
                downloadEntry.status = DownLoadStatus.FAIL;
                DownloadObservable.getInstance().notifyObservers(downloadEntry);
                downloader.onTaskFinished(downloadEntry);
                break;
            // database流程
            case 1000021:
                downloadEntry = (EmojiDownEntry) msg.obj;

                PreferenceHelper.write(downloader.mContext, "package_downstate",
                        downloadEntry.getEmoticonPackage().getGuid(),
                        "nomal");
                downloadEntry.status = DownLoadStatus.DONE;
                if(downloadEntry.getEmoticonPackage().getGuid()!=null&&!downloadEntry.getEmoticonPackage().getGuid().equals("")){
                    SdkSession.markDownloaded(downloadEntry.getEmoticonPackage().getGuid(), "download");
                }
                DownloadObservable.getInstance().notifyObservers(downloadEntry);

                // send notification
                downloader.broadcastPackageAdded(downloadEntry
                                .getEmoticonPackage().getGuid(),
                        downloader.toEmojiPackage(downloadEntry.getEmoticonPackage(),downloadEntry.getIsDefaultPackage()));
                // 判断是否还有需要下载的任务
                downloader.onTaskFinished(downloadEntry);
                break;
            default:
                break;
        }
    }
}

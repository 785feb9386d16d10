/*
 * Handles the package API reply for an entry that had no emoticon list. A successful reply
 * supplies the list and hands the entry back to the scheduler for per-file downloads. An error
 * code or a thrown error ends the entry as failed and frees its slot.
 */
package com.ixdetec.bqmmsdk.download;

import com.ixdetec.baseframe.utils.KJLoger;
import com.ixdetec.baseframe.utils.PreferenceHelper;
import com.ixdetec.bqmmsdk.utils.DownloadObservable;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry.DownLoadStatus;
import com.ixdetec.sop.api.models.ApiResponseObject;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.sdk.ApiCallback;

import java.util.List;

final class EmoticonCallback implements ApiCallback<EmoticonPackage> {

    final DownloadScheduler downloader;

    private final EmojiDownEntry entry;

    EmoticonCallback(DownloadScheduler downloadScheduler, EmojiDownEntry emojiDownEntry) {
        downloader = downloadScheduler;
        this.entry = emojiDownEntry;
    }

    @Override
    public void onResult(ApiResponseObject<EmoticonPackage> response) {
        // Error code 0 means success: the returned list replaces the package's emoticons, and the
        // status becomes DOWNLOADING, which DownloadHandler requires before it counts file
        // results.
        if (response.getErrorCode() == 0) {
            List<Emoticon> emoticicons = response.getData().getEmoticions();
            entry.status = DownLoadStatus.DOWNLOADING;
            entry.getEmoticonPackage().setEmoticions(emoticicons);
            downloader.startFileDownloads(entry);
        } else {
            KJLoger.debug("errorcode=" + response.getErrorCode()+ " when getPackageEmoticion");
            // Resetting the state to "nomal" and calling onTaskFinished lets the next queued
            // package start even though this one failed.
            PreferenceHelper.write(downloader.mContext, "package_downstate",
                    entry.getEmoticonPackage().getGuid(),
                    "nomal");
            entry.status = DownLoadStatus.FAIL;
            DownloadObservable.getInstance().notifyObservers(entry);
            downloader.onTaskFinished(entry);
        }
    }

    @Override
    public void onError(Throwable arg0) {
        KJLoger.debug("onError when getPackageEmoticion");
        PreferenceHelper.write(downloader.mContext, "package_downstate",
                entry.getEmoticonPackage().getGuid(),
                "nomal");
        entry.status = DownLoadStatus.FAIL;
        DownloadObservable.getInstance().notifyObservers(entry);
        downloader.onTaskFinished(entry);
    }
}

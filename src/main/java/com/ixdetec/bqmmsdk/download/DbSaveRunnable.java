/*
 * Writes a finished package and its emoticons to the database on its own thread. It then posts
 * message 1000021 with the entry, so DownloadHandler completes the download on the handler's
 * thread.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Message;

import com.ixdetec.bqmmsdk.utils.EmojiDownEntry;

final class DbSaveRunnable implements Runnable {

    private final EmojiDownEntry entry;

    final DownloadHandler handler;

    DbSaveRunnable(DownloadHandler handler, EmojiDownEntry emojiDownEntry) {
        this.handler = handler;
        this.entry = emojiDownEntry;
    }

    @Override
    public void run() {
        // save to database
        DownloadScheduler.saveToDatabase(entry.getEmoticonPackage(), DownloadScheduler.mContext, entry.getIsDefaultPackage());
        Message msg = new Message();
        msg.what = 1000021;
        msg.obj = entry;
        handler.downloader.mHandler.sendMessage(msg);
    }
}

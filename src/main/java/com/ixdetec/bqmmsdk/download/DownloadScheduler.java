/*
 * Schedules emoji package downloads: it limits how many packages start directly, queues the rest,
 * and splits each package into per-file or whole-archive tasks on a shared ten-thread pool. An
 * entry either already carries its emoticon list or gets one from the package API through
 * EmoticonCallback, which then calls startFileDownloads. Workers report to mHandler, which saves
 * finished packages, broadcasts them and calls onTaskFinished to free the slot and start the next
 * queued entry. runningTasks and pendingQueue are the state these paths share.
 */
package com.ixdetec.bqmmsdk.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdetec.baseframe.utils.FileUtils;
import com.ixdetec.baseframe.utils.PreferenceHelper;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmsdk.sdk.BQMMDBService;
import com.ixdetec.bqmmsdk.sdk.SdkSession;
import com.ixdetec.bqmmsdk.utils.EmojiDownEntry;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.sdk.impl.PackageServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public final class DownloadScheduler {

    private LocalBroadcastManager broadcastManager;

    private static DownloadScheduler instance;

    private static ExecutorService executor;

    static Context mContext;

    /**
     * Holds the packages in progress, keyed by package guid; handleAction compares its size
     * against the limit of two. A second entry with the same guid replaces the first.
     */
    HashMap<String, EmojiDownEntry> runningTasks = new HashMap<String, EmojiDownEntry>();

    /**
     * Holds entries waiting for a slot; onTaskFinished takes them out in FIFO order, one per
     * finished package.
     */
    LinkedBlockingDeque<EmojiDownEntry> pendingQueue = new LinkedBlockingDeque<EmojiDownEntry>();

    /**
     * Built with the instance through the no-argument Handler constructor, so it binds to the
     * Looper of the thread that first calls getInstance. That thread must have a Looper, or
     * construction throws.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new DownloadHandler(DownloadScheduler.this);


    /**
     * Lazily builds the singleton together with the static executor and application context. Both
     * are assigned only here, so the static members that read mContext depend on this having run
     * first.
     */
    public static synchronized DownloadScheduler getInstance() {
        if (instance == null) {
            instance = new DownloadScheduler();
            executor = Executors.newFixedThreadPool(10);
            mContext = BQMM.getInstance().getApplicationContext();
        }
        return instance;
    }

    /**
     * Maps the API package model onto the local EmojiPackage bean and marks it downloaded. The
     * local chat-icon path is resolved by FileUtils with an empty emoticon guid and kind 0.
     */
    static EmojiPackage toEmojiPackage(EmoticonPackage emoticionPackage,String isDefalult) {
        EmojiPackage pack = new EmojiPackage();
        pack.setAuthor(emoticionPackage.getAuthor());
        pack.setBanner(emoticionPackage.getBanner());
        pack.setChatIcon(emoticionPackage.getChatIcon());
        pack.setPathofchatIcon(FileUtils.getpathBypackageid(mContext,
                emoticionPackage.getGuid(), "", 0));

        pack.setCopyright(emoticionPackage.getCopyright());
        pack.setCover(emoticionPackage.getCover());
        pack.setCreatetime(emoticionPackage.getCreatetime());
        pack.setDisplayOrder(emoticionPackage.getDisplayOrder());
        pack.setGuid(emoticionPackage.getGuid());
        pack.setIntro(emoticionPackage.getIntro());
        pack.setName(emoticionPackage.getName());
        pack.setType(emoticionPackage.getType());
        pack.setUpdatetime(emoticionPackage.getUpdatetime());
        pack.setIshaddown(true);
        pack.setIsDefaultPackage(isDefalult);
        pack.setPromotion(emoticionPackage.getPromotion());
        pack.setIs_emoji(emoticionPackage.getIs_emoji());
        pack.setRecommend_pic(emoticionPackage.getRecommend_pic());
        return pack;

    }


    /**
     * Saves the package row first, then one Emoji row per emoticon. Thumbnail and image paths use
     * kinds 1 and 2, the same codes startFileDownloads gives thumbnails and main images. An empty
     * emoticon list saves only the package.
     */
    static void saveToDatabase(EmoticonPackage emoticionPackage, Context mContext,String isDefalult) {
        BQMMDBService service = new BQMMDBService(mContext);
        service.saveEmojiPackage(toEmojiPackage(emoticionPackage,isDefalult));
        for (int i = 0; i < emoticionPackage.getEmoticions().size(); i++) {
            Emoji pack = new Emoji();
            Emoticon temp = emoticionPackage.getEmoticions().get(i);
            pack.setEmoCode(temp.getEmoCode());
            pack.setEmoText(temp.getEmoText());
            pack.setGuid(temp.getGuid());
            pack.setMainImage(temp.getMainImage());
            pack.setThumbail(temp.getThumbail());
            pack.setPackageId(emoticionPackage.getGuid());
            pack.setPathofThumb(FileUtils.getpathBypackageid(mContext,
                    emoticionPackage.getGuid(), temp.getGuid(), 1));
            pack.setPathofImage(FileUtils.getpathBypackageid(mContext,
                    emoticionPackage.getGuid(), temp.getGuid(), 2));
            pack.setIsDefaultEmoji(isDefalult);
            pack.setIsEmoji(emoticionPackage.getIs_emoji());
            service.saveEmoji(pack);
        }
    }

    /**
     * Archive path: a single task downloads and unpacks the package zip, so the handler receives
     * one result message for it.
     */
    private void startNetworkTask(EmojiDownEntry emojiDownEntry) {
            EmojiDownloadTask networkTask = new EmojiDownloadTask(emojiDownEntry, mHandler);
            networkTask.setNetworkDownload(true);
            executor.execute(networkTask);
    }

    /**
     * Used when the entry has no emoticon list yet: it asks the package API for the list, and
     * EmoticonCallback then continues with startFileDownloads or reports failure. The entry is
     * recorded in runningTasks, so it holds a slot while the request is pending.
     */
    final void requestPackage(EmojiDownEntry emojiDownEntry) {
        PackageServiceImpl service = (PackageServiceImpl) SdkSession.getInstance().getService(
                PackageServiceImpl.class.getName());
        service.getPackageEmoticons(emojiDownEntry.getEmoticonPackage().getGuid(), SdkSession.getAppKey(),
                SdkSession.getAppSecret(), SdkSession.getAccessToken(),
                new EmoticonCallback(this, emojiDownEntry));
        runningTasks.put(emojiDownEntry.getEmoticonPackage().getGuid(), emojiDownEntry);
    }

    /**
     * Called when a package ends, whether done or failed. It releases the package's guid and
     * starts at most one queued entry, choosing file downloads or an API request as handleAction
     * does, without checking the slot limit again.
     */
    final void onTaskFinished(EmojiDownEntry emojiDownEntry) {
        if (runningTasks.size() > 0 && runningTasks.containsKey(emojiDownEntry.getEmoticonPackage().getGuid())) {
            runningTasks.remove(emojiDownEntry.getEmoticonPackage().getGuid());
        }
        emojiDownEntry = pendingQueue.poll();
        if (emojiDownEntry != null){
            if (emojiDownEntry.getEmoticonPackage().getEmoticions() != null
                    && emojiDownEntry.getEmoticonPackage().getEmoticions().size() > 0) {
                startFileDownloads(emojiDownEntry);
            }else {
                requestPackage(emojiDownEntry);
            }
        }
    }

    /**
     * Splits one package into 2n+1 tasks: index 0 is the chat icon (type "0"), 1..n are the
     * thumbnails ("1") and n+1..2n are the main images ("2"). With n=3, index 5 maps to emoticon
     * (5-1)-3 = 1's main image. Progress restarts at 0, and total_size = 2n+1 is what
     * DownloadHandler uses to detect completion.
     */
    final void startFileDownloads(EmojiDownEntry emojiDownEntry) {
        List<Emoticon> list_emo=emojiDownEntry.getEmoticonPackage().getEmoticions();
        EmoticonPackage pack=emojiDownEntry.getEmoticonPackage();
        runningTasks.put(pack.getGuid(), emojiDownEntry);
        emojiDownEntry.setProgress(0);
        emojiDownEntry.setTotal_size((list_emo.size()*2)+1);
        // Overrides any flag the caller set; saveToDatabase later stores this value for the
        // package and its emoticons.
        emojiDownEntry.setIsDefaultPackage("1");

        List<Map<String, String>> urlList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < (list_emo.size()*2)+1; i++) {
            Map<String, String> urlMap = new HashMap<String, String>();
            if(i==0){
                urlMap.put("url", pack.getChatIcon());
                urlMap.put("guid", "");
                urlMap.put("type", "0");
            }else if(i>0&&i<=list_emo.size()){
                urlMap.put("url", list_emo.get(i-1).getThumbail());
                urlMap.put("guid", list_emo.get(i-1).getGuid());
                urlMap.put("type", "1");
            }else {
                urlMap.put("url", list_emo.get((i-1)-(list_emo.size())).getMainImage());
                urlMap.put("guid", list_emo.get((i-1)-(list_emo.size())).getGuid());
                urlMap.put("type", "2");
            }
            urlList.add(urlMap);
        }
        for (int i = 0; i < urlList.size(); i++) {
            String url=urlList.get(i).get("url");
            String type=urlList.get(i).get("type");
            String gic=urlList.get(i).get("guid");
            // Each task receives its list index as its type, so EmojiDownloadTask treats only
            // index 0 as the chat icon. The tasks run concurrently and may finish in any order.
            EmojiDownloadTask networkTask = new EmojiDownloadTask(emojiDownEntry, mHandler);
            networkTask.setTaskInfo(url, i, type,gic);
            networkTask.setNetworkDownload(false);
            executor.execute(networkTask);
        }
    }

    private void fetchPackageDetail(EmojiDownEntry emojiDownEntry) {
        PackageServiceImpl service = (PackageServiceImpl) SdkSession.getInstance()
                .getService(PackageServiceImpl.class.getName());
            service.getPackageEmoticons(emojiDownEntry.getEmoticonPackage().getGuid(),
                    SdkSession.getAppKey(), SdkSession.getAppSecret(),
                    SdkSession.getAccessToken(),
                    new EmoticonCallback(this, emojiDownEntry));

    }

    /**
     * Both actions first store "downloading" as the package state, which DownloadHandler and
     * EmoticonCallback reset to "nomal" when the package finishes or fails. If two or more
     * packages are already in runningTasks, the entry is queued instead of started.
     */
    public void handleAction(final int action, final EmojiDownEntry emojiDownEntry) {
        switch (action) {
            // download the package's files one by one
            case 1:
                PreferenceHelper.write(BQMM.getInstance().getApplicationContext(), "package_downstate",
                        emojiDownEntry.getEmoticonPackage().getGuid(), "downloading");
                if(runningTasks.size() >= 2){
                    pendingQueue.offer(emojiDownEntry);
                }else if (emojiDownEntry.getEmoticonPackage().getEmoticions() != null
                        && emojiDownEntry.getEmoticonPackage().getEmoticions().size() > 0) {
                    startFileDownloads(emojiDownEntry);
                } else {
                    requestPackage(emojiDownEntry);
                }
                break;
            // download the package as a single zip archive
            case 4:
                PreferenceHelper.write(BQMM.getInstance().getApplicationContext(), "package_downstate",
                        emojiDownEntry.getEmoticonPackage().getGuid(), "downloading");
                if(runningTasks.size() >= 2){
                    pendingQueue.offer(emojiDownEntry);
                }else {
                    startNetworkTask(emojiDownEntry);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends the event through LocalBroadcastManager with action "notification_package", so only
     * receivers registered there see it. The content extra carries the package guid, and the
     * action extra marks the package as added.
     */
    protected void broadcastPackageAdded(String content,
                                        EmojiPackage emojiPackage) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
            Intent intent = new Intent("notification_package");
            intent.putExtra("notification_package", "1");
            intent.putExtra("packagechange_action",
                    "packagechange_action_add");
            intent.putExtra("packagechange_content",
                    content);
            intent.putExtra("packagechange_package", emojiPackage);
            broadcastManager.sendBroadcast(intent);
    }



}

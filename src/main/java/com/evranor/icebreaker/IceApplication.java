/*
 * Runs once when the process starts and sets up shared services in a fixed order: it stores itself
 * as a static singleton, begins tracking live activities through lifecycle callbacks, then starts
 * the local database, image loader, IM custom attachment parser, push, location, app config and
 * audio. Only the inner tracker adds to or removes from the activity list. exitApplication
 * finishes whatever is in that list.
 */
package com.evranor.icebreaker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.activeandroid.ActiveAndroid;
import com.evranor.icebreaker.chat.FlashAttachmentParser;
import com.evranor.icebreaker.chat.audio.AudioUtil;
import com.evranor.icebreaker.config.AppConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylarix.common.BaseApplication;
import com.sylarix.common.util.BaiduLocationUtil;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口: 初始化数据库、图片加载、云信、推送、定位、录音与播放, 再向服务器发送 init.
 */
public class IceApplication extends BaseApplication {
    /**
     * Set in onCreate. getInstance and getContext return null until then.
     */
    private static IceApplication instance;

    /** 已创建、还未销毁的页面 */
    private final List<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the initialisers below, so any of them that call getInstance or getContext
        // receive this object rather than null.
        instance = this;
        // Registered before any activity exists, so the list sees every activity created from here
        // on.
        registerActivityLifecycleCallbacks(new ActivityTracker());

        ActiveAndroid.initialize(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new FlashAttachmentParser());
        JPushInterface.init(this);
        BaiduLocationUtil.getInstance().start();
        AppConfig.init(this);
        AudioUtil.init();
    }

    public static IceApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 关闭所有已打开的页面 (退出登录时, 在打开登录页之后调用: 新页面还未创建, 不在其中).
     */
    public void exitApplication() {
        // Loops over a copy, because onActivityDestroyed removes entries from the live list and
        // must not change it during the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Entries are appended, so the list keeps creation order.
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        /**
         * The callbacks from here on have empty bodies; only creation and destruction change the
         * list.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}

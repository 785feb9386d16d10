// Stand-in for ShareSDK (MobTech, cn.sharesdk.framework.ShareSDK), which no registry serves: the
// members the app calls. The platforms' apps (WeChat, QQ, Weibo) are not on this machine, so every
// sign-in and share reports an error through the platform's PlatformActionListener.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class ShareSDK {

    private static final List<String> PLATFORMS = Arrays.asList("Wechat", "WechatMoments", "QQ", "SinaWeibo");

    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** The platform of that name ("Wechat", "WechatMoments", "QQ", "SinaWeibo"), null for others. */
    public static Platform getPlatform(String name) {
        if (name == null || !PLATFORMS.contains(name)) {
            return null;
        }
        return new Platform(name);
    }
}

/*
 * Turns an incoming URI into an in-app page launch and then finishes without showing anything
 * itself. The "type" query parameter is looked up in map, and unknown types are rejected with a
 * toast. For "web" the "data" parameter is parsed as JSON ActivityData and its URL is checked for
 * scheme and host before a WebParam is built. Every other type hands the parameter class name from
 * paramNameMap and the raw data string to FlowController.launchPageByString. The activity finishes
 * on every path, including a missing URI.
 */
package com.evranor.icebreaker.view.base;

import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evranor.icebreaker.flow.BigImageParam;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.CompleteInfoParam;
import com.evranor.icebreaker.flow.FlashImageParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.FulfilTaskParam;
import com.evranor.icebreaker.flow.GameFlowParam;
import com.evranor.icebreaker.flow.HeartDetailParam;
import com.evranor.icebreaker.flow.InterestParam;
import com.evranor.icebreaker.flow.LuckParam;
import com.evranor.icebreaker.flow.MoreFriendParam;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.flow.PickVideoParam;
import com.evranor.icebreaker.flow.PlayVideoParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.PublishHeartParam;
import com.evranor.icebreaker.flow.SelectGameParam;
import com.evranor.icebreaker.flow.TaskParam;
import com.evranor.icebreaker.flow.UserCpParam;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.remote.base.ApiService;
import com.evranor.icebreaker.remote.data.activity.ActivityData;
import com.evranor.icebreaker.remote.data.rank.ChartData;
import com.evranor.icebreaker.remote.data.user.NameData;
import com.evranor.icebreaker.remote.data.user.SignatureData;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.pay.AlipayParam;
import com.sylarix.common.view.CustomedToast;

import java.util.Arrays;
import java.util.HashMap;

public class RouterActivity extends UiActivity {
   /**
    * Maps the query type to a page; its key set also serves as the list of accepted types, e.g.
    * type=settings launches ActivityType.settings.
    */
   static HashMap<String,ActivityType> map = new HashMap<>();
    static  {
        map.put("login",  ActivityType.login);
        map.put(  "tab_main", ActivityType.tab_main);
        map.put(  "complete_info", ActivityType.complete_info);
        map.put(  "pick_photo", ActivityType.pick_photo);
        map.put(  "pick_video", ActivityType.pick_video);
        map.put(  "index",  ActivityType.index);
        map.put(  "image", ActivityType.image);
        map.put("settings",  ActivityType.settings);
        map.put(  "feedback", ActivityType.feedback);
        map.put(  "image_preview", ActivityType.image_preview);
        map.put(  "flash_image_preview", ActivityType.flash_image_preview);

        map.put(  "my_follows",  ActivityType.my_follows);
        map.put(  "free_award", ActivityType.free_award);
        map.put(  "vip",  ActivityType.vip);
        map.put(  "diamond", ActivityType.diamond);
        map.put(  "my_gift", ActivityType.my_gift);
        map.put(  "challenge_game", ActivityType.challenge_game);

        map.put(  "my_challenge",  ActivityType.my_challenge);
        map.put(  "web",  ActivityType.web);
        map.put(  "detail",  ActivityType.detail);
        map.put(  "single_chat",  ActivityType.single_chat);
        map.put(  "pay",  ActivityType.pay);
        map.put(  "task_level",  ActivityType.task_level);

        map.put(  "task_list",  ActivityType.task_list);
        map.put(  "task_assign", ActivityType.task_assign);
        map.put(  "city_select", ActivityType.city_select);
        map.put(  "interest_select", ActivityType.interest_select);
        map.put(  "task_fulfil",  ActivityType.task_fulfil);
        map.put(  "more_friend", ActivityType.more_friend);

        map.put(  "welcome", ActivityType.welcome);
        map.put(  "game_rule", ActivityType.game_rule);
        map.put(  "select_game", ActivityType.select_game);
        map.put(  "system_message", ActivityType.system_message);
        map.put(  "cp_rank", ActivityType.cp_rank);
        map.put(  "exclusive_task", ActivityType.exclusive_task);

        map.put(  "heart_detail",  ActivityType.heart_detail);
        map.put(  "about_us",  ActivityType.about_us);
        map.put(  "game_detail", ActivityType.game_detail);
        map.put(  "game_web", ActivityType.game_web);
        map.put(  "history_chat", ActivityType.history_chat);
        map.put(  "edit_name", ActivityType.edit_name);

        map.put(  "ranking_rule",   ActivityType.ranking_rule);
        map.put(  "feed_share", ActivityType.feed_share);
        map.put(  "search_user", ActivityType.search_user);
        map.put(  "pairing",  ActivityType.pairing);
        map.put(  "grade", ActivityType.grade);
        map.put(  "edit_signature", ActivityType.edit_signature);

        map.put(  "auth_baseinfo", ActivityType.auth_baseinfo);
        map.put(  "withdraw", ActivityType.withdraw);
        map.put(  "income",  ActivityType.income);
        map.put(  "auth_result", ActivityType.auth_result);
        map.put(  "publish_heart", ActivityType.publish_heart);
        map.put(  "rank_detail", ActivityType.rank_detail);

        map.put(  "custom_impression", ActivityType.custom_impression);
        map.put(  "video_player", ActivityType.video_player);
        map.put(  "chat_hall", ActivityType.chat_hall);
        map.put( "luck", ActivityType.luck);
    }

    /**
     * Same keys as map; each value is the class the data string is read into, or null when the
     * page takes no parameter.
     */
    static HashMap<String,Class> paramNameMap = new HashMap<>();
    static {
        paramNameMap.put("login",null);
        paramNameMap.put(  "tab_main", null);
        paramNameMap.put(  "complete_info", CompleteInfoParam.class);
        paramNameMap.put(  "pick_photo", PickPhotoParam.class);
        paramNameMap.put(  "pick_video", PickVideoParam.class);
        paramNameMap.put(  "index",  null);
        paramNameMap.put(  "image", BigImageParam.class);
        paramNameMap.put("settings",  null);
        paramNameMap.put(  "feedback",  null);
        paramNameMap.put(  "image_preview", null);
        paramNameMap.put(  "flash_image_preview", FlashImageParam.class);

        paramNameMap.put(  "my_follows",  null);
        paramNameMap.put(  "free_award",  null);
        paramNameMap.put(  "vip",  null);
        paramNameMap.put(  "diamond",  null);
        paramNameMap.put(  "my_gift",  null);
        paramNameMap.put(  "challenge_game",  null);

        paramNameMap.put(  "my_challenge",  null);
        paramNameMap.put(  "web",  WebParam.class);
        paramNameMap.put(  "detail",  ProfileDetailParam.class);
        paramNameMap.put(  "single_chat",  ChatParam.class);
        paramNameMap.put(  "pay",  AlipayParam.class);
        paramNameMap.put(  "task_level",  TaskParam.class);

        paramNameMap.put(  "task_list",  TaskParam.class);
        paramNameMap.put(  "task_assign",  TaskParam.class);
        paramNameMap.put(  "city_select",  null);
        paramNameMap.put(  "interest_select",  InterestParam.class);
        paramNameMap.put(  "task_fulfil",  FulfilTaskParam.class);
        paramNameMap.put(  "more_friend",  MoreFriendParam.class);

        paramNameMap.put(  "welcome",  null);
        paramNameMap.put(  "game_rule",  null);
        paramNameMap.put(  "select_game", SelectGameParam.class);
        paramNameMap.put(  "system_message",  null);
        paramNameMap.put(  "cp_rank",  UserCpParam.class);
        paramNameMap.put(  "exclusive_task",  null);

        paramNameMap.put(  "heart_detail",  HeartDetailParam.class);
        paramNameMap.put(  "about_us",  null);
        paramNameMap.put(  "game_detail",  null);
        paramNameMap.put(  "game_web",  GameFlowParam.class);
        paramNameMap.put(  "history_chat",  null);
        paramNameMap.put(  "edit_name",  NameData.class);

        paramNameMap.put(  "ranking_rule",  null);
        paramNameMap.put(  "feed_share",  null);
        paramNameMap.put(  "search_user",  null);
        paramNameMap.put(  "pairing",  null);
        paramNameMap.put(  "grade",  null);
        paramNameMap.put(  "edit_signature",  SignatureData.class);

        paramNameMap.put(  "auth_baseinfo",  null);
        paramNameMap.put(  "withdraw",  null);
        paramNameMap.put(  "income",  null);
        paramNameMap.put(  "auth_result",  null);
        paramNameMap.put(  "publish_heart",  PublishHeartParam.class);
        paramNameMap.put(  "rank_detail",  ChartData.class);

        paramNameMap.put(  "custom_impression",  null);
        paramNameMap.put(  "video_player",  PlayVideoParam.class);
        paramNameMap.put(  "chat_hall",  null);
        paramNameMap.put(  "luck",  LuckParam.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            // Either parameter is null when absent; a null type finds no entry in map and is
            // rejected below.
            String type = uri.getQueryParameter("type");
            String data = uri.getQueryParameter("data");
            if (map.get(type) == null) {
                finish();
                CustomedToast.info("uri异常");
                return;
            }
            String dataClassName;
            // Web pages are handled apart from the generic path because their URL is checked
            // before anything is launched.
            if ("web".equals(type)) {
                ActivityData activityData;
                try {
                    // Malformed JSON is caught and a null data string makes Gson return null, so
                    // both cases end in the rejection below.
                    activityData = new Gson().fromJson(data, ActivityData.class);
                } catch (JsonParseException e) {
                    activityData = null;
                }
                // 网页会带上登录的 accessToken, 只打开应用自己的 http/https 网页: 接口地址的主机, 或应用自己的页面所在的主机
                Uri page = Uri.parse(activityData == null || activityData.url == null ? "" : activityData.url);
                // String.valueOf turns a missing scheme into "null", which fails; matches needs
                // the whole string, so only lowercase http or https pass. The host must equal a
                // listed host exactly, so subdomains fail. For example, https on the API host
                // passes, while ftp on the same host fails.
                if (activityData == null || !String.valueOf(page.getScheme()).matches("https?")
                        || !Arrays.asList(Uri.parse(ApiService.getApiUrl()).getHost(), "image.example", "image.example-cdn.example", "images.app.example").contains(page.getHost())) {
                    finish();
                    CustomedToast.info("uri异常");
                    return;
                }
                WebParam param = new WebParam();
                param.setData(activityData);
                param.setUrl(activityData.url);
                // Only share equal to 1 sets the "activity" type; any other value leaves it unset.
                if (1==activityData.share){
                    param.setType("activity");
                }
                param.setTitle(activityData.title);
                FlowController.launchPage(this, map.get(type), param);
            } else {
                // For example, type=detail passes ProfileDetailParam's fully qualified name, and
                // types mapped to null pass a null name; the data string goes on unparsed and may
                // be null.
                if (paramNameMap.get(type) == null) dataClassName = null;
                else dataClassName = paramNameMap.get(type).getName();
                FlowController.launchPageByString(this, map.get(type), dataClassName, data);
            }
        }
        // Reached after a successful launch or when there is no URI; the rejection paths finish
        // above before returning.
        finish();
    }
}

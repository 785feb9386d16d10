/*
 * Settings screen with four toggles: do-not-disturb, limited-time recommendation, vibration and
 * sound. Do-not-disturb, vibration and sound keep their on/off flag in local preferences, which
 * read as true when never saved; each click flips the stored flag and redraws that toggle's
 * open/close view pair from it. The limited-time toggle instead reads bit 0x4000 of the in-memory
 * user op value, sends a server request, and on success re-fetches the profile into the memory
 * model. Vibration and sound changes are also pushed into the NIM SDK's status-bar notification
 * config. The view lookups in onCreate must run before the set...State methods, which touch those
 * views directly.
 */
package com.evranor.icebreaker.view.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.nodisturb.NoDisturbAction;
import com.evranor.icebreaker.remote.action.setting.LimitTimeAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.nodisturb.NoDisturbData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.view.CustomedToast;

/**
 * 通用设置activity
 */
public class CommonSetActivity extends BaseActivity {

    /**
     * Title bar fragment from the layout; its label is set once in onCreate.
     */
    private TextTitleFragment titleFragment;

    /**
     * Clickable do-not-disturb row and its two mutually exclusive indicator views; exactly one of
     * open/close is visible after each redraw.
     */
    private View disturb_layout;
    private View disturb_switch_layout_open;
    private View disturb_switch_layout_close;

    /**
     * limit_layout is the clickable switch row, while limitLayout is the whole limited-time
     * section that showManSetting hides.
     */
    private View limit_layout;
    private RelativeLayout limitLayout;
    private View limit_switch_open;
    private View limit_switch_close;

    /**
     * Vibration row and indicators, driven by the "vibrationOpen" preference.
     */
    private View vibration_layout;
    private View vibration_switch_open;
    private View vibration_switch_close;

    /**
     * Sound row and indicators, driven by the "voiceOpen" preference.
     */
    private View voice_layout;
    private View voice_switch_open;
    private View voice_switch_close;
    /**
     * Hidden together with the limited-time section when that section is not shown.
     */
    private TextView femaleSetting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_set);

        titleFragment = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_common_set);
        titleFragment.setTitleLabel("设置");

        // vibration
        vibration_layout = findViewById(R.id.vibration_switch_layout);
        vibration_switch_open = findViewById(R.id.vibration_switch_layout_open);
        vibration_switch_close = findViewById(R.id.vibration_switch_layout_close);

        // disturb
        disturb_layout = findViewById(R.id.disturb_switch_layout);
        disturb_switch_layout_open = findViewById(R.id.disturb_switch_layout_open);
        disturb_switch_layout_close = findViewById(R.id.disturb_switch_layout_close);
        disturb_layout.setOnClickListener(disturbListener);
        setDisturbState();
        // limit time
        limitLayout = findViewById(R.id.limit_layout);
        limit_layout= findViewById(R.id.limit_switch_layout);
        limit_switch_open = findViewById(R.id.limit_switch_layout_open);
        limit_switch_close = findViewById(R.id.limit_switch_layout_close);
        limit_layout.setOnClickListener(limitListener);
        femaleSetting = findViewById(R.id.female_setting);
        // vibration
        setVibrationState();
        vibration_layout.setOnClickListener(vibrationListener);

        // voice
        voice_layout = findViewById(R.id.voice_switch_layout);
        voice_switch_open = findViewById(R.id.voice_switch_layout_open);
        voice_switch_close = findViewById(R.id.voice_switch_layout_close);
        // Must run after the limit views and femaleSetting are looked up above, because both
        // branches touch them.
        showManSetting();
        setVoiceState();
        voice_layout.setOnClickListener(voiceListener);
    }

    /**
     * Shows the limited-time section only when the in-memory profile's sex is "F": "F" maps to
     * "M", which draws the limit state; "M", null or anything else maps to "F", which hides the
     * section and femaleSetting.
     */
    public void showManSetting(){
        String  sex ;
        if ("F".equals(ModelManager.getMemoryModel().getUserProfile().sex)) {
            sex = "M" ;
        }else{
            sex = "F" ;
        }
        if ("M".equals(sex)){
            setLimitState();
        }else{
            limitLayout.setVisibility(View.GONE);
            femaleSetting.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener disturbListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unsaved means true, so the first click sends "1" and then stores false.
            boolean  state = PreferencesAccessor.get("").getSavedBooleanDefaultTrue("disturbOpen");
            if (!state){
                toDisturbStatus("0" , "update");
            }else {
                toDisturbStatus("1" , "update");
            }
            // The flag is saved and redrawn right away, without waiting for the request; the toast
            // comes later from the request callback.
            PreferencesAccessor.get("").saveBoolean("disturbOpen", !state);
            setDisturbState();
        }
    };

    private View.OnClickListener limitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int profileOpvalue = ModelManager.getMemoryModel().getUserOpValue() ;
            //0b0100 0000 0000 0000
            if ((profileOpvalue & 0x4000) == 0x4000){
                limitTimeAction("y");
                limit_switch_close.setVisibility(View.GONE);
                limit_switch_open.setVisibility(View.VISIBLE);
                CustomedToast.info("限时推荐打开");
            }else{
                limitTimeAction("n");
                limit_switch_close.setVisibility(View.VISIBLE);
                limit_switch_open.setVisibility(View.GONE);
                CustomedToast.info("限时推荐关闭");
            }
        }
    };

    // 限时推荐
    private void limitTimeAction(String open) {
        // The request's result only triggers a profile re-fetch on success; a failure changes
        // nothing here, and the switch keeps the state drawn by the click.
        final LimitTimeAction limitTimeAction = new LimitTimeAction(open);
        limitTimeAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                //  成功之后从新拉取profile
                if (action.isSuccess()){
                    qurryprofile(ModelManager.getMemoryModel().getMyUserId());
                }
            }
        }).enquene(null);
    }

    /**
     * Fetches the profile for the given user and replaces the memory model's profile with it on
     * success; on failure the old profile stays.
     */
    private void qurryprofile(long  userId){
        final  QueryProfileAction queryProfileAction = new QueryProfileAction(userId);
        queryProfileAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()){
                    UserProfileData  data = queryProfileAction.getData(UserProfileData.class);

                    ModelManager.getMemoryModel().setUserProfile(data);
                }
            }
        }).enquene(null);

    }

    /**
     * The toast names the new state (a stored false announces vibration on). optionSDK runs after
     * the save because it reads both flags back from preferences.
     */
    private View.OnClickListener vibrationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean  state = PreferencesAccessor.get("").getSavedBooleanDefaultTrue("vibrationOpen");
            if (!state){
                CustomedToast.info("震动打开");
            }else{
                CustomedToast.info("震动关闭");
            }
            PreferencesAccessor.get("").saveBoolean("vibrationOpen", !state);
            optionSDK();
            setVibrationState();
        }
    };

    /**
     * Same flow as vibration, on the "voiceOpen" flag: toast for the new state, save the inverted
     * flag, push the SDK config, then redraw.
     */
    private View.OnClickListener voiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean  state = PreferencesAccessor.get("").getSavedBooleanDefaultTrue("voiceOpen");
            if (!state){
                CustomedToast.info("声音打开");
            }else{
                CustomedToast.info("声音关闭");
            }
            PreferencesAccessor.get("").saveBoolean("voiceOpen", !state);
            optionSDK();
            setVoiceState();
        }
    };

    // 根据本地保存的免打扰设置显示开关状态
    private void setDisturbState() {
        boolean stateOpen = PreferencesAccessor.get("").getSavedBooleanDefaultTrue("disturbOpen");
        if (!stateOpen){
            disturb_switch_layout_close.setVisibility(View.GONE);
            disturb_switch_layout_open.setVisibility(View.VISIBLE);
        }else{
            disturb_switch_layout_close.setVisibility(View.VISIBLE);
            disturb_switch_layout_open.setVisibility(View.GONE);
        }
    }

    // 设定免打扰设置是否开启
    private void toDisturbStatus(String  type , String  action) {
        NoDisturbAction noDisturbAction = new NoDisturbAction(type, action);
        noDisturbAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()){
                    NoDisturbData noDisturbData = (NoDisturbData) action.getData(NoDisturbData.class);
                    if ("1".equals(noDisturbData.type)){
                        CustomedToast.info("免打扰开启");
                    }else {
                        CustomedToast.info("免打扰关闭");
                    }
                }
            }
        }).enquene(null);
    }


    // 限时推荐状态
    private void setLimitState() {
        int profileOpvalue = ModelManager.getMemoryModel().getUserOpValue() ;
        //0b0100 0000 0000 0000
        if ((profileOpvalue & 0x4000) == 0x4000){
            limit_switch_close.setVisibility(View.VISIBLE);
            limit_switch_open.setVisibility(View.GONE);
        }else{
            limit_switch_close.setVisibility(View.GONE);
            limit_switch_open.setVisibility(View.VISIBLE);
        }
    }

    // 根据本地设置显示震动是否开启
    private void setVibrationState() {
        boolean  stateOpen = PreferencesAccessor.get("").getSavedBooleanDefaultTrue("vibrationOpen") ;
        if (stateOpen){
            vibration_switch_close.setVisibility(View.GONE);
            vibration_switch_open.setVisibility(View.VISIBLE);
        }else{
            vibration_switch_open.setVisibility(View.GONE);
            vibration_switch_close.setVisibility(View.VISIBLE);
        }
    }
    // 根据本地设置显示声音是否开启
    private void setVoiceState() {
        boolean  stateOpen = PreferencesAccessor.get("").getSavedBooleanDefaultTrue("voiceOpen") ;
        if (stateOpen){
            voice_switch_close.setVisibility(View.GONE);
            voice_switch_open.setVisibility(View.VISIBLE);
        }else{
            voice_switch_open.setVisibility(View.GONE);
            voice_switch_close.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Builds a fresh config on each call from both stored flags, so vibrate and ring always match
     * preferences together; any other field keeps a new config's value.
     */
    private void optionSDK(){
        boolean vibrationStatus = PreferencesAccessor.get("").getSavedBooleanDefaultTrue("vibrationOpen") ;
        boolean voiceStatus = PreferencesAccessor.get("").getSavedBooleanDefaultTrue("voiceOpen") ;
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();

        if(vibrationStatus){
            config.vibrate = true;
        } else {
            config.vibrate = false;
        }

        if(voiceStatus){
            config.ring = true;
        } else {
            config.ring = false;
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(config);

    }
    @Override
    public ActivityType getType() {
        return ActivityType.common_set ;
    }
}

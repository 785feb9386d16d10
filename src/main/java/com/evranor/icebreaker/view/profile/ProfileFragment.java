/*
 * Builds and keeps current the user's own profile tab: a header with avatar, nickname, id, gender
 * and VIP icon, a verification badge, and a column of rows that each open another page through
 * FlowController. initView reads the cached profile and flags from ModelManager's memory model
 * once, then EventBus handlers patch single labels as balance, VIP, level, name, avatar or
 * verification state change elsewhere. The inflated view is cached in a field and reused by later
 * onCreateView calls until onLowMemory drops it. The header and completion banner first fetch a
 * fresh profile with a remote action and navigate from its callback.
 */
package com.evranor.icebreaker.view.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.event.AccountModelEvent;
import com.evranor.icebreaker.event.AuthEvent;
import com.evranor.icebreaker.event.AuthStatusEvent;
import com.evranor.icebreaker.event.DiamondEvent;
import com.evranor.icebreaker.event.MyLevelEvent;
import com.evranor.icebreaker.event.UpdateNameEvent;
import com.evranor.icebreaker.event.UpdateProfileEvent;
import com.evranor.icebreaker.event.UpdateVipEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.task.LiftBanAction;
import com.evranor.icebreaker.remote.action.user.CheckDiamondAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.base.BaseAuthRequest;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.user.CheckDiamondData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.util.UserOpValueUtil;
import com.evranor.icebreaker.util.VipUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.base.GuidePageFragment;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Serves as the click listener for most rows, dispatching by view id in onClick, and as a guide
 * callback that ignores touches.
 */
public class ProfileFragment extends BaseFragment
        implements View.OnClickListener, GuidePageFragment.GuideCallback {

    /**
     * Root view inflated once; while it is non-null, initView has already wired every holder to
     * it, so onCreateView skips both steps.
     */
    private View content;
    private ProfileHolder profile;
    private ItemHolder myGrade;
    private ItemHolder myJob;
    private ItemHolder myIncome;
    private ItemHolder myDiamond;
    private ItemHolder myGift;
    private ItemHolder myVip;
    private ItemHolder freeAward;
    private ItemHolder customService;
    private ItemHolder settings;
    private View completeInfoAlert;
    private TextView completeInfoAlertText;
    private TextTitleFragment titleFragment;
    private TextView userAuth;
    /**
     * Holds the layout's original badge text, saved before any branch rewrites it so the AuthEvent
     * handler can restore it when the state returns to the default.
     */
    private CharSequence authDefaultText;
    private View spiltLine;
    // Diamond cost of lifting a ban, loaded when the user is banned
    private int count = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the cached view when onCreateView runs again for the same instance; after
        // onLowMemory sets it to null, this inflates a fresh view and runs initView in full.
        if (content == null) {
            content = inflater.inflate(R.layout.fragment_tab_profile, null);
            initView(content);
        }

        // onCreateView can run several times for one instance, so the check keeps EventBus from
        // registering twice; the matching unregister is in onDestroy, so events keep reaching the
        // cached views for the fragment's whole life.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View content) {
        // The title is a child fragment declared in the layout, so it is found through the child
        // fragment manager rather than by view id.
        titleFragment = (TextTitleFragment) getChildFragmentManager()
                .findFragmentById(R.id.profile_title_fragment);
        titleFragment.setTitleLabel("我");

        spiltLine = content.findViewById(R.id.my_income_spilt_line);
        userAuth = (TextView) content.findViewById(R.id.profile_user_auth);
        authDefaultText = userAuth.getText();
        // Uses the same flag ladder as the AuthEvent handler, except that the default branch keeps
        // the layout's text instead of restoring authDefaultText, since nothing has changed it
        // yet.
        int userOpValue = ModelManager.getMemoryModel().getUserOpValue();
        if (UserOpValueUtil.checkOpValue(userOpValue, 2)) {
            userAuth.setVisibility(View.GONE);
        } else if (UserOpValueUtil.checkOpValue(userOpValue, 16)) {
            userAuth.setBackgroundResource(R.drawable.authing_bg);
            userAuth.setText("认证中");
            userAuth.setVisibility(View.VISIBLE);
            // The in-progress badge opens the result page; the failed badge below opens the
            // base-info form, and the default badge reaches the same form through onClick.
            userAuth.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    FlowController.launchPage(getContext(), ActivityType.auth_result, null);
                }
            });
        } else if(UserOpValueUtil.checkOpValue(userOpValue, 32)){
            userAuth.setBackgroundResource(R.drawable.authing_bg);
            userAuth.setText("认证失败");
            userAuth.setVisibility(View.VISIBLE);
            userAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() != null){
                        FlowController.launchPage(getActivity(), ActivityType.auth_baseinfo, null);
                    }
                }
            });

        } else {
            userAuth.setVisibility(View.VISIBLE);
            userAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.auth_bg_yellow));
            userAuth.setOnClickListener(this);
        }

        // Runs after the flag ladder, so it overrides every branch, flag 2 included.
        if("M".equals(ModelManager.getMemoryModel().getMySex())){
            userAuth.setVisibility(View.GONE);
        }

        // ProfileHolder fills itself from the cached profile in its constructor, so the memory
        // model must already hold the profile for the header to show data.
        profile = new ProfileHolder(content.findViewById(R.id.profile_zone));
        profile.setOnClickListener(this);

        myGrade = new ItemHolder(content.findViewById(R.id.my_grade));
        myGrade.setOnClickListener(this);
        myGrade.setLabel(R.string.my_grade);
        myGrade.setIcon(R.drawable.feed_level);

        // Fetches the ban-lift price only for a banned user; the result arrives asynchronously in
        // count, which stays 0 until the callback returns and keeps its old value if no data comes
        // back.
        if(ModelManager.getMemoryModel().checkBan()){
            CheckDiamondAction action = new CheckDiamondAction("zstask");
            action.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    CheckDiamondData data = (CheckDiamondData) action.getData(CheckDiamondData.class);
                    if (data != null) {
                        count = data.count;
                    }
                }
            }).enquene(null);
        }



        myJob = new ItemHolder(content.findViewById(R.id.part_time_job));
        myJob.setLabel(R.string.my_job);
        myJob.setIcon(R.drawable.my_job);
        // The part-time row is shown, and only then made clickable, when the cached profile's sign
        // is exactly PART-TIME; with no cached profile it is hidden.
        if(ModelManager.getMemoryModel().getUserProfile() != null
                && "PART-TIME".equals(ModelManager.getMemoryModel().getUserProfile().sign)){
            myJob.setViewVisibility(true);
            myJob.setOnClickListener(this);
        }else {
            myJob.setViewVisibility(false);
        }

        // Hiding the row before ItemHolder wraps it is enough: the holder still sets its label,
        // icon and listener, but a GONE row cannot be tapped.
        if("M".equals(ModelManager.getMemoryModel().getMySex())){
            content.findViewById(R.id.my_income).setVisibility(View.GONE);
            spiltLine.setVisibility(View.GONE);
        }
        myIncome = new ItemHolder(content.findViewById(R.id.my_income));
        myIncome.setOnClickListener(this);
        myIncome.setLabel(R.string.my_income);
        myIncome.setIcon(R.drawable.feed_money);


        myDiamond = new ItemHolder(content.findViewById(R.id.my_zuanshi));
        myDiamond.setOnClickListener(this);
        myDiamond.setLabel(R.string.my_zuanshi);
        myDiamond.setIcon(R.drawable.feedwallet);

        myGift = new ItemHolder(content.findViewById(R.id.my_gift));
        myGift.setOnClickListener(this);
        myGift.setLabel(R.string.my_gift);
        myGift.setIcon(R.drawable.feedgift);

        myVip = new ItemHolder(content.findViewById(R.id.my_vip));
        myVip.setOnClickListener(this);
        myVip.setLabel(R.string.my_vip);
        myVip.setIcon(R.drawable.feedvip);

        freeAward = new ItemHolder(content.findViewById(R.id.free_award));
        freeAward.setOnClickListener(this);
        freeAward.setLabel(R.string.free_award);
        freeAward.setIcon(R.drawable.feedwork);

        customService = new ItemHolder(content.findViewById(R.id.custom_service));
        customService.setOnClickListener(this);
        customService.setLabel(R.string.custom_service);
        customService.setIcon(R.drawable.feedfeedback);

        settings = new ItemHolder(content.findViewById(R.id.settings));
        settings.setOnClickListener(this);
        settings.setLabel(R.string.settings);
        settings.setIcon(R.drawable.feedsetting);

        completeInfoAlert = content.findViewById(R.id.complete_info_alert);
        completeInfoAlertText = (TextView) content.findViewById(R.id.complete_info_alert_text);

        // Fills the row labels and the banner from the cached profile; the UpdatePerComplete
        // handler reruns this later.
        setDefaultInfo();
    }

    /**
     * Derives the row ext labels and the completion banner from the cached profile. With no cached
     * profile, only the VIP row gets text (the upgrade prompt) and the banner is hidden.
     */
    private void setDefaultInfo() {
        UserProfileData profileData = ModelManager.getMemoryModel().getUserProfile();
        String vipText = "升级VIP,享受尊贵服务";
        if (profileData != null) {
            // A balance of 0 overwrites the count with the used-up text; a balance of 12 shows "钻石
            // * 12".
            myDiamond.setExtLabel("钻石 * " + profileData.balance);
            if (profileData.balance == 0) {
                myDiamond.setExtLabel("用完了");
            }
            if (profileData.myLevel != null) {
                myGrade.setExtLabel("当前等级:Lv" + profileData.myLevel);
            }
            // A vipLeftDay of 1 or 2 gives the under-3-days warning; 3 or more shows one extra
            // day, so 5 shows 6; 0 or below keeps the upgrade prompt.
            if (profileData.vipLeftDay() > 0 && profileData.vipLeftDay() < 3) {
                vipText = "vip服务时间少于3天";
            } else if (profileData.vipLeftDay() >= 3) {
                vipText = "服务时间剩余" + (profileData.vipLeftDay() + 1) + "天";
            }
            myVip.setExtLabel(vipText);
        } else {
            myVip.setExtLabel(vipText);
        }

        // The banner appears below 100 percent, so 80 shows the 80% text, and tapping it reaches
        // getMyProfile through onClick; at 100, or with no profile, it is hidden.
        if (profileData != null && profileData.perComplete < 100) {
            completeInfoAlertText.setText("当前资料完善度" + profileData.perComplete + "%，补全个人资料");
            completeInfoAlert.setVisibility(View.VISIBLE);
            completeInfoAlert.setOnClickListener(this);
        } else {
            completeInfoAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the profile from the server instead of reusing the cached copy, stores the result
     * back in the memory model, then opens the detail page in self mode. On failure or empty data
     * nothing happens and no message is shown.
     */
    private void getMyProfile() {
        final QueryProfileAction queryProfileAction = new QueryProfileAction(null);
        queryProfileAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    UserProfileData data = queryProfileAction.getData(UserProfileData.class);
                    if (data != null) {
                        // Updating the cache first means later reads, such as setDefaultInfo or
                        // the custom service row, see the fresh profile.
                        ModelManager.getMemoryModel().setUserProfile(data);
                        ProfileDetailParam param = new ProfileDetailParam();
                        param.setData(data);
                        param.setIsSelf(true);
                        FlowController.launchPage(getActivity(), ActivityType.detail, param);
                    }
                }
            }
        }).enquene(null);
    }

    /**
     * Dispatches by view id for every view registered with this fragment; badge taps land here
     * only in the default verification state, since the other states install their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_user_auth:
                FlowController.launchPage(getActivity(), ActivityType.auth_baseinfo, null);
                break;
            // The header and the completion banner both fetch a fresh profile before the detail
            // page opens.
            case R.id.profile_zone:
                getMyProfile();
                break;
            case R.id.complete_info_alert:
                getMyProfile();
                break;
            case R.id.my_income:
                FlowController.launchPage(getActivity(), ActivityType.income, null);
                break;
            // Reached only when initView made the row clickable for a PART-TIME profile; the page
            // address starts from UMengUtil's service_url value.
            case R.id.part_time_job:
                WebParam webParam = new WebParam();
                String url = UMengUtil.getValue("service_url");
                String token = (new BaseAuthRequest()).accessToken;
                url = url + "?accessToken=" + token;
                webParam.setUrl(url);
                webParam.setTitle("我的兼职");
                FlowController.launchPage(getActivity(), ActivityType.web, webParam);
                break;
            case R.id.my_zuanshi:
                FlowController.launchPage(getActivity(), ActivityType.diamond, null);
                break;
            case R.id.my_grade:
                FlowController.launchPage(getActivity(), ActivityType.grade, null);
                break;
            case R.id.my_gift:
                FlowController.launchPage(getActivity(), ActivityType.my_gift, null);
                break;
            case R.id.my_vip:
                FlowController.launchPage(getActivity(), ActivityType.vip, null);
                break;
            case R.id.free_award:
                FlowController.launchPage(getActivity(), ActivityType.share_for_coin, null);
                break;
            case R.id.custom_service:
                // The chat needs the profile's customService conversation id, so with no cached
                // profile the tap does nothing.
                UserProfileData userProfile = ModelManager.getMemoryModel().getUserProfile();
                if (userProfile == null) {
                    break;
                }
                ChatParam param = new ChatParam();
                param.setTitle("撩聊官方");
                param.setIcon("http://image.app.example/service_icon.jpg");
                param.setPreMessage("#意见反馈#");
                param.setConversationId(userProfile.customService);
                FlowController.launchPage(getActivity(), ActivityType.single_chat, param);
                break;
            case R.id.settings:
                FlowController.launchPage(getActivity(), ActivityType.settings, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        content = null;
    }

    @Override
    public void touch(int id) {

    }

    @Subscribe
    public void onEventMainThread(UpdateProfileEvent event) {
        if (event != null && !StringUtil.isEmpty(event.avatar)) {
            ImageLoaderUtils.displayImageView(
                    profile.avatar,
                    event.avatar,
                    UiUtil.dip2Pixel(40),
                    UiUtil.dip2Pixel(40),
                    0,
                    ImageLoaderUtils.ImageShape.circle);
        }
    }

    @Subscribe
    public void onEventMainThread(AuthEvent event) {
        if (event != null) {
            // Re-reads the flags on each AuthEvent. Flag 2 wins over 16, then 32, and any other
            // state shows the badge wired to this fragment's click handler.
            int userOpValue = ModelManager.getMemoryModel().getUserOpValue();
            if (UserOpValueUtil.checkOpValue(userOpValue, 2)) {
                userAuth.setVisibility(View.GONE);
            } else if (UserOpValueUtil.checkOpValue(userOpValue, 16)) {
                userAuth.setBackgroundResource(R.drawable.authing_bg);
                userAuth.setText("认证中");
                userAuth.setVisibility(View.VISIBLE);
                userAuth.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        FlowController.launchPage(getContext(), ActivityType.auth_result, null);
                    }
                });
            } else if (UserOpValueUtil.checkOpValue(userOpValue, 32)) {
                userAuth.setBackgroundResource(R.drawable.authing_bg);
                userAuth.setText("认证失败");
                userAuth.setVisibility(View.VISIBLE);
                userAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            FlowController.launchPage(getActivity(), ActivityType.auth_baseinfo, null);
                        }
                    }
                });
            } else {
                // Restores the text saved in initView, since an earlier in-progress or failed
                // state may have replaced it.
                userAuth.setText(authDefaultText);
                userAuth.setBackgroundDrawable(getResources().getDrawable(R.drawable.auth_bg_yellow));
                userAuth.setVisibility(View.VISIBLE);
                userAuth.setOnClickListener(this);
            }
            // As in initView: a man is never shown the badge.
            if("M".equals(ModelManager.getMemoryModel().getMySex())){
                userAuth.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(DiamondEvent data) {
        if (data != null) {
            myDiamond.setExtLabel("钻石 * " + data.balance);
            if (data.balance == 0) {
                myDiamond.setExtLabel("用完了");
            }
        }
    }

    @Subscribe
    public void onEventMainThread(AuthStatusEvent event) {
        if (event != null && event.authing) {
            userAuth.setBackgroundResource(R.drawable.authing_bg);
            userAuth.setText("认证中");
            userAuth.setVisibility(View.VISIBLE);
            userAuth.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    FlowController.launchPage(getContext(), ActivityType.auth_result, null);
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(AddedValueData data) {
        if (data != null && data.balance != null) {
            myDiamond.setExtLabel("钻石 * " + data.balance);
            if (data.balance == 0) {
                myDiamond.setExtLabel("用完了");
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateVipEvent data) {
        if (data != null && data.vipEndDate != null) {
            // Days 1–2 give the warning, and 3 or more show days plus one (3 shows 4) and reveal
            // the VIP icon. With 0 or fewer days, the label falls back to the upgrade prompt, and
            // a negative count hides the icon.
            int leftDays = VipUtil.getLeftDays(data.vipEndDate);
            String vipEndDate = "马上升级享受VIP服务";
            if (leftDays > 0 && leftDays < 3) {
                vipEndDate = "VIP服务时间少于3天";
            } else if (leftDays >= 3) {
                vipEndDate = "服务时间剩余" + (leftDays + 1) + "天";
                profile.vip.setVisibility(View.VISIBLE);
            } else if (leftDays < 0) {
                profile.vip.setVisibility(View.GONE);
            }
            myVip.setExtLabel(vipEndDate);
        }
    }

    @Subscribe
    public void onEventMainThread(AccountModelEvent data) {
        if (data != null) {
            if (!StringUtil.isEmpty(data.getVipDesc())) {
                myVip.setExtLabel(data.getVipDesc());
            }
            if (!StringUtil.isEmpty(data.getBalance())) {
                myDiamond.setExtLabel("钻石 * " + Integer.parseInt(data.getBalance()));
                if (Integer.parseInt(data.getBalance()) == 0) {
                    myDiamond.setExtLabel("用完了");
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UpdatePerComplete event) {
        if (event != null) {
            setDefaultInfo();
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateNameEvent event) {
        // A null or empty name is ignored, so the header nickname keeps its previous text.
        if (event != null && event.newName != null && !"".equals(event.newName)) {
            profile.nick.setText(event.newName);
        }
    }

    @Subscribe
    public void onEventMainThread(MyLevelEvent event) {
        // Overwrites the grade label with the pushed level, in the same Lv format that
        // setDefaultInfo uses.
        if (event != null) {
            myGrade.setExtLabel("当前等级:Lv" + event.myLevel);
        }
    }

    /**
     * Holds the header views and fills them once from the cached profile at construction; later
     * changes arrive through the name, avatar and VIP event handlers, which write these fields
     * directly.
     */
    private static class ProfileHolder {

        View content;
        CircleImageView avatar;
        TextView nick;
        TextView userIdValue;
        TextView userId;
        ImageView sex;
        ImageView vip;

        ProfileHolder(View view) {
            content = view;

            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            nick = (TextView) view.findViewById(R.id.nick);
            userIdValue = (TextView) view.findViewById(R.id.userIdValue);
            userId = (TextView) view.findViewById(R.id.userId);
            sex = (ImageView) view.findViewById(R.id.gender);
            vip = (ImageView) view.findViewById(R.id.userVip);

            // With no cached profile, the header keeps the layout's defaults, VIP icon visibility
            // included.
            UserProfileData profile = ModelManager.getMemoryModel().getUserProfile();
            if (profile != null) {
                ImageLoaderUtils.displayImageView(
                        avatar,
                        profile.getAvatar(),
                        UiUtil.dip2Pixel(144),
                        UiUtil.dip2Pixel(144),
                        0,
                        ImageLoaderUtils.ImageShape.circle);
                nick.setText(profile.getNickName());
                userIdValue.setText("撩聊号:" + profile.getUserId());
                // Only "F" selects the female icon; any other value, null included, shows the male
                // icon.
                if ("F".equals(profile.sex)) {
                    sex.setImageResource(R.drawable.gender_female);
                } else {
                    sex.setImageResource(R.drawable.gender_male);
                }

                int day = profile.vipLeftDay();
                // A negative day count hides the VIP icon, and zero or more shows it, whereas the
                // UpdateVipEvent handler shows it only from 3 days up.
                if (day < 0) {
                    vip.setVisibility(View.GONE);
                } else {
                    vip.setVisibility(View.VISIBLE);
                }

            }

        }

        /**
         * The whole header is one tap target, so onClick sees R.id.profile_zone.
         */
        void setOnClickListener(View.OnClickListener listener) {
            content.setOnClickListener(listener);
        }
    }

    /**
     * Wraps one menu row; every row layout must reuse the same four child ids, which is how one
     * holder type serves all rows.
     */
    public static class ItemHolder {

        View content;
        ImageView icon;
        TextView label;
        TextView extLabel;
        TextView extButton;

        ItemHolder(View view) {
            content = view;
            icon = (ImageView) view.findViewById(R.id.profile_single_line_item_with_next_icon);
            label = (TextView) view.findViewById(R.id.profile_single_line_item_with_next_label);
            extLabel = (TextView) view.findViewById(
                    R.id.profile_single_line_item_with_next_ext_label);
            extButton = (TextView) view.findViewById(
                    R.id.profile_single_line_item_with_next_ext_button);
        }

        void setOnClickListener(View.OnClickListener listener) {
            content.setOnClickListener(listener);
        }

        /**
         * Takes a string resource id, not text; ext labels take a String through setExtLabel
         * instead.
         */
        void setLabel(int id) {

            label.setText(id);
        }

        void setIcon(int id) {
            icon.setImageResource(id);
        }

        void setExtLabel(String text) {
            extLabel.setText(text);
        }

        /**
         * Toggles the whole row between VISIBLE and GONE, so a hidden row takes no space.
         */
        void setViewVisibility(boolean isVisibility) {
            if (isVisibility) {
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Shows a ban dialog priced at count, which reads 0 until the price has loaded. On confirm it
     * runs LiftBanAction: success shows a toast, posts the returned AddedValueData so the diamond
     * label updates, clears the ban in the memory model and hides the tapped view v; an
     * INSUFFICIENT_ACCOUNT_BALANCE status opens the no-balance alert instead.
     */
    private View.OnClickListener extButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            SweetAlertDialog pDialog = new SweetAlertDialog(getContext());
            pDialog.setContentText("您的专属任务评价过低，已被禁止使用");
            pDialog.setCancelable(true);
            pDialog.setConfirmText(count + "钻石解禁");
            pDialog.setCancelText("取消");

            pDialog.setConfirmClickListener(new OnSweetClickListener() {
                @Override
                public void onClick(final SweetAlertDialog sweetAlertDialog) {
                    final LiftBanAction liftBanAction = new LiftBanAction();
                    liftBanAction.setCallback(new BaseAction.Callback() {
                        @Override
                        public void onReturn(BaseAction action) {
                            if (action.isSuccess()) {
                                CustomedToast.info("解禁成功");
                                AddedValueData addedValueData = liftBanAction.getData(AddedValueData.class);
                                if (addedValueData != null) {
                                    EventBus.getDefault().post(addedValueData);
                                }
                                ModelManager.getMemoryModel().liftBan();
                                v.setVisibility(View.GONE);
                            } else if (action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
                                AlertManager.getInstance().createUnlockNoBalanceAlert(getContext());
                            }
                            // Runs on success, on insufficient balance and on any other failure
                            // alike, so the dialog closes whenever the server answers.
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).enquene(null);
                }
            });
            pDialog.show();
        }
    };
}

/*
 * Runs a one-to-one chat screen. It reads a JSON ChatParam from the launching Intent, syncs the
 * conversation profile from the server, and then binds the embedded chat, game and title fragments
 * to that conversation. The State field drives the bottom area: the root view's measure callback
 * reads it to switch between the soft keyboard, the voice/emoji/plus panel and the gift panel, and
 * to record the keyboard height that sizes those panels. Locked actions (impression, heart,
 * exclusive tasks) test opValue and fulfilCnt, which come from the sync and are refreshed by
 * OpEvent. Picked photos, flash images and videos return through onActivityResult, are uploaded
 * with QiniuUpload and then sent through SendMessage; a picked video waits in videoData until a
 * cover photo is picked.
 */
package com.evranor.icebreaker.view.chat;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.alert.manager.FragmentDlgManager;
import com.evranor.icebreaker.chat.YWMessageUtil;
import com.evranor.icebreaker.event.ChatListEvent;
import com.evranor.icebreaker.event.FragmentShowEvent;
import com.evranor.icebreaker.event.GameEvent;
import com.evranor.icebreaker.event.OpEvent;
import com.evranor.icebreaker.event.ShowDiamondEvent;
import com.evranor.icebreaker.event.TickleEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.ExclusiveListParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.flow.PickVideoParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.PublishHeartParam;
import com.evranor.icebreaker.flow.TickleSisterSuccessParam;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.GameResultModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.model.PreferenceKeys;
import com.evranor.icebreaker.model.data.ConversationData;
import com.evranor.icebreaker.remote.action.game.ReadAlertAction;
import com.evranor.icebreaker.remote.action.im.SynchAction;
import com.evranor.icebreaker.remote.action.task.CheckZsTaskAction;
import com.evranor.icebreaker.remote.action.task.LiftBanAction;
import com.evranor.icebreaker.remote.action.user.CheckDiamondAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.assist.RelationData;
import com.evranor.icebreaker.remote.data.content.VideoData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.task.CheckZsTaskData;
import com.evranor.icebreaker.remote.data.user.CheckDiamondData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ConversationUtil;
import com.evranor.icebreaker.util.OpValueUtil;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.util.WindowUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.GuidePageFragment;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.chat.base.imkit.chat.controller.ChatFragment;
import com.evranor.icebreaker.view.chat.common.AudioInfoUtil;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.chat.fragment.ChatEmojiFragment;
import com.evranor.icebreaker.view.chat.fragment.ChatGiftFragment;
import com.evranor.icebreaker.view.chat.fragment.ChatImpressionFragment;
import com.evranor.icebreaker.view.chat.fragment.ChatPlusFragment;
import com.evranor.icebreaker.view.chat.fragment.ChatRecordFragment;
import com.evranor.icebreaker.view.chat.fragment.ChatStepFragment;
import com.evranor.icebreaker.view.fragment.RecordFragment;
import com.evranor.icebreaker.view.game.ChatGameFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.SimpleMenuGroup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.json.JSONObject;

@EActivity(R.layout.activity_chat_single_layout)
public class SingleChatActivity extends BaseActivity implements GuidePageFragment.GuideCallback, ChatPlusFragment.GiftListener {

    /**
     * Download URL prefix from QiniuUpload. A video cover's URL is this prefix plus the uploaded
     * image name, so the name given to upload must match the one appended here.
     */
    public static final String QN_PRE_URL = QiniuUpload.getDownloadUrl("http://image.example/");
    /**
     * Prefix for a picked video's URL. The video name is appended to it in onActivityResult before
     * the cover is chosen.
     */
    private static String VIDEO_URL = QN_PRE_URL;
    /**
     * Holds a picked video between the video result and the cover-photo result. While it is
     * non-null, the next request-code-1 photo result is used as the cover instead of being sent as
     * an image, and a successful send clears it.
     */
    private VideoData videoData;

    /**
     * Tracks which fragment the shared select panel holds. The voice, plus and emoji handlers
     * compare against it so they skip reloading a fragment that is already shown.
     */
    enum BottomFragmentType {
        gift, emoji, record, plus, none
    }

    /**
     * Bottom-area mode read by the root view's measure callback. KEYBOARD is set when the input
     * field is tapped, PANEL when a voice, emoji, plus or gift panel is requested, and NONE after
     * a touch on the chat area or a back press.
     */
    enum State {
        NONE, KEYBOARD, PANEL
    }

    private final String TAG = SingleChatActivity.class.getSimpleName();

    @AnimationRes(R.anim.pull_bottom_in)
    Animation bottomIn;
    @AnimationRes(R.anim.push_bottom_out)
    Animation bottomOut;
    @FragmentById(R.id.single_chat_fragment)
    ChatFragment chat;
    @ViewById(R.id.single_chat_root_view)
    SingleChatRootView singleChatRoot;
    @ViewById(R.id.single_chat_touch_view)
    View singleChatTouchView;
    @ViewById(R.id.single_chat_father_layout)
    View layoutFatherView;
    @ViewById(R.id.single_chat_help)
    View helpView;
    /**
     * Created in init and again lazily in showRulesFragment. It is loaded into the help container
     * when a FragmentShowEvent asks for the rules.
     */
    NewSylarixRulesFragment chatRulesFragment;

    @ViewById(R.id.single_chat_select_view)
    View selectView;
    /**
     * Panel height loaded once in initSelectView from the saved keyboard height. It is never
     * reassigned, so each later keyboard measurement is compared against the height loaded at
     * start.
     */
    private int selectViewHeight;

    @ViewById(R.id.single_chat_gift_view)
    View giftView;

    @ViewById(R.id.single_chat_input_area)
    View inputArea;
    @ViewById(R.id.single_chat_input_message)
    EditText inputMessage;
    @ViewById(R.id.single_chat_input_voice_btn)
    View single_chat_input_voice_btn;
    @ViewById(R.id.single_chat_input_emoji)
    View single_chat_input_emoji;
    @ViewById(R.id.single_chat_input_plus)
    View single_chat_input_plus;
    @ViewById(R.id.single_chat_input_send)
    View single_chat_input_send;

    /**
     * Written by the click, touch and back handlers and read in onMeasure to decide whether the
     * select panel stays open when the layout height changes.
     */
    State state = State.NONE;

    private InputMethodManager imm;

    /**
     * Starts as none, so the first voice, plus or emoji click always loads its fragment.
     */
    BottomFragmentType currentType = BottomFragmentType.none;
    private ChatEmojiFragment emojiFragment;
    private ChatRecordFragment chatRecordFragment;
    private ChatPlusFragment chatPlusFragment;
    private ChatGiftFragment giftFragment;
    private SendMessage sendMessage;
    @ViewById(R.id.single_chat_input_send)
    View sendBtn;
    @ViewById(R.id.single_chat_input_plus)
    View plusBtn;
    /**
     * Conversation id. onResume fills it from param if it is still empty, and initConveration sets
     * it again after the sync succeeds; event handlers compare incoming cids against it.
     */
    private String cid;
    /**
     * Peer open id as a string. initConveration sets it, and it is passed to every send call and
     * to the panel fragments.
     */
    private String toUserOpenId;
    @FragmentById(R.id.single_chat_title_fragment)
    TextTitleFragment titleFragment;
    @ViewById(R.id.ll_chat_comment)
    View chat_comment;
    @ViewById(R.id.ll_chat_vindicate)
    View chat_vindicate;
    @ViewById(R.id.ll_chat_status)
    View chat_status;
    @ViewById(R.id.ll_chat_gift)
    View chat_gift;
    @ViewById(R.id.iv_chat_status_icon)
    ImageView chat_status_icon;
    @ViewById(R.id.tv_chat_status_text)
    TextView chat_status_text;
    @ViewById(R.id.ll_chat_btn)
    LinearLayout chat_btn_view;

    @FragmentById(R.id.single_chat_game)
    ChatGameFragment chatGameFragment;

    public static final String CUIALERT_ID = "cuialert_id";

    @ViewById(R.id.single_chat_game_step)
    View chat_game_step;
    @ViewById(R.id.single_chat_impression)
    View chat_impression;
    @ViewById(R.id.ll_chat_exclusive)
    View chat_exclusive;
    @ViewById(R.id.chat_exclusive_tv)
    TextView chat_exclusive_tv;
    @ViewById(R.id.chat_exclusive_icon)
    ImageView chat_exclusive_icon;
    @ViewById(R.id.chat_love_icon)
    ImageView chat_love_icon;
    @ViewById(R.id.chat_comment_icon)
    ImageView chat_comment_icon;
    @ViewById(R.id.chat_input_layout)
    View chat_input_layout;

    @FragmentById(R.id.chat_recording)
    RecordFragment recordFragment;

    @ViewById(R.id.flash_image_time_tv)
    TextView flash_time_tv;
    @ViewById(R.id.flash_image_big_layout)
    FrameLayout flash_layout;
    @ViewById(R.id.flash_image_big_view)
    ImageView flash_view;

    /**
     * Request code whose result onActivityResult handles as a flash image. After that branch runs,
     * pick_photo's request code is set back to 1.
     */
    public final static int FLASH_REQUEST_CODE = 103;
    /**
     * Peer avatar URL, taken from the synced conversation icon.
     */
    public String friendAvatar;
    private String name;
    ChatStepFragment stepFragment;
    ChatImpressionFragment chatImpressionFragment;
    /**
     * Unlock value tested by OpValueUtil for the comment, heart and exclusive features. It is set
     * from the sync result's gameInfo and replaced by OpEvents whose cid matches.
     */
    private int opValue;
    /**
     * Last known intimacy. RelationData events use it to compute the increase shown in a toast and
     * then overwrite it.
     */
    private int cp;
    /**
     * Peer user id, narrowed to an int from the synced profile. It is passed to the plus and gift
     * panels and to the heart page.
     */
    private Integer friendUserId;
    /**
     * Synced conversation profile, null until SynchAction succeeds. showImpressionFragment and
     * displayTips read its title, icon, profile and sex.
     */
    private ConversationProfileData mConversation;
    private ChatParam param;
    /**
     * Whether the game panel is shown. init loads it per conversation with a default of true, the
     * chat input icon toggles it, and onDestroy saves it under the conversation id.
     */
    private boolean showGameModule = true;
    /**
     * Number of completed game tasks. The lock tips subtract it from 3, 6 or 9 to show how many
     * tasks remain.
     */
    private int fulfilCnt;

    FragmentManager fm;
    /**
     * Profile fetched by iconListener. clickPlus passes its relation to the plus panel only after
     * this has been loaded at least once.
     */
    UserProfileData data;
    /**
     * Peer user id. The sync sets it, and iconListener replaces it with the tag of the clicked
     * title icon.
     */
    Long userId;

    @Override
    public ActivityType getType() {
        return ActivityType.single_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window background before any view is bound, so it shows behind the whole chat
        // layout.
        getWindow().setBackgroundDrawableResource(R.drawable.pairing_bg);

        // Cached for the root view's measure callback, which queries it on every layout change.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    /**
     * Runs once the annotated views and fragments are bound. initSelectView always runs first;
     * everything else depends on a ChatParam in the Intent, and without one the screen never
     * syncs, never fills cid from the sync and never registers on EventBus.
     */
    @AfterViews
    void init() {
        // Empties the image loader's memory cache before this screen loads its images; onDestroy
        // clears it again.
        ImageLoader.getInstance().clearMemoryCache();
        initSelectView();
        chatRulesFragment = new NewSylarixRulesFragment();

        fm = this.getSupportFragmentManager();
        sendMessage = SendMessageImpl.getInstance();

        // The param is stored as JSON under the ChatParam class name. Gson returns null for a
        // missing extra, which makes init skip all conversation setup.
        String jsonStr = getIntent().getStringExtra(ChatParam.class.getName());
        param = new Gson().fromJson(jsonStr, ChatParam.class);

        if (param != null) {

            // 设置会话Id
            chatGameFragment.setCid(param.getConversationId());
            chatGameFragment.setMenuVisibility(false);
            // Status text from the game fragment is shown as a toast only while the game module is
            // hidden, so the user still sees it when the panel is collapsed.
            chatGameFragment.setShowGameStatusListener(new ChatGameFragment.ShowGameStatusListener() {
                @Override
                public void showGameStatus(String status) {
                    if (!showGameModule) {
                        CustomedToast.info(status);
                    }
                }
            });

            // Per-conversation flag saved by onDestroy; a conversation that was never opened
            // defaults to showing the game module.
            showGameModule = PreferencesAccessor.get(param.getConversationId()).getSavedBooleanDefaultTrue("showGameModule");

            if (!showGameModule) {
                hideGameArea();
            }

            // The recording overlay and the input area start hidden. initConveration reveals the
            // input area once the sync returns.
            recordFragment.inVisibility();
            closeInputArea();
            inputArea.setVisibility(View.GONE);


            // Fetches the conversation profile from the server. Success builds the title, ids and
            // game state; the two listed failure statuses mean the conversation cannot be shown,
            // so the local chat entry is deleted and an alert closes the screen.
            final SynchAction synchAction = new SynchAction(param.getConversationId());
            synchAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    if (action.isSuccess()) {
                        ConversationProfileData data = synchAction.getData(ConversationProfileData.class);
                        if (data != null) {
                            mConversation = data;
                            chatGameFragment.setFlowerStep(data.flowerStep);

                            if (data.ourIntimacy != null) {
                                // A cid containing the digits of 1010000000L gets a plain title
                                // with no intimacy subtitle and no clickable avatar.
                                // initConveration and showGameGuide apply the same test.
                                if (data.cid.contains(String.valueOf(1010000000L))) {
                                    titleFragment.setTitleLabel(data.title);
                                } else {
                                    name = data.title;
                                    // name and cp are set only here, so RelationData updates to
                                    // the title are ignored for conversations that never reached
                                    // this branch.
                                    cp = data.ourIntimacy;

                                    // Without a gay value the subtitle shows only intimacy; with
                                    // one, the label for that value is chosen by my sex. For a
                                    // male user the per-cid flag hadShownSuccess is also saved.
                                    if (data.gayValue == null) {
                                        titleFragment.setTitleLabel(data.title, "亲密度: " + data.ourIntimacy);
                                    } else {
                                        if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
                                            PreferencesAccessor.get(cid).saveBoolean("hadShownSuccess",true);
                                            titleFragment.setTitleLabel(data.title, "亲密度: " + data.ourIntimacy + " 基友值: " + data.gayValue + "%");
                                        } else {
                                            titleFragment.setTitleLabel(data.title, "亲密度: " + data.ourIntimacy + " 闺蜜值: " + data.gayValue + "%");
                                        }
                                    }
                                }
                            } else {
                                titleFragment.setTitleLabel(data.title);
                            }

                            if (!data.cid.contains(String.valueOf(1010000000L))) {
                                // The avatar's view tag carries the peer's user id, which
                                // iconListener reads to query and open the profile.
                                titleFragment.setRightIconByUrl(data.icon);
                                titleFragment.getRight().setTag(data.profile.getUserId());
                                titleFragment.setRightIconSize(200);
                                titleFragment.getRight().setOnClickListener(iconListener);
                            }

                            userId = data.profile.getUserId();
                            // Copies the conversation icon and title into the profile before it is
                            // posted in the GameEvent below.
                            data.profile.setAvatar(data.icon);
                            data.profile.setNickName(data.title);

                            // The long id is narrowed through parseInt, so it must fit in an int
                            // or a NumberFormatException is thrown inside this callback.
                            friendUserId = Integer.parseInt(String.valueOf(data.profile.getUserId()));
                            friendAvatar = data.icon;
                            opValue = data.gameInfo.opValue;
                            fulfilCnt = data.gameInfo.fulfilCnt;
                            // Must run after opValue and fulfilCnt are assigned, because
                            // displayTips picks the unlock icons from them.
                            displayTips();

                            // Sets cid and toUserOpenId and initializes the chat fragment; the
                            // panel fragments created later read these fields.
                            initConveration(param.getConversationId(), String.valueOf(data.profile.openId), data.createAt, data.csType);
                            GameResultModel.getInstance().setCurrentCid(data.cid);

                            // Records in the memory model both user ids of the pair for this cid.
                            ModelManager.getMemoryModel().setFriendUserId(data.cid, ModelManager.getMemoryModel().getUserProfile().getUserId(), friendUserId);

                            // Hands the profile and game info to the game subscribers, carrying
                            // the auto-delete time from the launch param.
                            GameEvent event = new GameEvent(data.profile, data.gameInfo, data.cid);
                            event.setAutoDeletedTime(param.getAutoDeletedTime());
                            EventBus.getDefault().post(event);
                            readGameAlert(data);
                            // Refreshes the upload token before any media is sent from this
                            // screen.
                            ModelManager.getGlobalModel().updateQnToken();
                            ChatModel.getInstance().insertChat(mConversation);
                        }
                    } else if (action.getDataWrapper() != null && ("CONVERSATOIN_NOT_EXIST".equals(action.getDataWrapper().status) || "NO_AUTHORIZATION_TO_QUERY".equals(action.getDataWrapper().status))) {
                        // Confirming the alert closes the screen; the local chat entry is deleted
                        // right away, without waiting for the confirm.
                        AlertManager.getInstance().createChatDeleteAlert(SingleChatActivity.this, "对方删除了会话", "知道了", AlertManager.CustomImageType.common, new OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        });
                        ChatModel.getInstance().deleteChat(param.getConversationId());
                        long toUserOpenId = ConversationUtil.parseAnotherOpenId(Integer.parseInt(String.valueOf(ModelManager.getMemoryModel().getMyUserId())), param.getConversationId());

                    }
                }
            }).enquene(this);

            // The title's back control clears the current game cid and the stored conversation
            // data before finishing, which onDestroy also does.
            titleFragment.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameResultModel.getInstance().setCurrentCid(null);
                    ModelManager.getMemoryModel().setConversationData(null);
                    finish();
                }
            });

            // Registering only here means the @Subscribe handlers below receive nothing when the
            // screen was opened without a param.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume can run before the sync callback sets cid, so it falls back to the id from the
        // launch param.
        if(StringUtil.isEmpty(cid)&&param!=null){
            cid = param.getConversationId();
        }
        if(!StringUtil.isEmpty(cid)) {
            // Derives the peer's open id from my user id and the cid, then registers it with the
            // NIM message service as the current P2P chat partner while this screen is in front.
            Long toUserOpenId = ConversationUtil.parseAnotherOpenId(Integer.parseInt(String.valueOf(ModelManager.getMemoryModel().getMyUserId())), cid);
            NIMClient.getService(MsgService.class).setChattingAccount(String.valueOf(toUserOpenId), SessionTypeEnum.P2P);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the NIM chatting account whenever the screen leaves the foreground; onResume sets
        // it again.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * Marks the conversation's messages read locally, then, if a game alert exists and its isRead
     * flag is not "y", reports it read to the server. The server reply is not acted on.
     */
    private void readGameAlert(ConversationProfileData data) {
        ChatModel.getInstance().readMsg(data.cid);
        if (data != null && data.gameInfo != null && data.gameInfo.game != null && data.gameInfo.game.gameId != null && !"y".equals(data.gameInfo.isRead)) {
            ReadAlertAction readAlertAction = new ReadAlertAction(data.gameInfo.game.gameId);

            readAlertAction.setCallback(new BaseAction.Callback() {
                @Override
                public void onReturn(BaseAction action) {
                    if (action.isSuccess()) {

                    }
                }
            }).enquene(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the game-module toggle under this conversation id so init restores it next time.
        if (param != null) {
            PreferencesAccessor.get(param.getConversationId()).saveBoolean("showGameModule", showGameModule);
        }
        // Posts ChatListEvent on every close, and TickleEvent only for a male user.
        EventBus.getDefault().post(new ChatListEvent());
        if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
            EventBus.getDefault().post(new TickleEvent());
        }
        EventBus.getDefault().unregister(this);
        ImageLoader.getInstance().clearMemoryCache();
        GameResultModel.getInstance().setCurrentCid(null);
        ModelManager.getMemoryModel().setConversationData(null);
        if (emojiFragment != null) {
            // The emoji fragment exists only if the emoji panel was opened, so BQMM is closed only
            // in that case.
            emojiFragment.closeBQMM();
        }
        // Clears the NIM chatting account, which onPause also does.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P);

    }

    /**
     * Back first closes the gift panel, then the select panel if the state is PANEL; only when
     * neither is open does the key reach the default handling. Keys other than back always go to
     * the default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (giftView.getVisibility() == View.VISIBLE) {
                giftView.setVisibility(View.GONE);
                return ret;
            }
            if (state == State.PANEL) {
                state = State.NONE;
                selectView.setVisibility(View.GONE);
                return ret;
            }
        }
        ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which normally finishes the activity, so the current game cid is
        // cleared on system back as it is on the title back.
        GameResultModel.getInstance().setCurrentCid(null);
    }

    /**
     * Only events for this conversation update the unlock value and task count, and the icons are
     * refreshed straight away.
     */
    @Subscribe
    public void onEventMainThread(OpEvent evt) {
        if (evt != null && !StringUtil.isEmpty(cid) && cid.equals(evt.cid)) {
            opValue = evt.opValue;
            fulfilCnt = evt.fulfilCnt;
            displayTips();
        }
    }

    /**
     * Each flag is handled on its own: true shows the matching fragment, and false hides its
     * container if it is showing. The tickle-success flag only ever launches a page and hides
     * nothing.
     */
    @Subscribe
    public void onEventMainThread(final FragmentShowEvent event) {
        if (event != null && event.isShowRule) {
            showRulesFragment();
        } else if (event != null && !event.isShowRule && helpView.getVisibility() != View.GONE) {
            helpView.setVisibility(View.GONE);
        }
        if (event != null && event.isShowImpression) {
            showImpressionFragment();
        } else if (event != null && !event.isShowImpression && chat_impression.getVisibility() != View.GONE) {
            chat_impression.setVisibility(View.GONE);
        }
        if (event != null && event.isShowStep) {
            showStepFragment(event);
        } else if (event != null && !event.isShowStep && chat_game_step.getVisibility() != View.GONE) {
            chat_game_step.setVisibility(View.GONE);
        }
        if (event != null && event.isShowManTickleSisterSuccess) {
            showManTickleSisterSuccessFragment(event);
        }
    }

    /**
     * Binds the chat fragment to the conversation and stores the peer in a ConversationData in the
     * memory model. That data is cleared again by onDestroy and by the title back click.
     */
    private void initConveration(String cid, String toUserOpenId, Long createAt, int csType) {
        this.cid = cid;
        this.toUserOpenId = toUserOpenId;

        chat.setToUserOpenId(toUserOpenId);
        chat.setCid(cid);
        chat.setCreateAt(createAt);
        chat.setChatBg(csType);
        chat.init();
        sendMessage.setChatFragment(chat);

        // The launch param's pre-message fills the input with the cursor at its end; a send resets
        // the input to this same text.
        String preMessage = StringUtil.isEmpty(param.getPreMessage()) ? "" : param.getPreMessage();
        inputMessage.setText(preMessage);
        inputMessage.setSelection(preMessage.length());

        ConversationData data = new ConversationData();
        data.cid = cid;
        data.toUserOpenId = toUserOpenId;
        data.chat = chat;
        ModelManager.getMemoryModel().setConversationData(data);

        // 小秘书会话
        if (cid.contains(String.valueOf(1010000000L))) {
            chat_status.setVisibility(View.GONE);
            chat_comment.setVisibility(View.GONE);
            chat_vindicate.setVisibility(View.GONE);
            chat_gift.setVisibility(View.GONE);
            inputArea.setVisibility(View.VISIBLE);
            chat_exclusive.setVisibility(View.GONE);
            openInputArea();
        } else {
            // Any other conversation gets the full button row and, when enabled, the game panel.
            chat();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed and does nothing else; other items go to the default
        // handling.
        if (item.getItemId() == R.id.item_chat_setting) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sizes the two panels from the saved keyboard height, keeping the layout stable when
     * switching between keyboard and panel, and installs the measure, touch and text listeners
     * that drive State.
     */
    private void initSelectView() {
        // Uses 260dp when no height has been saved. The gift panel is 45dp taller than the select
        // panel.
        selectViewHeight = PreferencesAccessor.get("").getSavedInt(PreferenceKeys.Keyboard_Height, UiUtil.dip2Pixel(260));
        selectView.getLayoutParams().height = selectViewHeight;
        giftView.getLayoutParams().height = selectViewHeight + UiUtil.dip2Pixel(45);
        selectView.setVisibility(View.GONE);
        giftView.setVisibility(View.GONE);

        // The root view reports its maximum, previous and current heights on each measure. A
        // current height below the maximum is taken to mean the keyboard is up.
        singleChatRoot.setMeasureListener(new SingleChatRootView.OnMeasureListener() {
            @Override
            public void onMeasure(int maxHeight, int oldHeight, int nowHeight) {
                boolean active = imm.isActive();

                switch (state) {
                    // In PANEL the select panel stays visible even as the keyboard closes and the
                    // height grows.
                    case PANEL:
                        selectView.setVisibility(View.VISIBLE);
                        break;
                    case KEYBOARD:
                        selectView.setVisibility(View.GONE);

                        //当前是键盘弹起状态，视图高度未增大时记录键盘高度
                        if (oldHeight >= nowHeight) {
                            int h = (maxHeight - nowHeight);
                            if (h < UiUtil.dip2Pixel(260)) h = UiUtil.dip2Pixel(260);
                            selectView.getLayoutParams().height = h;
                            giftView.getLayoutParams().height = h + UiUtil.dip2Pixel(45);
                            // Saves only when h differs from the height loaded at start, so that
                            // value is used the next time the screen opens.
                            if (selectViewHeight != h)
                                PreferencesAccessor.get("").saveInt(PreferenceKeys.Keyboard_Height, h);
                        }

                        // With the keyboard up, the buttons and game are hidden and the state
                        // stays KEYBOARD. Once the full height returns, the state drops to NONE
                        // and the buttons and game (if enabled) come back.
                        if (maxHeight > nowHeight) {
                            chat_btn_view.setVisibility(View.GONE);
                            hideGameArea();
                            state = State.KEYBOARD;
                        } else {
                            chat_btn_view.setVisibility(View.VISIBLE);
                            if (showGameModule) {
                                showGameArea();
                            }
                            state = State.NONE;
                        }
                        break;
                    case NONE:
                        // In NONE the state is left unchanged; only the button row and game panel
                        // follow the keyboard.
                        if (maxHeight > nowHeight) {
                            chat_btn_view.setVisibility(View.GONE);
                            hideGameArea();
                        } else {
                            chat_btn_view.setVisibility(View.VISIBLE);
                            if (showGameModule) {
                                showGameArea();
                            }
                        }
                        break;
                }
            }
        });

        // Tapping the input sets KEYBOARD at once, so the next measure pass records the keyboard
        // height and keeps the panel closed.
        inputMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = State.KEYBOARD;
                chat_btn_view.setVisibility(View.GONE);
                hideGameArea();
            }
        });

        // Any touch on the chat area closes the keyboard and both panels and resets the state to
        // NONE. Returning false leaves the touch unconsumed, so the views below still receive it.
        singleChatTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WindowUtil.hideSoftInputView(SingleChatActivity.this);
                state = State.NONE;
                selectView.setVisibility(View.GONE);
                if (giftView.getVisibility() == View.VISIBLE)
                    giftView.setVisibility(View.GONE);
                // INVISIBLE keeps the button row's space in the layout while the keyboard closes;
                // it is made visible 50 ms later, together with the game panel if enabled.
                if (chat_btn_view.getVisibility() == View.GONE) {
                    chat_btn_view.setVisibility(View.INVISIBLE);
                }
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chat_btn_view.setVisibility(View.VISIBLE);
                    }
                }, 50);
                if (showGameModule) {
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGameArea();
                        }
                    }, 50);
                }
                return false;
            }
        });

        // Shows the send button only while the input has text, and the plus button otherwise.
        inputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    plusBtn.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    plusBtn.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Closes the keyboard and switches to PANEL, then opens the panel 50 ms later, after the
     * keyboard hide request has been made.
     */
    @Click(R.id.single_chat_input_voice_btn)
    void clickVoice() {
        WindowUtil.hideSoftInputView(SingleChatActivity.this);
        state = State.PANEL;
        chat_btn_view.setVisibility(View.GONE);
        hideGameArea();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentType != BottomFragmentType.record) {
                    // The record fragment is built once, so it keeps the cid and peer it had when
                    // first opened.
                    if (chatRecordFragment == null) {
                        chatRecordFragment = new ChatRecordFragment();

                        chatRecordFragment.setCid(cid);
                        chatRecordFragment.setToUserOpenId(toUserOpenId);
                        // Recording start and stop show and hide the full-screen recording
                        // overlay.
                        chatRecordFragment.setCallback(new ChatRecordFragment.ChatRecordCallback() {
                            @Override
                            public void startRecord() {
                                recordFragment.visibility();
                            }

                            @Override
                            public void stopRecord() {
                                recordFragment.inVisibility();
                            }

                            @Override
                            public void recordInfo(final AudioInfoUtil.AudioInfo info) {
                            }
                        });
                    }
                    currentType = BottomFragmentType.record;
                    // Replaces whatever the select panel held; the slide-in animation plays only
                    // when the panel was hidden.
                    loadFragment(chatRecordFragment, R.id.single_chat_select_view);
                }
                if (selectView.getVisibility() != View.VISIBLE) {
                    selectView.setVisibility(View.VISIBLE);
                    selectView.startAnimation(bottomIn);
                }
            }
        }, 50);
    }

    /**
     * Works like the voice panel, but the plus fragment is refreshed with the current peer id and
     * cid each time it is loaded into the panel.
     */
    @Click(R.id.single_chat_input_plus)
    void clickPlus() {
        WindowUtil.hideSoftInputView(SingleChatActivity.this);
        state = State.PANEL;
        chat_btn_view.setVisibility(View.GONE);
        hideGameArea();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentType != BottomFragmentType.plus) {
                    if (chatPlusFragment == null) {
                        chatPlusFragment = new ChatPlusFragment();
                    }
                    // The Integer is converted to Long through its string form; a null id passes
                    // null.
                    chatPlusFragment.setFriendUserId(friendUserId == null ? null : Long.valueOf(friendUserId.toString()));
                    chatPlusFragment.setCid(cid);
                    // The relation is available only after iconListener has fetched the peer
                    // profile.
                    if (data != null)
                        chatPlusFragment.setFriendType(data.relation);
                    currentType = BottomFragmentType.plus;
                    loadFragment(chatPlusFragment, R.id.single_chat_select_view);
                }
                if (selectView.getVisibility() != View.VISIBLE) {
                    selectView.setVisibility(View.VISIBLE);
                    selectView.startAnimation(bottomIn);
                }
            }
        }, 50);
    }

    /**
     * Loads the rules fragment into the help container and makes the container visible; a
     * FragmentShowEvent with isShowRule false hides it again.
     */
    private void showRulesFragment() {
        WindowUtil.hideSoftInputView(this);
        if (chatRulesFragment == null) {
            chatRulesFragment = new NewSylarixRulesFragment();
        }
        loadFragment(chatRulesFragment, R.id.single_chat_help);
        if (helpView.getVisibility() != View.VISIBLE) {
            helpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires a successful sync, because it reads the title, icon and user id from mConversation.
     */
    public void showImpressionFragment() {
        WindowUtil.hideSoftInputView(this);
        if (chatImpressionFragment == null) {
            chatImpressionFragment = new ChatImpressionFragment();
        }
        chatImpressionFragment.setUserInfo(mConversation.title, mConversation.icon, Integer.parseInt(String.valueOf(mConversation.profile.getUserId())));
        showFrgmtDlg(chatImpressionFragment);
        if (chat_impression.getVisibility() != View.VISIBLE) {
            chat_impression.setVisibility(View.VISIBLE);
        }
    }

    private void showStepFragment(final FragmentShowEvent event) {
        // A step event arriving after destruction is dropped, since a fragment transaction cannot
        // run then.
        if (isDestoryed) {
            return;
        }
        WindowUtil.hideSoftInputView(this);
        // A new step fragment is built for every event so it carries that event's data.
        stepFragment = new ChatStepFragment();
        stepFragment.setData(event);
        loadFragment(stepFragment, R.id.single_chat_game_step);
        if (chat_game_step.getVisibility() != View.VISIBLE) {
            chat_game_step.setVisibility(View.VISIBLE);
        }
    }

    private void showManTickleSisterSuccessFragment(final FragmentShowEvent event) {
        WindowUtil.hideSoftInputView(this);
        // Opens the tickle-success page, passing the event's liaoMcnt.
        FlowController.launchPage(this, ActivityType.tickle_sister_success, new TickleSisterSuccessParam(event.liaoMcnt));
    }


    /**
     * Uses its own container instead of the select panel and leaves currentType unchanged, so it
     * can be opened over any select fragment. The gift fragment keeps the ids it was given when
     * first created.
     */
    public void showGiftFragment() {
        state = State.PANEL;
        WindowUtil.hideSoftInputView(this);
        chat_btn_view.setVisibility(View.GONE);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftFragment == null) {
                    giftFragment = new ChatGiftFragment();
                    giftFragment.setSource("chat");
                    giftFragment.setCid(cid);
                    giftFragment.setToUserOpenId(toUserOpenId);
                    giftFragment.setFriendUserId(friendUserId);
                }
                loadFragment(giftFragment, R.id.single_chat_gift_view);
                if (giftView.getVisibility() != View.VISIBLE) {
                    giftView.setVisibility(View.VISIBLE);
                }
            }
        }, 50);
    }

    /**
     * Same flow as the voice panel; the emoji fragment is built once with the current cid and
     * peer.
     */
    @Click(R.id.single_chat_input_emoji)
    void clickEmoji() {
        WindowUtil.hideSoftInputView(SingleChatActivity.this);
        chat_btn_view.setVisibility(View.GONE);
        state = State.PANEL;
        hideGameArea();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentType != BottomFragmentType.emoji) {
                    if (emojiFragment == null) {
                        emojiFragment = new ChatEmojiFragment();
                        emojiFragment.setCid(cid);
                        emojiFragment.setToUserOpenId(toUserOpenId);
                    }
                    currentType = BottomFragmentType.emoji;
                    loadFragment(emojiFragment, R.id.single_chat_select_view);
                }
                if (selectView.getVisibility() != View.VISIBLE) {
                    selectView.setVisibility(View.VISIBLE);
                    selectView.startAnimation(bottomIn);
                }
            }
        }, 50);
    }

    @Click(R.id.single_chat_input_send)
    void onEditorAction() {
        // Accepts a trimmed message of 1 to 5000 characters; empty, blank or longer input shows
        // the same prompt toast and sends nothing.
        String contString = inputMessage.getText().toString();
        if (contString != null) {
            if (contString.trim().length() > 0 && contString.trim().length() <= 5000) {
                sendMessage.sendText(cid, toUserOpenId, contString.trim());
                // After a send, the input resets to the pre-message and the keyboard closes.
                if (param != null) {
                    String preMessage = StringUtil.isEmpty(param.getPreMessage()) ? "" : param.getPreMessage();
                    inputMessage.setText(preMessage);
                    inputMessage.setSelection(preMessage.length());
                    WindowUtil.hideSoftInputView(this);
                }
            } else {
                CustomedToast.info("请输入您想要说的话");
            }
        } else {
            CustomedToast.info("请输入您想要说的话");
        }
    }

    /**
     * Toggles the game panel and the flag together; the flag is persisted per conversation in
     * onDestroy.
     */
    @Click(R.id.chat_input_icon)
    void showChatInput() {
        if (showGameModule) {
            hideGameArea();
            showGameModule = false;
        } else {
            showGameArea();
            showGameModule = true;
        }
    }

    /**
     * Labels the status button and opens the input area with the button row, showing the game
     * panel only if it is enabled.
     */
    private void chat() {
        chat_status_icon.setImageResource(R.drawable.chat_game);
        chat_status_text.setText("游戏");
        openInputArea();
        inputArea.setVisibility(View.VISIBLE);
        chat_btn_view.setVisibility(View.VISIBLE);
        if (showGameModule) {
            showGameArea();
        }
    }

    @Click(R.id.ll_chat_gift)
    void showGift() {
        // The game panel is hidden before the gift panel opens.
        hideGameArea();
        showGiftFragment();
    }

    @Click(R.id.ll_chat_comment)
    void showCommentTip() {
        // While locked, the tip shows remaining tasks as 6 minus fulfilCnt; for example, 4
        // completed tasks show 2 remaining. Once unlocked, the impression dialog opens.
        if (!OpValueUtil.chatImperssion(opValue)) {
            AlertManager.getInstance().createLockTip(SingleChatActivity.this, "一起完成6个游戏任务后开启评价\n功能\n(当前剩余" + (6 - fulfilCnt) + "个任务)");
            return;
        }
        showImpressionFragment();
    }

    @Click(R.id.ll_chat_vindicate)
    void showVindicateTip() {
        // Locked until the heart bit of opValue is set, with 9 minus fulfilCnt shown as remaining;
        // once unlocked, the heart page opens for this cid and peer.
        if (!OpValueUtil.biaobai(opValue)) {
            AlertManager.getInstance().createLockTip(SingleChatActivity.this, "一起完成9个游戏任务后开启心意\n功能\n(当前剩余" + (9 - fulfilCnt) + "个任务)");
            return;
        }
        PublishHeartParam param = new PublishHeartParam();
        param.cid = cid;
        param.memberUserId = friendUserId;
        FlowController.launchPage(SingleChatActivity.this, ActivityType.publish_heart, param);
    }

    @Click(R.id.ll_chat_exclusive)
    void showExclusive() {
        // The first tap shows an explanation whose text depends on my sex; confirming it runs the
        // exclusive-task flow. Later taps run that flow directly.
        boolean hadShownExclusiveTip = PreferencesAccessor.get("").getSavedBoolean("hadClickExclusiveIcon");
        if (!hadShownExclusiveTip) {
            if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SingleChatActivity.this, 0);
                sweetAlertDialog.setConfirmText("知道了");
                sweetAlertDialog.setTitleText("专属提示");
                sweetAlertDialog.setContentText("专属为男生特有玩法，每个女生都有不同的专属标签，\n通过专属让你了解对方最真实的状态");
                sweetAlertDialog.setConfirmClickListener(new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        operateExclusiveTask();
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.show();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SingleChatActivity.this, 0);
                sweetAlertDialog.setConfirmText("知道了");
                sweetAlertDialog.setTitleText("专属提示");
                sweetAlertDialog.setContentText("设置自己的专属标签，男生向你发布对应标签中的专属任务，\n完成后即可获得对应小花奖励");
                sweetAlertDialog.setConfirmClickListener(new OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        operateExclusiveTask();
                        sweetAlertDialog.dismiss();
                    }
                });
                sweetAlertDialog.show();
            }
            // The flag is saved as soon as the dialog is shown, so closing it without confirming
            // still counts as having seen it.
            PreferencesAccessor.get("").saveBoolean("hadClickExclusiveIcon", true);
        } else {
            operateExclusiveTask();
        }
    }

    /**
     * A male user needs the flash bit of opValue (with 3 minus fulfilCnt shown while locked) and
     * then checks whether the peer has opened exclusive tasks. A female user is first checked for
     * a ban and offered a paid unban, and otherwise goes to her exclusive-task page.
     */
    private void operateExclusiveTask() {
        if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
            if (!OpValueUtil.flash(opValue)) {
                AlertManager.getInstance().createLockTip(SingleChatActivity.this, "一起完成3个游戏任务后开启专属任务\n功能\n(当前剩余" + (3 - fulfilCnt) + "个任务)");
                return;
            } else {
                // The peer's user id is derived from my user id and the cid, like the open id in
                // onResume.
                CheckZsTaskAction checkZsTaskAction = new CheckZsTaskAction(ConversationUtil.parseAnotherUserId(Integer.parseInt(String.valueOf(ModelManager.getMemoryModel().getMyUserId())), cid));
                checkZsTaskAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            CheckZsTaskData data = (CheckZsTaskData) action.getData(CheckZsTaskData.class);
                            // An "n" open flag means the peer has not enabled exclusive tasks, so
                            // the dialog offers to send a fixed invitation text. Any other value
                            // opens the task list for this cid.
                            if ("n".equals(data.open)) {
                                final SweetAlertDialog dialog = new SweetAlertDialog(SingleChatActivity.this, 0);
                                dialog.setTitleText("小提示");
                                dialog.setContentText("对方还没有开启专属任务,\n是否邀请开启?");
                                dialog.setConfirmText("立即邀请");
                                dialog.setCancelText("不去勉强");
                                dialog.setConfirmClickListener(new OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sendMessage.sendText(cid, toUserOpenId, "有兴趣玩专属吗?你还没有设置专属标签哦");
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            } else {
                                ExclusiveListParam param = new ExclusiveListParam();
                                param.cid = cid;
                                FlowController.launchPage(SingleChatActivity.this, ActivityType.exclusive_task_list, param);
                            }
                        }
                    }
                }).enquene(this);
            }
        } else {
            boolean banExclusive = ModelManager.getMemoryModel().checkBan();
            if (banExclusive) {//被禁
                // Asks the server for the diamond price of the "zstask" unban and shows that price
                // on the confirm button.
                CheckDiamondAction diamondAction = new CheckDiamondAction("zstask");
                diamondAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            final CheckDiamondData data = (CheckDiamondData) action.getData(CheckDiamondData.class);
                            if (data != null) {
                                final SweetAlertDialog dialog = new SweetAlertDialog(SingleChatActivity.this, 0);
                                dialog.setContentText("您的专属任务差评过多，已需要解封后方可继续使用。");
                                dialog.setConfirmText(data.count + "钻石解禁");
                                dialog.setCancelText("取消");
                                dialog.setConfirmClickListener(new OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        LiftBanAction liftBanAction = new LiftBanAction();
                                        liftBanAction.setCallback(new BaseAction.Callback() {
                                            @Override
                                            public void onReturn(BaseAction action) {
                                                // A successful unban posts the returned added-value
                                                // data and lifts the ban in the memory model. An
                                                // insufficient-balance status shows the top-up
                                                // alert, and the dialog closes in either case.
                                                if (action.isSuccess()) {
                                                    CustomedToast.info("解禁成功");
                                                    AddedValueData data = (AddedValueData) action.getData(AddedValueData.class);
                                                    if (data != null) {
                                                        EventBus.getDefault().post(data);
                                                    }
                                                    ModelManager.getMemoryModel().liftBan();
                                                } else if (action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)) {
                                                    AlertManager.getInstance().createUnlockNoBalanceAlert(SingleChatActivity.this);
                                                }
                                                dialog.dismiss();
                                            }
                                        }).enquene(SingleChatActivity.this);
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
                }).enquene(this);
            } else {
                // A female user who is not banned goes straight to her exclusive-task settings
                // page.
                FlowController.launchPage(this, ActivityType.exclusive_task, null);
            }
        }
    }

    /**
     * Menu item 0 picks from the camera and item 1 from the album; both results come back through
     * onActivityResult.
     */
    private void showPhotoSelect() {
        MenuItemFragment fragment = MenuItemFragment.newInstance("选择图片", getResources().getStringArray(R.array.select_photo_menus));
        fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
            @Override
            public void clickItem(int index) {
                if (index == 0) {
                    PickPhotoParam param = PickPhotoParam.fromCamera();
                    FlowController.launchPage(SingleChatActivity.this, ActivityType.pick_photo, param);
                } else if (index == 1) {
                    PickPhotoParam param = PickPhotoParam.fromAlbum();
                    FlowController.launchPage(SingleChatActivity.this, ActivityType.pick_photo, param);
                }
            }
        });
        showFrgmtDlg(fragment);
    }

    /**
     * Reads the user id from the tag set on the title avatar. The one id checked here shows a
     * toast instead of a profile; any other id is queried and its profile page opened with this
     * cid.
     */
    private View.OnClickListener iconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userId = (Long) v.getTag();
            if (userId != null) {
                if (10000000L == userId) {
                    CustomedToast.info("小秘书的信息是不能看的哦");
                } else {
                    final QueryProfileAction queryProfileAction = new QueryProfileAction(userId);
                    queryProfileAction.setCallback(new BaseAction.Callback() {
                        @Override
                        public void onReturn(BaseAction action) {
                            if (action.isSuccess()) {
                                // Keeps the fetched profile in the data field, which clickPlus
                                // later uses for the relation.
                                data = queryProfileAction.getData(UserProfileData.class);
                                ProfileDetailParam param = new ProfileDetailParam();
                                param.setData(data);
                                param.setIsSelf(false);
                                param.setCid(cid);

                                FlowController.launchPage(SingleChatActivity.this, ActivityType.detail, param);
                            }
                        }
                    }).enquene(SingleChatActivity.this);
                }
            }
        }
    };

    /**
     * Uses the same camera/album menu as a photo pick. Because videoData is set, the
     * request-code-1 result is treated as this video's cover.
     */
    private void selectVideoCover() {
        MenuItemFragment fragment = MenuItemFragment.newInstance("选择视频封面", getResources().getStringArray(R.array.select_photo_menus));
        fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
            @Override
            public void clickItem(int index) {
                if (index == 0) {
                    PickPhotoParam param = PickPhotoParam.fromCamera();
                    FlowController.launchPage(SingleChatActivity.this, ActivityType.pick_photo, param);
                } else if (index == 1) {
                    PickPhotoParam param = PickPhotoParam.fromAlbum();
                    FlowController.launchPage(SingleChatActivity.this, ActivityType.pick_photo, param);
                }
            }
        });
        showFrgmtDlg(fragment);
    }

    /**
     * Swaps in the unlocked comment and heart icons once their bits are set; nothing here swaps
     * them back. The exclusive button's text and icon follow my sex and the flash bit.
     */
    private void displayTips() {

        if (OpValueUtil.chatImperssion(opValue)) {
            chat_comment_icon.setImageResource(R.drawable.chat_comment);
        }
        if (OpValueUtil.biaobai(opValue)) {
            chat_love_icon.setImageResource(R.drawable.chat_love);
        }
        // Hides the exclusive button when both users are male. It is skipped until the sync has
        // filled mConversation.
        if (mConversation != null && mConversation.profile.getSex().equals(ModelManager.getMemoryModel().getMySex()) && ModelManager.getMemoryModel().getMySex().equals("M")) {
            chat_exclusive.setVisibility(View.GONE);
        }
        if (OpValueUtil.flash(opValue)) {
            if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
                chat_exclusive_tv.setText("专属");
                chat_exclusive_icon.setImageResource(R.drawable.man_exclusive_open);
            } else {
                chat_exclusive_tv.setText("专属设置");
                chat_exclusive_icon.setImageResource(R.drawable.women_set_exclusive_task_3x);
            }
        } else {
            if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
                chat_exclusive_tv.setText("专属");
                chat_exclusive_icon.setImageResource(R.drawable.man_exclusive_close);
            } else {
                chat_exclusive_tv.setText("专属设置");
                chat_exclusive_icon.setImageResource(R.drawable.women_set_exclusive_task_3x);
            }
        }
    }

    /**
     * Only plays a 300 ms slide down by the area's current height; visibility is left unchanged,
     * so callers set it separately.
     */
    public void closeInputArea() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, inputArea.getHeight());
        animation.setDuration(300);
        inputArea.startAnimation(animation);
    }

    /**
     * Plays the reverse 300 ms slide up into place, again without changing visibility.
     */
    public void openInputArea() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, inputArea.getHeight(), 0);
        animation.setDuration(300);
        inputArea.startAnimation(animation);
    }

    /**
     * Reveals the select panel with the slide-in after 50 ms, the same delay the panel click
     * handlers use.
     */
    private void showSelectView() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectView.getVisibility() != View.VISIBLE) {
                    selectView.setVisibility(View.VISIBLE);
                    selectView.startAnimation(bottomIn);
                }
            }
        }, 50);
    }


    /**
     * Guarded because chatGameFragment is bound from the layout and may be null.
     */
    private void hideGameArea() {
        if (chatGameFragment != null) {
            chatGameFragment.hideGame();
        }
    }

    private void showGameArea() {
        if (chatGameFragment != null) {
            chatGameFragment.showGamePanel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is a photo pick. With no pending video it is uploaded and sent as an
        // image; with a pending video it becomes that video's cover.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) return;
            String jsonStr = data.getStringExtra(PickPhotoParam.class.getName());
            final PickPhotoParam param = new Gson().fromJson(jsonStr, PickPhotoParam.class);
            if (param == null || StringUtil.isEmpty(param.getImageName()) || StringUtil.isEmpty(param.getImageUri()))
                return;
            if (videoData == null) {
                // The image is sent only after its upload reports success.
                QiniuUpload.upload(new File(param.getImageUri()), param.getImageName(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            sendMessage.sendImage(cid, toUserOpenId, param.getImageName(),
                                    0, param.getHeight(), param.getWidth(),
                                    param.getIsFromCamera());
                        }
                    }
                });
            } else {
                QiniuUpload.upload(new File(param.getImageUri()), param.getImageName(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // The cover URL is built from the same name used for the upload.
                            // Clearing videoData afterwards makes the next photo pick an ordinary
                            // image again.
                            videoData.coverUrl = QN_PRE_URL + param.getImageName();
                            videoData.height = param.getHeight();
                            videoData.weight = param.getWidth();
                            sendMessage.sendVideo(cid, toUserOpenId, videoData);
                            videoData = null;
                        }
                    }
                });
            }
        }
        // A flash-image pick is uploaded and sent as a flash message once the upload succeeds.
        if (requestCode == FLASH_REQUEST_CODE && data != null && resultCode == RESULT_OK) {
            String jsonStr = data.getStringExtra(PickPhotoParam.class.getName());
            final PickPhotoParam param = new Gson().fromJson(jsonStr, PickPhotoParam.class);
            if (param == null || StringUtil.isEmpty(param.getImageName()) || StringUtil.isEmpty(param.getImageUri()))
                return;
            QiniuUpload.upload(new File(param.getImageUri()), param.getImageName(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                        sendMessage.sendFlash(cid, toUserOpenId, param.getImageName(),
                                0, param.getHeight(), param.getWidth(),
                                param.getIsFromCamera());
                    }
                }
            });
            // Puts pick_photo back on request code 1, so the next photo pick lands in the ordinary
            // image branch above.
            ActivityType.pick_photo.setRequestCode(1);
        }
        // Request code 2 is a video pick. The video is uploaded, and its completion only hides the
        // progress indicator.
        if (requestCode == 2 && data != null && resultCode == RESULT_OK) {
            String jsonStr = data.getStringExtra(PickVideoParam.class.getName());
            PickVideoParam param = new Gson().fromJson(jsonStr, PickVideoParam.class);
            if (param == null)
                return;
            String video_name = param.getVideoName();
            String video_url = param.getVideoUri();
            if (StringUtil.isEmpty(video_name) || StringUtil.isEmpty(video_url))
                return;
            QiniuUpload.upload(new File(video_url), video_name, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    hideProgress();
                }
            });

            // On success, the pending video is recorded with its URL and camera flag, and the
            // cover menu opens; the video is sent only after that cover's upload succeeds.
            if (param.getResult() == PickVideoParam.RESULT_SUCCESS) {
                videoData = new VideoData();
                videoData.isFromCamera = param.isCamera() ? 1 : 0;
                videoData.url = VIDEO_URL + param.getVideoName();
                selectVideoCover();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ActivityType type) {
        // A posted single_chat type closes this screen.
        if (ActivityType.single_chat == type) {
            finish();
        }
    }

    @Override
    protected boolean showTopNotify() {
        return false;
    }

    @Subscribe
    public void onEventMainThread(RelationData event) {
        // Reacts only to intimacy changes for this conversation, and only after the sync has set
        // name. An increase from cp 10 to 13 shows "+3", stores 13 and refreshes the title; a
        // decrease or no change is ignored.
        if (event != null && event.intimacyData.cid != null && cid.equals(event.intimacyData.cid)) {
            if (name != null) {
                if (event.intimacyData.intimacy - cp > 0) {
                    CustomedToast.info("亲密度+" + (event.intimacyData.intimacy - cp));
                    cp = event.intimacyData.intimacy;

                    if (event.gayData != null && event.gayData.gayValue != null) {
                        if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
                            titleFragment.setTitleLabel(name, "亲密度: " + event.intimacyData.intimacy + " 基友值: " + event.gayData.gayValue + "%");
                        } else {
                            titleFragment.setTitleLabel(name, "亲密度: " + event.intimacyData.intimacy + " 闺蜜值: " + event.gayData.gayValue + "%");
                        }
                    } else {
                        titleFragment.setTitleLabel(name, "亲密度: " + event.intimacyData.intimacy);
                    }
                }
            }
        }

    }

    @Subscribe
    public void onEventMainThread(final ShowDiamondEvent event) {
        // Waits 1 s before showing the diamond success dialog with the event's amount, and only
        // for this conversation.
        if (event != null && cid.equals(event.cid)) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentDlgManager.getInstance().showSuccessFrgmt(1, event.num, null);
                }
            }, 1000);
        }

    }

    /**
     * A posted message opens an action menu. Text messages get the edit menu, where index 0
     * copies, 1 deletes and 3 closes; other types get the delete menu, where 0 deletes and 1
     * closes.
     */
    @Subscribe
    public void onEventMainThread(final IMMessage event) {
        if (event != null) {
            final MsgContent content = YWMessageUtil.parseMsgContent(event);
            if (content.contentType.equals("text")) {
                final MenuItemFragment fragment = MenuItemFragment.newInstance(null, getResources().getStringArray(R.array.edit_message_menus));
                fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
                    @Override
                    public void clickItem(int index) {
                        if (index == 0) {
                            copyText(content);

                        } else if (index == 1) {
                            deleteMessage(event);
                        } else if (index == 3) {
                            fragment.dismiss();
                        }
                    }
                });
                showFrgmtDlg(fragment);
            } else {
                final MenuItemFragment fragment = MenuItemFragment.newInstance(null, getResources().getStringArray(R.array.delete_message_menu));
                fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
                    @Override
                    public void clickItem(int index) {
                        if (index == 0) {
                            deleteMessage(event);
                        } else if (index == 1) {
                            fragment.dismiss();
                        }
                    }
                });
                showFrgmtDlg(fragment);
            }
        }
    }

    /**
     * Removes the message from the NIM local history and then from the chat fragment's displayed
     * list.
     */
    private void deleteMessage(IMMessage event) {
        NIMClient.getService(MsgService.class).deleteChattingHistory(event);
        chat.deleteMessage(event);
    }

    /**
     * Copies the message text with surrounding whitespace trimmed.
     */
    private void copyText(MsgContent event) {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clip.setText(event.text.trim());
    }

    /**
     * Shows the first game guide only if it has not been shown before, the game module is hidden
     * and the cid does not contain the digits of 1010000000L.
     */
    private void showGameGuide() {
        if (!GuidePageFragment.hasShowedGuide(1)) {
            if (showGameModule || cid.contains(String.valueOf(1010000000L))) {
                return;
            }
            showFrgmtDlg(GuidePageFragment.newInstanceFrgmt(1, this));
        }
    }

    /**
     * Clicking guide 1's control opens guide 2, and guide 2's control opens guide 3, chaining the
     * guide pages.
     */
    @Override
    public void touch(int id) {
        if (id == R.id.game_guide_12) {
            showFrgmtDlg(GuidePageFragment.newInstanceFrgmt(2, this));
        } else if (id == R.id.game_guide_22) {
            showFrgmtDlg(GuidePageFragment.newInstanceFrgmt(3, this));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean isShowingTopNotify() {
        return super.isShowingTopNotify();
    }

}

/*
 * Runs a live chat room screen in one of two roles, chosen when it is created. The user is the
 * host when the room id passed in equals their own profile's room id; the host previews the camera
 * and pushes a stream. Anyone else is a guest, who plays the room's pull stream and gets text,
 * emoji and gift input panels. Startup fetches room info, starts capture or playback, and enters
 * the NIM chat room; only after that succeeds does it load history and tell the server to open or
 * enter the room. For a host, a successful open starts a heartbeat: online() refreshes the
 * balance, then a background thread waits ten seconds and posts code 257 to onlineHandler, which
 * calls online() again while keepOnline holds. onDestroy stops streaming, leaves the NIM room and
 * closes or logs out on the server.
 */
package com.evranor.icebreaker.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.ShareSDK;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.chat.YWMessageUtil;
import com.evranor.icebreaker.event.ChatRoomEvent;
import com.evranor.icebreaker.flow.ChatRoomParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.login.ShareActivity;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.model.PreferenceKeys;
import com.evranor.icebreaker.model.data.MessageHeadData;
import com.evranor.icebreaker.remote.action.follow.FollowAction;
import com.evranor.icebreaker.remote.action.room.CloseChatRoomAction;
import com.evranor.icebreaker.remote.action.room.EnterChatRoomAction;
import com.evranor.icebreaker.remote.action.room.LogOutChatRoomAction;
import com.evranor.icebreaker.remote.action.room.OpenChatRoomAction;
import com.evranor.icebreaker.remote.action.room.OwnerOnlineAction;
import com.evranor.icebreaker.remote.action.room.QueryChatRoomInfoAction;
import com.evranor.icebreaker.remote.action.room.QueryChatRoomMembersAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.room.ChatRoomBalanceData;
import com.evranor.icebreaker.remote.data.room.ChatRoomData;
import com.evranor.icebreaker.remote.data.room.ChatRoomMemberListData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.remote.request.follow.FollowRequest;
import com.evranor.icebreaker.util.CheckInstallUtil;
import com.evranor.icebreaker.util.RoomIdUtil;
import com.evranor.icebreaker.util.WindowUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.chat.fragment.ChatGiftFragment;
import com.evranor.icebreaker.view.chat.fragment.ChatRoomMembersFragment;
import com.evranor.icebreaker.view.chat.fragment.HallChatEmojiFragment;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.TimeUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.SimpleMenuGroup;
import com.yi.evranor.livestreaming.OpenGLSurfaceView;
import com.yi.evranor.nevideoview.NEVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Implements lsMessageHandler so the capture object built in launchPreView, which receives this
 * activity as its first constructor argument, can report its events through handleMessage.
 */
public class ChatRoomActivity extends BaseActivity implements lsMessageHandler {
    private static final String TAG = ChatRoomActivity.class.getSimpleName();
    /**
     * Subset of memberList.list whose isOnline field equals "y"; it backs MembersOnlineAdapter and
     * is rebuilt from scratch on each successful member query.
     */
    private List<UserProfileData> onlineMembers = new ArrayList<>();
    private ImageView host_avatar, share_iv;
    private TextView host_name, guest_count, follow_tv, hostDiamondCountTv;
    private ListView chat_list;
    private View exit_room_layout, back_room_layout, animation_receive_gift_layout, selectView, giftView, inputLayout, sendBtn;
    private ImageView animation_head_iv, animation_gift_icon;
    private TextView animation_name_tv, animation_content_tv;
    /**
     * Last element of the most recent history page; getHistoryMessage uses its time as the cursor
     * for the next, older page.
     */
    private ChatRoomMessage lastMsg;
    /**
     * Set by queryRoomMembers and tagged there with the host flag, room id and room creator before
     * showMembersFragment hands it to the members fragment.
     */
    private ChatRoomMemberListData memberList;
    private ProgressBar buffer_view;
    /**
     * Stays null until queryRoomInfo succeeds, which is why the back, follow and gift handlers
     * return early without it.
     */
    private ChatRoomData roomData;
    private String roomId;
    private ImageView members_iv, sendGiftIv, emoji_iv, sendMessageIv;
    /**
     * Scratch list reused for every history page: cleared, then filled with that page's text
     * messages in reverse of the order the page arrived.
     */
    private List<ChatRoomMessage> data = new ArrayList<>();
    private ChatRoomAdapter chat_adapter;
    private SingleChatRootView roomChatRootView;
    private EditText inputMessage;
    private Context mContext;
    private NEVideoView videoView;
    private RecyclerView member_avatar_list_rv;
    private MembersOnlineAdapter members_online_adapter;
    private View replace_view;
    private View touch_view;
    private ImageView bg_iv;
    private View animation_come_members_layout;
    private TextView animation_come_members_text;
    /**
     * Volatile because the heartbeat thread started in online() reads it while stopLiveStreaming
     * clears it on the main thread.
     */
    private volatile boolean keepOnline = true;
    private boolean isHost;
    private ChatRoomParam param;
    /**
     * Built as a field initialiser, so it binds to the looper of the thread constructing the
     * activity and online() runs there. Returning false lets the message fall through to Handler's
     * own handleMessage, which does nothing here.
     */
    private Handler onlineHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Re-checking keepOnline here stops the loop even when a heartbeat thread was already
            // asleep when stopLiveStreaming cleared the queue, since that thread can still post
            // afterwards.
            if (msg.what == 257 && keepOnline) {
                online();
            }
            return false;
        }
    });

    //liveStreaming
    private boolean beautifyOpen = true;
    private lsMediaCapture mLSMediaCapture = null;
    private lsMediaCapture.LSLiveStreamingParaCtx mLSLiveStreamingParaCtx = null;
    private OpenGLSurfaceView openGLSurfaceView;
    private ImageView beautifyIv, switchCameraIv;
    private boolean mHardWareEncEnable = false;

    private String mVideoResolution = "SD";
    /**
     * Preview size shared by the OpenGL surface (initHostView) and the capture constructor
     * (launchPreView); both must agree.
     */
    private int mVideoPreviewWidth = 640;
    private int mVideoPreviewHeight = 480;

    /**
     * Set once startLiveStreaming has been called; stopLiveStreaming uses it to choose the full
     * streaming teardown over the preview-only one.
     */
    private boolean m_liveStreamingOn = false;
    private boolean m_liveStreamingInit = false;
    private boolean m_liveStreamingInitFinished = false;
    private boolean m_tryToStopLivestreaming = false;

    /**
     * Set after the OpenGL preview starts; when streaming never started, stopLiveStreaming relies
     * on it for the preview-only teardown.
     */
    private boolean m_startVideoCamera = false;
    private boolean m_reLaunchStreaming = true;
    private boolean firstLaunch = true;

    private Camera mCamera;
    private Thread mCameraThread;
    private Looper mCameraLooper;

    /**
     * These int constants are copied into the capture parameter context by setLiveParams, which
     * uses RTMP, OpenQoS, CAMERA_POSITION_FRONT, CAMERA_ORIENTATION_PORTRAIT, LS_VIDEO_CODEC_AVC,
     * LS_AUDIO_CODEC_AAC and HAVE_AV.
     */
    public static final int RTMP = 1;
    public static final int FLV = 0;

    public static final int OpenQoS = 0;
    public static final int CloseQoS = 1;
    private boolean isfirst = true;
    private UserProfileData userProfileData;

    public static final int CAMERA_POSITION_BACK = 0;
    public static final int CAMERA_POSITION_FRONT = 1;
    public static final int CAMERA_ORIENTATION_PORTRAIT = 0;
    public static final int CAMERA_ORIENTATION_LANDSCAPE = 1;
    public static final int CAMERA_ORIENTATION_PORTRAIT_UPSIDEDOWN = 2;
    public static final int CAMERA_ORIENTATION_LANDSCAPE_LEFTSIDERIGHT = 3;

    public static final int LS_VIDEO_CODEC_AVC = 0;
    public static final int LS_VIDEO_CODEC_VP9 = 1;
    public static final int LS_VIDEO_CODEC_H265 = 2;

    public static final int LS_AUDIO_CODEC_AAC = 0;
    public static final int LS_AUDIO_CODEC_SPEEX = 1;
    public static final int LS_AUDIO_CODEC_MP3 = 2;
    public static final int LS_AUDIO_CODEC_G711A =3;
    public static final int LS_AUDIO_CODEC_G711U=4;

    public static final int HAVE_AUDIO = 0;
    public static final int HAVE_VIDEO = 1;
    public static final int HAVE_AV =2;
    private NEMediaPlayer mediaPlayer=new NEMediaPlayer();

    /**
     * Read by the root view's measure callback in initSelectedView: PANEL keeps the emoji panel
     * shown, KEYBORAD hides it and records the keyboard height, NONE leaves it alone.
     */
    enum State {
        NONE, KEYBORAD, PANEL;
    }

    enum BottomFragmentType {
        gift, emoji, none
    }

    /**
     * The emoji listener sets it to emoji so later taps skip reloading a fragment that is already
     * in the panel.
     */
    BottomFragmentType currentType = BottomFragmentType.none;

    State state = State.NONE;

    private HallChatEmojiFragment emojiFragment;

    /**
     * Hides the keyboard and sets PANEL before the layout re-measures, so the measure callback
     * keeps the panel visible instead of treating the resize as keyboard activity.
     */
    View.OnClickListener sendEmoJiListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WindowUtil.hideSoftInputView(ChatRoomActivity.this);
            state = State.PANEL;
            // The 50 ms post moves the fragment load and panel reveal after the hide-keyboard
            // request, on the main thread.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentType != BottomFragmentType.emoji) {
                        // Created once and reused; the room id and current user id are set only at
                        // creation.
                        if (emojiFragment == null) {
                            emojiFragment = new HallChatEmojiFragment();
                            emojiFragment.setRoomId(roomId);
                            emojiFragment.setUserId(String.valueOf(ModelManager.getMemoryModel().getUserProfile().getUserId()));
                        }
                        currentType = BottomFragmentType.emoji;
                        loadFragment(emojiFragment, R.id.room_chat_select_view);
                    }

                    // Shows and animates the panel only when it is hidden, so repeated taps do not
                    // replay the slide-in.
                    if (selectView.getVisibility() != View.VISIBLE) {
                        selectView.setVisibility(View.VISIBLE);
                        selectView.startAnimation(AnimationUtils.loadAnimation(ChatRoomActivity.this, R.anim.pull_bottom_in));
                    }
                }
            }, 50);
        }
    };
    /**
     * Sends the trimmed text only when it has 1 to 4999 characters; otherwise the toast asks the
     * user to type something. Example: "  hi  " trims to "hi", length 2, so "hi" is sent and the
     * box is cleared.
     */
    private View.OnClickListener sendTextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String content = inputMessage.getText().toString();
            if (content != null) {
                if (content.trim().length() > 0 && content.trim().length() < 5000) {
                    sendMessage.sendHallTextMessage(roomId, content.trim(), String.valueOf(ModelManager.getMemoryModel().getUserProfile().getUserId()));
                    inputMessage.setText("");
                } else {
                    CustomedToast.info("请输入你要说的话");
                }
            } else {
                CustomedToast.info("请输入你要说的话");
            }
        }
    };

    /**
     * Shared sender from SendMessageImpl.getInstance(); onCreate registers this activity on it and
     * exitYXChatRoom clears the registration with null.
     */
    private SendMessage sendMessage;

    /**
     * Posted on EventBus by closeChannelAction once the host's channel is closed; it is false and
     * never reassigned here.
     */
    private Boolean isStill = false;


    /**
     * Shows the video view once the player reports it is prepared.
     */
    NELivePlayer.OnPreparedListener mOnPreparedListener = new NELivePlayer.OnPreparedListener() {
        public void onPrepared(NELivePlayer mp) {
            videoView.setVisibility(View.VISIBLE);
        }
    };

    NELivePlayer.OnInfoListener mOnInfoListener = new NELivePlayer.OnInfoListener() {
        public boolean onInfo(NELivePlayer mp, int what, int extra) {
            videoView.getVersion();
            return false;
        }
    };

    NELivePlayer.OnCompletionListener mOnCompletionListener = new NELivePlayer.OnCompletionListener() {
        public void onCompletion(NELivePlayer mp) {
        }
    };

    /**
     * Any playback error opens a non-cancelable menu titled as an unstable-network notice; its
     * first item dismisses it and finishes the activity.
     */
    NELivePlayer.OnErrorListener mOnErrorListener = new NELivePlayer.OnErrorListener() {
        public boolean onError(NELivePlayer mp, int what, int extra) {
            final MenuItemFragment itemFragment = MenuItemFragment.newInstance("当前网络环境不稳定,请退出后重试", getResources().getStringArray(R.array.pull_stream_error));
            itemFragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
                @Override
                public void clickItem(int pos) {
                    switch (pos) {
                        case 0:
                            itemFragment.dismiss();
                            finish();
                            break;
                    }
                }
            });
            itemFragment.setCancelable(false);
            showFrgmtDlg(itemFragment);
            return false;
        }
    };

    NELivePlayer.OnBufferingUpdateListener mOnBufferListener = new NELivePlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(NELivePlayer neLivePlayer, int i) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        param = getParam(ChatRoomParam.class);

        roomId = param.roomId;

        // Plain string equality, e.g. param.roomId "88" against a profile roomId of "88" selects
        // the host layout; param.roomId must not be null.
        isHost = param.roomId.equals(ModelManager.getMemoryModel().getUserProfile().roomId);
        // Cached profile used later for the gift recipient id and for follow and share messages.
        userProfileData=ModelManager.getMemoryModel().getUserProfile();

        ShareSDK.initSDK(this);

        sendMessage = SendMessageImpl.getInstance();
        // Registers this activity with the shared sender; exitYXChatRoom undoes this.
        sendMessage.setRoomActivity(this);
        // 这里判断 主播显示推流界面 观众显示拉流界面
        if (isHost) {
            showLiveRoomRule();
            setContentView(R.layout.activity_chat_room_host);
            initHostView();
        } else {
            setContentView(R.layout.activity_chat_room_guest);
            initGuestView();
            // Guest-only because selectView, giftView and roomChatRootView are looked up only in
            // initGuestView.
            initSelectedView();
        }

        queryRoomInfo(isHost);
        initView();
    }

    /**
     * Non-cancelable notice shown to the host on entry, saying that gifts received are converted
     * straight into diamonds; the only button dismisses it.
     */
    private void showLiveRoomRule() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.setTitleText("直播间规则");
        pDialog.setContentText("由于直播计费规则不同 \n 收到礼物将直接转换为钻石");
        pDialog.setCancelable(false);
        pDialog.setConfirmText("确定");
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                pDialog.dismiss();
            }
        });
        pDialog.show();
    }

    private void initHostView() {
        // The preview size must be set on the surface before launchPreView starts the OpenGL
        // preview on it.
        openGLSurfaceView = (OpenGLSurfaceView) findViewById(R.id.chat_room_live_preview);
        openGLSurfaceView.setPreviewSize(mVideoPreviewWidth, mVideoPreviewHeight);

        hostDiamondCountTv = (TextView) findViewById(R.id.chat_room_diamond_count_tv);
        beautifyIv = (ImageView) findViewById(R.id.chat_room_beautify_iv);
        beautifyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between GPUImageFilter (off) and GPUImageFaceFilter (on). The flag and
                // icon change even when switchFilterTo ignores the call because capture has not
                // started yet.
                if (beautifyOpen) {
                    switchFilterTo(new GPUImageFilter());
                    CustomedToast.info("美颜效果: 关闭");
                    beautifyIv.setImageResource(R.drawable.chat_room_beautify_close);
                    beautifyOpen = false;
                } else {
                    switchFilterTo(new GPUImageFaceFilter());
                    CustomedToast.info("美颜效果: 开启");
                    beautifyIv.setImageResource(R.drawable.chat_room_beautify_open);
                    beautifyOpen = true;
                }
            }
        });
        switchCameraIv = (ImageView) findViewById(R.id.chat_room_switch_camera_iv);
        switchCameraIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }

    private void initGuestView() {
        // Back returns to the previous screen while leaving a marker: it posts a ChatRoomEvent
        // with isBack, the room id and the creator's avatar. It does nothing until room info has
        // loaded.
        back_room_layout = findViewById(R.id.chat_room_back_layout);
        back_room_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roomData != null) {
                    ChatRoomEvent event = new ChatRoomEvent();
                    event.isBack = true;
                    event.roomId = roomData.roomId;
                    event.icon = roomData.creator.getAvatar();
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });

        sendMessageIv = (ImageView) findViewById(R.id.chat_room_send_msg_iv);
        sendMessageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reveals the input row and resets state; the state becomes KEYBORAD when the
                // text field itself is tapped.
                inputLayout.setVisibility(View.VISIBLE);
                state = State.NONE;
            }
        });


        sendGiftIv = (ImageView) findViewById(R.id.chat_room_send_gift_iv);
        sendGiftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGiftFragment();
            }
        });

        roomChatRootView = (SingleChatRootView) findViewById(R.id.room_chat_root_view);


        selectView = findViewById(R.id.room_chat_select_view);
        giftView = findViewById(R.id.room_chat_gift_view);
        inputLayout = findViewById(R.id.room_chat_input_layout);
        sendBtn = findViewById(R.id.room_chat_input_send);
        sendBtn.setOnClickListener(sendTextListener);
        inputMessage = (EditText) findViewById(R.id.room_chat_input_message);
        inputMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the coming resize is the keyboard opening, so the measure callback
                // hides the panel and measures the keyboard.
                state = State.KEYBORAD;
            }
        });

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
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                }
            }
        });

        emoji_iv = (ImageView) findViewById(R.id.room_chat_input_emoji);
        emoji_iv.setOnClickListener(sendEmoJiListener);
    }

    private ChatGiftFragment giftFragment;

    /**
     * Needs roomData because the fragment is given the creator's user id, cast to int, as the
     * friend id. The fragment is created once, so later changes to these ids are not picked up.
     */
    private void showGiftFragment() {
        if (roomData == null) {
            return;
        }
        WindowUtil.hideSoftInputView(ChatRoomActivity.this);
        // Same 50 ms deferral as the emoji panel, so the gift view appears after the keyboard hide
        // request.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftFragment == null) {
                    giftFragment = new ChatGiftFragment();
                    giftFragment.setSource("channel");
                    giftFragment.setRoomId(roomId);
                    // The current user's own id is passed as the open id, next to the creator as
                    // the friend id.
                    giftFragment.setToUserOpenId(String.valueOf(userProfileData.getUserId()));
                    giftFragment.setFriendUserId((int) roomData.creator.getUserId());
                }
                loadFragment(giftFragment, R.id.room_chat_gift_view);
                if (giftView.getVisibility() != View.VISIBLE) {
                    giftView.setVisibility(View.VISIBLE);
                    giftView.startAnimation(AnimationUtils.loadAnimation(ChatRoomActivity.this, R.anim.pull_bottom_in));
                }
            }
        }, 50);
    }

    private ChatRoomMembersFragment membersFragment;

    /**
     * The fragment is built on first open, so its "data" argument is whatever memberList object
     * existed then; later queries assign a new object that the fragment does not receive.
     */
    private void showMembersFragment() {
        WindowUtil.hideSoftInputView(ChatRoomActivity.this);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (membersFragment == null) {
                    membersFragment = new ChatRoomMembersFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", memberList);
                    membersFragment.setArguments(bundle);

                }

                // Loaded into replace_view, which the touch layer and the back key both hide.
                loadFragment(membersFragment, R.id.room_chat_replace_view);
                if (replace_view.getVisibility() != View.VISIBLE) {
                    replace_view.setVisibility(View.VISIBLE);
                    replace_view.startAnimation(AnimationUtils.loadAnimation(ChatRoomActivity.this, R.anim.pull_bottom_in));
                }

            }
        }, 50);
    }

    /**
     * Panel height comes from the saved keyboard height, or 260 dp on first use; the gift view is
     * 45 dp taller to fit its extra row.
     */
    private void initSelectedView() {
        final int selectViewHeight = PreferencesAccessor.get("").getSavedInt(PreferenceKeys.Keyboard_Height, UiUtil.dip2Pixel(260));
        selectView.getLayoutParams().height = selectViewHeight;
        giftView.getLayoutParams().height = UiUtil.dip2Pixel(45) + selectViewHeight;
        giftView.setVisibility(View.GONE);
        selectView.setVisibility(View.GONE);
        // Measures the keyboard from root-view resizes. In KEYBORAD state, when the height shrank
        // or stayed the same, maxHeight minus nowHeight is taken as the keyboard height, with a
        // 260 dp floor. Example: maxHeight 1800 px and nowHeight 1000 px give 800 px; if 260 dp is
        // 780 px, 800 is kept and the gift view becomes 800 plus 45 dp.
        roomChatRootView.setMeasureListener(new SingleChatRootView.OnMeasureListener() {
            @Override
            public void onMeasure(int maxHeight, int oldHeight, int nowHeight) {
                switch (state) {
                    case PANEL:
                        selectView.setVisibility(View.VISIBLE);
                        break;
                    case KEYBORAD:
                        selectView.setVisibility(View.GONE);
                        if (oldHeight >= nowHeight) {
                            int height = maxHeight - nowHeight;
                            if (height < UiUtil.dip2Pixel(260)) {
                                height = UiUtil.dip2Pixel(260);
                            }

                            selectView.getLayoutParams().height = height;
                            giftView.getLayoutParams().height = UiUtil.dip2Pixel(45) + height;
                            // Compares with the value read at setup, not the last one saved, so
                            // every measured height that differs from that value is written again.
                            if (selectViewHeight != height)
                                PreferencesAccessor.get("").saveInt(PreferenceKeys.Keyboard_Height, height);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Wires the views that both layouts share; it runs after the role-specific init has inflated
     * the layout.
     */
    private void initView() {
        mContext = this;
        // Keeps the display on while the room is open, since playback or capture runs without user
        // input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bg_iv = (ImageView) findViewById(R.id.chat_room_bg_iv);
        chat_list = (ListView) findViewById(R.id.chat_room_chat_list);
        host_avatar = (ImageView) findViewById(R.id.chat_room_host_avatar);
        host_name = (TextView) findViewById(R.id.chat_room_host_name);
        guest_count = (TextView) findViewById(R.id.chat_room_guest_count);
        follow_tv = (TextView) findViewById(R.id.chat_room_follow_tv);
        exit_room_layout = findViewById(R.id.chat_room_exit_layout);


        animation_receive_gift_layout = findViewById(R.id.room_chat_receive_gift_animation_layout);
        animation_head_iv = (ImageView) findViewById(R.id.room_chat_receive_gift_animation_head_iv);
        animation_name_tv = (TextView) findViewById(R.id.room_chat_receive_gift_animation_name_tv);
        animation_content_tv = (TextView) findViewById(R.id.room_chat_receive_gift_animation_content_tv);
        animation_gift_icon = (ImageView) findViewById(R.id.room_chat_receive_gift_animation_icon);

        animation_come_members_layout = findViewById(R.id.room_chat_members_come_animation_layout);
        animation_come_members_text = (TextView) findViewById(R.id.room_chat_members_come_animation_text);

        replace_view = findViewById(R.id.room_chat_replace_view);
        touch_view = findViewById(R.id.room_chat_touchView);

        touch_view.setOnTouchListener(touchViewTouchListener);

        buffer_view = (ProgressBar) findViewById(R.id.chat_room_buffer_view);
        member_avatar_list_rv = (RecyclerView) findViewById(R.id.chat_room_member_list);
        members_online_adapter = new MembersOnlineAdapter();
        // A one-span horizontal grid lays the online avatars out as a single scrolling row.
        GridLayoutManager gm = new GridLayoutManager(this, 1);
        gm.setOrientation(GridLayoutManager.HORIZONTAL);
        member_avatar_list_rv.setLayoutManager(gm);
        member_avatar_list_rv.setAdapter(members_online_adapter);
        exit_room_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishDialog();
            }
        });

        follow_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the room creator. On success the button is locked to the followed look
                // and a chat line announcing the follow, with the creator's nickname, is sent to
                // the room.
                if (roomData != null) {
                    FollowAction followAction = new FollowAction(FollowRequest.FollowType.follow, (int) roomData.creator.getUserId());
                    followAction.setCallback(new BaseAction.Callback() {
                        @Override
                        public void onReturn(BaseAction action) {
                            if (action.isSuccess()) {
                                CustomedToast.info("关注成功");
                                follow_tv.setEnabled(false);
                                follow_tv.setTextColor(Color.WHITE);
                                follow_tv.setText("已关注");
                                follow_tv.setBackground(null);
                                sendMessage.sendHallTextMessage(roomId, "我关注了 " + roomData.creator.getNickName(), String.valueOf(userProfileData.getUserId()));
                            }
                        }
                    }).enquene(ChatRoomActivity.this);
                }
            }
        });

        members_iv = (ImageView) findViewById(R.id.chat_room_members_iv);
        members_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the members panel only when the last member query returned at least one
                // entry.
                if (memberList != null && memberList.list != null && memberList.list.size() != 0) {
                    showMembersFragment();
                }
            }
        });

        share_iv = (ImageView) findViewById(R.id.chat_room_share_iv);
        share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopwindow(view);
            }
        });

    }

    /**
     * Guest counterpart of openRoom, called after NIM entry succeeds; its result is not used.
     */
    private void enterRoom() {
        final EnterChatRoomAction enterAction = new EnterChatRoomAction(roomId);
        enterAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {

                }
            }
        }).enquene(this);
    }

    /**
     * Host-only server call made after NIM entry. Success starts the heartbeat loop and posts an
     * opening chat message inviting viewers to share the stream.
     */
    private void openRoom() {
        final OpenChatRoomAction openAction = new OpenChatRoomAction("room");
        openAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(final BaseAction action) {
                if (action.isSuccess()) {
                    online();
                    sendMessage.sendHallTextMessage(roomId, "我开始直播啦,分享给好友让更多人来看吧", String.valueOf(ModelManager.getMemoryModel().getUserProfile().getUserId()));
                }
            }
        }).enquene(this);
    }

    /**
     * Called at the end of launchPreView, once streaming has started; its result is ignored.
     */
    private void openChannel() {
        final OpenChatRoomAction openChannel = new OpenChatRoomAction("channel");
        openChannel.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(final BaseAction action) {

            }
        }).enquene(this);
    }

    /**
     * Drives startup: every later step runs from this success callback, and on failure nothing
     * further happens. Member loading, playback or capture, and NIM entry all depend on roomData
     * being set first.
     */
    private void queryRoomInfo(final boolean isHost) {
        final QueryChatRoomInfoAction queryInfoAction = new QueryChatRoomInfoAction(roomId);
        queryInfoAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {

                    roomData = queryInfoAction.getData(ChatRoomData.class);
                    queryRoomMembers();
                    // The creator's avatar is loaded twice: once as a full bitmap for the
                    // blurred-style background view and once as a 40 dp circular thumbnail.
                    ImageLoaderUtils.loadImageBitmap(roomData.creator.getAvatar(), 0, 0, 0, null, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            bg_iv.setImageBitmap(loadedImage);
                        }
                    });
                    ImageLoaderUtils.displayThumbnail(host_avatar, roomData.creator.getAvatar(), UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40), 0, ImageLoaderUtils.ImageShape.circle);
                    host_name.setText(roomData.creator.getNickName());
                    guest_count.setText("在线: " + roomData.onlineCnt + "人");

                    // Three cases for hasFollow: empty hides the button, "y" shows a disabled
                    // followed state, and any other value shows an active follow button.
                    if (StringUtil.isEmpty(roomData.creator.hasFollow)) {
                        follow_tv.setVisibility(View.GONE);
                    } else if (roomData.creator.hasFollow.equals("y")) {
                        follow_tv.setTextColor(Color.WHITE);
                        follow_tv.setBackground(null);
                        follow_tv.setText("已关注");
                        follow_tv.setEnabled(false);
                        follow_tv.setVisibility(View.VISIBLE);
                    } else {
                        follow_tv.setText("关注");
                        follow_tv.setVisibility(View.VISIBLE);
                    }

                    // Capture or playback is started before NIM entry, so the stream begins even
                    // if chat entry later fails.
                    if (isHost) {
                        launchPreView();
                    } else {
                        initVideo(roomData);
                    }
                    // Runs only after roomData is assigned, because getHistoryMessage builds the
                    // chat adapter from roomData.creator.
                    enterYXChatRoom();
                }
            }
        }).enquene(this);

    }

    private void queryRoomMembers() {
        // Must run after roomData is assigned, since the callback copies roomData.creator into
        // memberList.
        final QueryChatRoomMembersAction membersAction = new QueryChatRoomMembersAction(0, 20, roomId);
        membersAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    memberList = membersAction.getData(ChatRoomMemberListData.class);
                    memberList.isHost = isHost;
                    memberList.roomId = roomId;
                    memberList.creator = roomData.creator;
                    onlineMembers.clear();
                    // Keeps only members whose isOnline is exactly "y"; null or any other value is
                    // left out.
                    for (int i = 0; i < memberList.list.size(); i++) {
                        if ("y".equals(memberList.list.get(i).isOnline)) {
                            onlineMembers.add(memberList.list.get(i));
                        }
                    }
                    members_online_adapter.notifyDataSetChanged();
                }
            }
        }).enquene(this);
    }

    private void enterYXChatRoom() {
        // Publishes the room id globally and registers this activity in the memory model;
        // exitYXChatRoom resets both.
        RoomIdUtil.ROOM_ID = roomId;
        ModelManager.getMemoryModel().setChatRoomActivity(this);
        EnterChatRoomData chatRoom = new EnterChatRoomData(roomId);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(chatRoom).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // History is loaded from the current server time with isFirst true, so the list
                // scrolls to the newest message.
                getHistoryMessage(TimeUtil.getServerTime(), true);
                if (isHost) {
                    openRoom();
                } else {
                    enterRoom();
                }
            }

            @Override
            public void onFailed(int code) {
                // Only failure code 13003 is handled, with a toast saying the user is blocked from
                // this room, followed by finish; other codes leave the screen open without chat.
                if (code == 13003) {
                    CustomedToast.info("您已被拉黑,无法进入该房间");
                    finish();
                }
            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * Reverses enterYXChatRoom and the sender registration from onCreate: leaves the NIM room,
     * clears the global room id to "" and unregisters this activity everywhere.
     */
    private void exitYXChatRoom() {
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        ModelManager.getMemoryModel().setChatRoomActivity(null);
        RoomIdUtil.ROOM_ID = "";
        sendMessage.setRoomActivity(null);
    }

    /**
     * Host teardown request, enqueued with a null context because it runs from onDestroy; on
     * success it shows the buffer view and posts isStill on EventBus.
     */
    private void closeChannelAction() {
        final CloseChatRoomAction closeChannelAction = new CloseChatRoomAction("channel");
        closeChannelAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    buffer_view.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(isStill);
                }
            }
        }).enquene(null);
    }

    /**
     * Guest teardown counterpart of closeChannelAction; the result is ignored.
     */
    private void logOutChatRoomAction() {
        LogOutChatRoomAction logOutChatRoomAction = new LogOutChatRoomAction(roomId);
        logOutChatRoomAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                }
            }
        }).enquene(null);
    }

    /**
     * One heartbeat step. Each success writes the returned diamond balance into the host's
     * counter, then starts a thread that sleeps 10 000 ms and posts code 257 so onlineHandler
     * calls online() again.
     */
    private void online() {
        final OwnerOnlineAction onlineAction = new OwnerOnlineAction("channel");
        onlineAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    ChatRoomBalanceData balance = onlineAction.getData(ChatRoomBalanceData.class);
                    hostDiamondCountTv.setText(String.valueOf(balance.balance));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked before sleeping; onlineHandler checks again on delivery,
                            // since the flag can change during the ten seconds.
                            if (keepOnline) {
                                Message msg = new Message();
                                msg.what = 257;
                                try {
                                    Thread.sleep(10000);
                                    onlineHandler.sendMessage(msg);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
            }
        }).setShowProgress(false).enquene(ChatRoomActivity.this);
    }

    /**
     * Guest playback of the room's pull URL with software decoding, and pausing in the background
     * turned off. The buffer indicator is shared, so player buffering toggles buffer_view.
     */
    private void initVideo(ChatRoomData data) {
        videoView = (NEVideoView) findViewById(R.id.chat_room_live_video);
        videoView.setBufferingIndicator(buffer_view);
        videoView.setMediaType("livestream");
        videoView.setBufferStrategy(0); //直播低延时模式
        videoView.setPauseInBackground(false);
        videoView.setHardwareDecoder(false);
        videoView.setVideoScalingMode(3);;
        videoView.setVideoPath(data.channel.pullUrl);
        // Playback starts before the listeners are registered, and the view is also made visible
        // here without waiting for the prepared callback.
        videoView.start();
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnPreparedListener(mOnPreparedListener);//注册回调
        videoView.setOnInfoListener(mOnInfoListener);
        videoView.setOnCompletionListener(mOnCompletionListener);
        videoView.setOnErrorListener(mOnErrorListener);
        videoView.setOnBufferingUpdateListener(mOnBufferListener);
        videoView.requestFocus();

    }

    private void launchPreView() {
        //live
        if (roomData != null) {
            openGLSurfaceView.setVisibility(View.VISIBLE);
            mLSMediaCapture = new lsMediaCapture(this, mContext, mVideoPreviewWidth, mVideoPreviewHeight,
                    true);

            setLiveParams();
            mLSMediaCapture.startVideoPreviewOpenGL(openGLSurfaceView,
                    mLSLiveStreamingParaCtx.sLSVideoParaCtx.cameraPosition.cameraPosition);
            m_startVideoCamera = true;

            mLSMediaCapture.initLiveStream(roomData.channel.pushUrl, mLSLiveStreamingParaCtx);

            mLSMediaCapture.getSDKVersion();
            mLSMediaCapture.startLiveStreaming();
            m_liveStreamingOn = true;
            openChannel();
        }
    }

    private void setLiveParams() {
        // Each nested parameter object is an inner-class instance, so it is created through its
        // enclosing instance before its fields are set.
        mLSLiveStreamingParaCtx = mLSMediaCapture.new LSLiveStreamingParaCtx();
        mLSLiveStreamingParaCtx.eHaraWareEncType = mLSLiveStreamingParaCtx.new HardWareEncEnable();
        mLSLiveStreamingParaCtx.eOutFormatType = mLSLiveStreamingParaCtx.new OutputFormatType();
        mLSLiveStreamingParaCtx.eOutStreamType = mLSLiveStreamingParaCtx.new OutputStreamType();
        mLSLiveStreamingParaCtx.sLSAudioParaCtx = mLSLiveStreamingParaCtx.new LSAudioParaCtx();
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.codec = mLSLiveStreamingParaCtx.sLSAudioParaCtx.new LSAudioCodecType();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx = mLSLiveStreamingParaCtx.new LSVideoParaCtx();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.codec = mLSLiveStreamingParaCtx.sLSVideoParaCtx.new LSVideoCodecType();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.cameraPosition = mLSLiveStreamingParaCtx.sLSVideoParaCtx.new CameraPosition();
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.interfaceOrientation = mLSLiveStreamingParaCtx.sLSVideoParaCtx.new CameraOrientation();
        mLSLiveStreamingParaCtx.sLSQoSParaCtx = mLSLiveStreamingParaCtx.new LSQoSParaCtx();
        // default camera is front
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.cameraPosition.cameraPosition = CAMERA_POSITION_FRONT;
        mLSLiveStreamingParaCtx.eOutStreamType.outputStreamType = HAVE_AV;
        mLSLiveStreamingParaCtx.eOutFormatType.outputFormatType = RTMP;
        // default CAMERA_ORIENTATION_PORTRAIT on Android Phone/Pad
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.interfaceOrientation.interfaceOrientation = CAMERA_ORIENTATION_PORTRAIT;

        // Audio: 44.1 kHz mono 16-bit PCM input, encoded as AAC at 64 kbps with 2048-sample
        // frames.
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.samplerate = 44100;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.bitrate = 64000;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.frameSize = 2048;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        mLSLiveStreamingParaCtx.sLSAudioParaCtx.codec.audioCODECType = LS_AUDIO_CODEC_AAC;

        mLSLiveStreamingParaCtx.eHaraWareEncType.hardWareEncEnable = mHardWareEncEnable;
        mLSLiveStreamingParaCtx.sLSQoSParaCtx.qosType = OpenQoS;

        // The server sends fps and bitrate as strings; Integer.parseInt throws
        // NumberFormatException if either is not a plain integer.
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.fps = Integer.parseInt(roomData.channel.fps);
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.bitrate = Integer.parseInt(roomData.channel.bitrate);
        mLSLiveStreamingParaCtx.sLSVideoParaCtx.codec.videoCODECType = LS_VIDEO_CODEC_AVC;
        // Resolution comes as "WIDTHxHEIGHT", e.g. "1280x720" gives 1280 by 720. A value that does
        // not split into exactly two parts, such as "720p", falls back to 640 by 480.
        String[] s = roomData.channel.videoStreamingQuality.split("x");
        if (s.length == 2) {
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.width = Integer.parseInt(s[0]);
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.height = Integer.parseInt(s[1]);
        } else {
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.width = 640;
            mLSLiveStreamingParaCtx.sLSVideoParaCtx.height = 480;
        }


    }

    /**
     * Does nothing until launchPreView has created the capture object, so guests never switch
     * anything.
     */
    private void switchCamera() {
        if (mLSMediaCapture != null) {
            mLSMediaCapture.switchCamera();
        }
    }

    /**
     * Pages through room history, keeping only text messages and prepending each page to the
     * adapter. When a page comes back full (20) but holds fewer than 10 text messages, it fetches
     * again from 1 ms before the page's last message. Example: 20 messages with 6 text ones
     * trigger another page from lastMsg time minus 1, which skips lastMsg itself. isFirst is
     * passed on, so the list scrolls to the bottom after each page.
     */
    private void getHistoryMessage(final long startTime, final boolean isFirst) {
        NIMClient.getService(ChatRoomService.class).pullMessageHistory(roomId, startTime, 20).setCallback(new RequestCallback<List<ChatRoomMessage>>() {
            @Override
            public void onSuccess(List<ChatRoomMessage> chatRoomMessages) {
                if (chatRoomMessages != null && chatRoomMessages.size() > 0) {
                    lastMsg = chatRoomMessages.get(chatRoomMessages.size() - 1);
                    data.clear();
                    for (int i = chatRoomMessages.size() - 1; i >= 0; i--) {
                        if (MsgTypeEnum.text == chatRoomMessages.get(i).getMsgType()) {
                            data.add(chatRoomMessages.get(i));
                        }
                    }
                    // The adapter is created on the first page that returns messages, with the
                    // creator's id; until then onMessageReceive ignores incoming messages.
                    if (chat_adapter == null) {
                        chat_adapter = new ChatRoomAdapter(ChatRoomActivity.this, roomData.creator.getUserId());
                        chat_list.setAdapter(chat_adapter);
                    }
                    chat_adapter.addFrontData(data);
                    if (chatRoomMessages.size() == 20 && data.size() < 10) {
                        getHistoryMessage(lastMsg.getTime() - 1, isFirst);
                    }
                }

                // Runs even when the page was empty; with no adapter yet there is nothing to
                // scroll.
                if (isFirst && chat_adapter != null) {
                    chat_list.setSelection(chat_adapter.getCount() - 1);
                }
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    /**
     * Ignored while capture has not been created; the filter applies to the live preview and the
     * pushed stream.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mLSMediaCapture != null) {
            mLSMediaCapture.setFilterType(filter);
        }
    }

    /**
     * Entry point for incoming room messages; nothing is shown until the chat adapter exists.
     * Non-notification messages of any type are appended and scrolled into view, and gift messages
     * also play a two-second banner. Member-in notifications show an arrival banner; a member-exit
     * by the creator prompts guests to leave.
     */
    public void onMessageReceive(ChatRoomMessage message) {
        if (message != null && chat_adapter != null) {
            if (message.getMsgType() != MsgTypeEnum.notification) {
                final MsgContent content = YWMessageUtil.parseMsgContent(message);
                chat_adapter.addData(message);
                chat_list.setSelection(chat_adapter.getCount() - 1);
                // TRANSCRIPT_MODE_NORMAL makes the ListView follow new items only while its last
                // row is already visible.
                chat_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

                // contentType is compared directly, so the parsed content must carry a non-null
                // type for every non-notification message.
                if (content.contentType.equals("gift")) {
                    ImageLoaderUtils.displayThumbnail(animation_head_iv, content.senderProfile.avatar, UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(5), ImageLoaderUtils.ImageShape.circle);
                    animation_name_tv.setText(content.senderProfile.nickName);
                    animation_name_tv.setTextColor(Color.parseColor("#00BFFF"));
                    // The banner reads "gave one" followed by the gift's name, under the sender's
                    // nickname shown in a fixed blue.
                    animation_content_tv.setText("送出一个" + content.gift.name);
                    ImageLoaderUtils.displayImageView(animation_gift_icon, content.gift.image, UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40), 0, ImageLoaderUtils.ImageShape.boundedRectangle);

                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.receive_gift_tranlate_out);
                    animation.setFillAfter(true);
                    animation_receive_gift_layout.startAnimation(animation);
                    animation_receive_gift_layout.setVisibility(View.VISIBLE);
                    // Two seconds after the slide-in, a second animation plays and the banner is
                    // set to GONE.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(ChatRoomActivity.this, R.anim.receive_gift_tranlate_hint);
                            animation.setFillAfter(true);
                            animation_receive_gift_layout.startAnimation(animation);
                            animation_receive_gift_layout.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            } else if (message.getAttachment() != null) {
                ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
                if (attachment.getType() == NotificationType.ChatRoomMemberIn) {
                    if (attachment.getOperator() != null) {
                        // The arrival text is the operator's nickname followed by "entered the
                        // room"; it is only shown when an operator is present.
                        animation_come_members_text.setText(attachment.getOperatorNick() + "进入房间");

                        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.receive_gift_tranlate_out);
                        animationOut.setFillAfter(true);
                        animation_come_members_layout.setAnimation(animationOut);
                        animation_come_members_layout.setVisibility(View.VISIBLE);

                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animationIn = AnimationUtils.loadAnimation(ChatRoomActivity.this, R.anim.receive_gift_tranlate_hint);
                                animationIn.setFillAfter(true);
                                animation_come_members_layout.setAnimation(animationIn);
                                animation_come_members_layout.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                } else if (attachment.getType() == NotificationType.ChatRoomMemberExit) {
                    // Only guests react, and only when the operator equals "10" followed by the
                    // creator's user id, e.g. creator 52 gives "1052". The dialog is
                    // non-cancelable and its first item finishes the activity.
                    if (!isHost && attachment.getOperator().equals("10" + roomData.creator.getUserId())) {

                        final MenuItemFragment itemFragment = MenuItemFragment.newInstance("房主离开了房间", getResources().getStringArray(R.array.exit_room_menus));
                        itemFragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
                            @Override
                            public void clickItem(int position) {
                                switch (position) {
                                    case 0:
                                        itemFragment.dismiss();
                                        finish();
                                        break;

                                }
                            }
                        });
                        itemFragment.setCancelable(false);
                        showFrgmtDlg(itemFragment);
                    }
                }
            }
        }
    }

    @Override
    public ActivityType getType() {
        return ActivityType.chat_room;
    }

    @Override
    protected void onDestroy() {
        stopLiveStreaming();
        exitYXChatRoom();
        if (isHost) {
            closeChannelAction();
        } else {
            logOutChatRoomAction();
        }
        super.onDestroy();
    }

    /**
     * Releases the guest player, then tears down host capture. When streaming started, the stream
     * is stopped before the preview and capture are uninitialised with false. When only the
     * preview ran, the preview is torn down and capture uninitialised with true. Heartbeat state
     * is cleared in both roles.
     */
    private void stopLiveStreaming() {
        if (videoView!=null) {
            videoView.release_resource();
        }

        if (mLSMediaCapture != null && m_liveStreamingOn) {
            mLSMediaCapture.stopLiveStreaming();
            mLSMediaCapture.stopVideoPreview();

            mLSMediaCapture.destroyVideoPreview();
            mLSMediaCapture.uninitLsMediaCapture(false);

            mLSMediaCapture = null;

        } else if (mLSMediaCapture != null && m_startVideoCamera) {
            mLSMediaCapture.stopVideoPreview();

            mLSMediaCapture.destroyVideoPreview();
            mLSMediaCapture.uninitLsMediaCapture(true);

            mLSMediaCapture = null;
        }

        if (m_liveStreamingOn) {
            m_liveStreamingOn = false;
        }

        m_reLaunchStreaming = false;
        keepOnline = false;
        // Drops any 257 message already queued, so online() is not called after teardown.
        onlineHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Tapping the transparent touch layer closes the keyboard, resets state and hides the members
     * view; for guests it also hides the input row and both panels. It returns false, so the touch
     * continues to the views beneath.
     */
    View.OnTouchListener touchViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            WindowUtil.hideSoftInputView(ChatRoomActivity.this);
            state = State.NONE;
            replace_view.setVisibility(View.GONE);
            if (!isHost) {
                selectView.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                giftView.setVisibility(View.GONE);
            }
            return false;
        }
    };

    /**
     * Cancelable confirm dialog; confirming calls finish, which leads to the onDestroy teardown.
     */
    private void showFinishDialog() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.setTitleText("小提示");
        pDialog.setContentText("你确定要离开房间吗\n");
        pDialog.setCancelable(true);
        pDialog.setConfirmText("确定");
        pDialog.setCancelText("取消");
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                finish();
                pDialog.dismiss();
            }
        });
        pDialog.show();
    }

    /**
     * Shows the online members as 30 dp circular avatars. A tap fetches that member's profile and
     * opens the detail page, flagged as self when the member's id equals the current user's id.
     */
    class MembersOnlineAdapter extends RecyclerView.Adapter<MembersOnlineAdapter.MembersOnlineViewHolder> {


        @Override
        public MembersOnlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item's layout parameters come from the
            // RecyclerView defaults rather than the XML root.
            return new MembersOnlineViewHolder(LayoutInflater.from(ChatRoomActivity.this).inflate(R.layout.item_room_online_members, null));
        }

        @Override
        public void onBindViewHolder(MembersOnlineViewHolder holder, final int position) {
            ImageLoaderUtils.displayThumbnail(holder.membersAvatar, onlineMembers.get(position).getAvatar(),
                    UiUtil.dip2Pixel(30), UiUtil.dip2Pixel(30), 0, ImageLoaderUtils.ImageShape.circle);
            holder.membersAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onlineMembers.get(position) != null) {
                        final QueryProfileAction queryProfileAction = new QueryProfileAction(onlineMembers.get(position).getUserId());
                        queryProfileAction.setCallback(new BaseAction.Callback() {
                            @Override
                            public void onReturn(BaseAction action) {
                                if (action.isSuccess()) {
                                    UserProfileData data = queryProfileAction.getData(UserProfileData.class);
                                    ProfileDetailParam param = new ProfileDetailParam();
                                    param.setData(data);
                                    //自己进入自己的资料页加标识。标志为true
                                    if (onlineMembers.get(position).getUserId() == ModelManager.getMemoryModel().getMyUserId()) {
                                        param.setIsSelf(true);
                                    } else {
                                        param.setIsSelf(false);
                                    }
                                    FlowController.launchPage(ChatRoomActivity.this, ActivityType.detail, param);
                                }
                            }
                        }).enquene(null);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return onlineMembers == null ? 0 : onlineMembers.size();
        }

        class MembersOnlineViewHolder extends RecyclerView.ViewHolder {
            public ImageView membersAvatar;

            public MembersOnlineViewHolder(View itemView) {
                super(itemView);
                membersAvatar = (ImageView) itemView.findViewById(R.id.item_room_members_avatar);
            }
        }
    }

    /**
     * Event callback from the capture SDK. Code 7 hides the buffer view and shows a non-cancelable
     * menu asking to enable camera permission, whose first item finishes the activity. Code 23
     * toasts that the preview is on and hides the buffer view; code 35 hides it if it is visible.
     */
    @Override
    public void handleMessage(int i, Object arg) {
        switch (i) {
            case 7:
                buffer_view.setVisibility(View.GONE);
                final MenuItemFragment itemFragment = MenuItemFragment.newInstance("请开启摄像头权限", getResources().getStringArray(R.array.pull_stream_error));
                itemFragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
                    @Override
                    public void clickItem(int pos) {
                        switch (pos) {
                            case 0:
                                itemFragment.dismiss();
                                finish();
                                break;
                        }
                    }
                });
                itemFragment.setCancelable(false);
                showFrgmtDlg(itemFragment);
                break;
            case 8:
            case 36:
                if (mLSMediaCapture == null) {
                }
                break;
            case 23:
                if (mLSMediaCapture != null) {
                    CustomedToast.info("预览已开启");
                    buffer_view.setVisibility(View.GONE);
                }
                break;
            case 25:
                if (m_reLaunchStreaming) {
                }
                break;
            case 35:
                if (buffer_view.getVisibility() == View.VISIBLE) {
                    buffer_view.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (mLSMediaCapture != null) {
                    if (openGLSurfaceView.getVisibility() == View.VISIBLE) {
                        mLSMediaCapture.setCameraFocus();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:break;
        }
        return true;
    }

    /**
     * Builds a bottom share sheet: a single-row horizontal list of share targets in a full-width,
     * focusable popup anchored at the bottom of the share button's parent. The cancel text
     * dismisses it.
     */
    private void showPopwindow(View view_share) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_room_share, null);
        RecyclerView shareRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_popup_room_share);

        GridLayoutManager gm = new GridLayoutManager(this, 1);
        gm.setOrientation(GridLayoutManager.HORIZONTAL);
        shareRecyclerView.setLayoutManager(gm);
        shareRecyclerView.setAdapter(new ShareAdapter());
        TextView cancel = (TextView) view.findViewById(R.id.share_cancel);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        window.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // 设置PopupWindow的动画
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置PopupWindow的显示位置
        window.showAtLocation((View) view_share.getParent(),Gravity.BOTTOM, 0, 0);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               window.dismiss();
            }
        });
    }
    /**
     * Fixed list of six share targets, in order: hall, chat friends, then four external apps at
     * positions 2 to 5; the click handler relies on this order.
     */
    private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        private List<MessageHeadData> list=new ArrayList<>();

        public ShareAdapter() {
            MessageHeadData hall=new MessageHeadData(R.drawable.share_hall_icon,"大厅",0);
            list.add(hall);
            MessageHeadData friends=new MessageHeadData(R.drawable.share_friends_icon,"聊友",0);
            list.add(friends);
            MessageHeadData weChat=new MessageHeadData(R.drawable.share_wechat_icon,"微信",0);
            list.add(weChat);
            MessageHeadData moments=new MessageHeadData(R.drawable.share_pengyouquan_icon,"朋友圈",0);
            list.add(moments);
            MessageHeadData QQ=new MessageHeadData(R.drawable.share_qq_icon,"QQ",0);
            list.add(QQ);
            MessageHeadData weiBo=new MessageHeadData(R.drawable.share_weibo_icon,"微博",0);
            list.add(weiBo);
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder is built with the position passed as viewType; the click handler reads
            // the row tag set in onBindViewHolder.
            return new ShareViewHolder(LayoutInflater.from(ChatRoomActivity.this).inflate(R.layout.item_popup_share, null),viewType);
        }
        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, so a holder is never
            // recycled into another position.
            return position;
        }
        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            holder.icon.setImageResource(list.get(position).iconRecourse);
            holder.tab.setText(list.get(position).tab);
            holder.itemView.setTag(Integer.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        class ShareViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView tab;

            public ShareViewHolder(View itemView, int position) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_item_popup_share);
                tab = (TextView) itemView.findViewById(R.id.tv_item_popup_share);
                itemView.setOnClickListener(shareItemListener);
            }
            /**
             * Positions 0 and 1 only show a toast saying the feature is not open yet. Positions 2
             * to 4 first check that the matching client app is installed and otherwise show an
             * alert. Position 5 shares without a check. Every share sends the creator's avatar, a
             * store link and text containing the creator's user id, so roomData must be loaded.
             */
            private View.OnClickListener shareItemListener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag()!=null){
                        int position = (int) v.getTag();
                        switch (position){
                            case 0:
                                CustomedToast.info("此功能尚未开放");
                                break;
                            case 1:
                                CustomedToast.info("此功能尚未开放");
                                break;
                            case 2:
                                boolean installedWechat = CheckInstallUtil.isWeixinAvilible(ChatRoomActivity.this);
                                if (installedWechat) {
                                    ShareActivity.getInstance().activityShare("wechat","我正在直播,你过来找我呀",roomData.creator.getAvatar(),"http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker", "我正在直播,你来找我呀!搜索我的撩聊ID:" + roomData.creator.getUserId(), null,null);
                                } else {
                                    AlertManager.getInstance().createNormal(ChatRoomActivity.this, null, "您还没有安装微信哦", "知道了", null);
                                }
                                break;
                            case 3:
                                boolean installWechat = CheckInstallUtil.isWeixinAvilible(ChatRoomActivity.this);
                                if (installWechat) {
                                    ShareActivity.getInstance().activityShare("moments","我正在直播,你过来找我呀",roomData.creator.getAvatar(),"http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker", "我正在直播,你来找我呀!搜索我的撩聊ID:" + roomData.creator.getUserId(), null,null);
                                } else {
                                    AlertManager.getInstance().createNormal(ChatRoomActivity.this, null, "您还没有安装微信哦", "知道了", null);
                                }
                                break;
                            case 4:
                                boolean installedQQ = CheckInstallUtil.isQQClientAvailable(ChatRoomActivity.this);
                                if (installedQQ) {
                                    ShareActivity.getInstance().activityShare("qq","我正在直播,你过来找我呀",roomData.creator.getAvatar(),"http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker", "我正在直播,你来找我呀!搜索我的撩聊ID:" + roomData.creator.getUserId(), null,null);
                                } else {
                                    AlertManager.getInstance().createNormal(ChatRoomActivity.this, null, "您还没有安装QQ哦", "知道了", null);
                                }
                                break;
                            case 5:
                                ShareActivity.getInstance().activityShare("weibo","我正在直播,你过来找我呀",roomData.creator.getAvatar(),"http://a.app.qq.com/o/simple.jsp?pkgname=com.evranor.icebreaker", "我正在直播,你来找我呀!搜索我的撩聊ID:" + roomData.creator.getUserId(), null,null);
                                break;
                        }
                    }
                }
            };


        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHost) {
                if (replace_view.getVisibility() == View.VISIBLE) {
                    replace_view.setVisibility(View.GONE);
                }
                else {
                    showFinishDialog();
                }
            } else {
                if (replace_view.getVisibility() == View.VISIBLE) {
                        replace_view.setVisibility(View.GONE);
                }
                else {
                    showFinishDialog();
                }
                state = State.NONE;
                selectView.setVisibility(View.GONE);
                giftView.setVisibility(View.GONE);
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected boolean showTopNotify() {
        return false;
    }
}

/*
 * Runs the chat hall screen: a message list fragment, a text input with a send button, and a
 * bottom panel that swaps between a voice recording fragment and an emoji fragment. The panel is
 * sized to the last measured keyboard height, which is kept in preferences. The shared state field
 * tells the root view's measure callback whether the keyboard or the panel should be showing. Text
 * goes out through the shared SendMessage instance tied to the hall fragment. Closing from the
 * title bar asks for confirmation, leaves the chat room and finishes; destroying the activity
 * posts a MessageCountData event.
 */
package com.evranor.icebreaker.view.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.model.PreferenceKeys;
import com.evranor.icebreaker.model.data.MessageCountData;
import com.evranor.icebreaker.util.RoomIdUtil;
import com.evranor.icebreaker.util.WindowUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.chat.base.imkit.chat.controller.ChatHallFragment;
import com.evranor.icebreaker.view.chat.common.AudioInfoUtil;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.chat.fragment.ChatHallRecordFragment;
import com.evranor.icebreaker.view.chat.fragment.HallChatEmojiFragment;
import com.evranor.icebreaker.view.fragment.RecordFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

public class ChatHallActivity extends BaseActivity {
    private static String TAG = ChatHallActivity.class.getSimpleName();
    private ImageView input_voice_iv;
    private ImageView emoji_iv;
    /**
     * Fixed for the activity's lifetime; it is used for sending, for both panel fragments and for
     * leaving the room.
     */
    private String roomId = RoomIdUtil.getHallId();// 大厅的房间id
    private ChatHallFragment chatHallFragment;
    private SendMessage sendMessage;// 发送消息的工具类
    private FrameLayout sendBtn;
    private EditText inputMessage;
    private TextTitleFragment titleFragment;
    private RecordFragment recordFragment;
    private ChatHallRecordFragment chatHallRecordFragment;
    private HallChatEmojiFragment emojiFragment;
    private SingleChatRootView hallChatRootView;
    /**
     * Set before the layout changes, so the measure callback can tell a keyboard opening from the
     * panel being shown. NONE makes the callback leave the panel alone.
     */
    State state = State.NONE;
    private View selectView;// 与键盘高度相等的底部面板区域
    private View hallChatTouchView;// 触摸后隐藏键盘和底部面板的view

    /**
     * 底部面板中显示的内容类型
     */
    enum BottomFragmentType {
        gift, emoji, record, plus, none
    }

    /**
     * 底部的状态：无、键盘、面板
     */
    enum State {
        NONE, KEYBORAD, PANEL
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_hall);
        initView();
        initSelectView();
    }

    /**
     * 初始化下面选择的界面（在弹出键盘和表情界面中切换）
     */
    private void initSelectView() {

        // Starts from the saved keyboard height, or 260 dp in pixels when none is saved, and keeps
        // the panel hidden until it is asked for.
        final int selectViewHeight = PreferencesAccessor.get("").getSavedInt(PreferenceKeys.Keyboard_Height, UiUtil.dip2Pixel(260));
        selectView.getLayoutParams().height = selectViewHeight;
        selectView.setVisibility(View.GONE);
        hallChatRootView.setMeasureListener(new SingleChatRootView.OnMeasureListener() {
            @Override
            public void onMeasure(int maxHeight, int oldHeight, int nowHeight) {
                switch (state) {
                    case PANEL:
                        selectView.setVisibility(View.VISIBLE);
                        break;
                    // Only when the root view shrank or kept its height is the gap taken as the
                    // keyboard height, with 260 dp as the lower limit. For example, maxHeight 1800
                    // and nowHeight 1100 give 700 px; if 260 dp comes to 780 px, the panel uses
                    // 780.
                    case KEYBORAD:
                        selectView.setVisibility(View.GONE);
                        if (oldHeight >= nowHeight) {
                            int height = maxHeight - nowHeight;
                            if (height < UiUtil.dip2Pixel(260)) {
                                height = UiUtil.dip2Pixel(260);
                            }
                            selectView.getLayoutParams().height = height;
                            // Compared with the height read at startup, not with the last one
                            // saved, so a new height is written whenever it differs from that
                            // first value.
                            if (selectViewHeight != height) {
                                PreferencesAccessor.get("").saveInt(PreferenceKeys.Keyboard_Height, height);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Records which fragment the panel holds, so pressing the same button again does not reload
     * it.
     */
    BottomFragmentType currentType = BottomFragmentType.none;

    private View.OnClickListener sendTextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String content = inputMessage.getText().toString();
            if (content != null) {
                String trimContent = content.trim();
                // Trimmed text must be 1 to 4999 characters. An empty message and an over-long one
                // get the same prompt, and nothing is sent.
                if (trimContent.length() <= 0 || trimContent.length() >= 5000) {// 限制长度
                    CustomedToast.info("请输入你要说的话");
                    return;
                }
                sendMessage.sendHallTextMessage(roomId, content.trim(), String.valueOf(ModelManager.getMemoryModel().getUserProfile().getUserId()));
                // Clearing the field also hides the send button, through the text watcher in
                // initView.
                inputMessage.setText("");
            } else {
                CustomedToast.info("请输入你要说的话");
            }

        }
    };
    private View.OnClickListener sendVoiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The keyboard is hidden and PANEL is set first, so the measure callback shows the
            // panel when the layout resizes. The fragment swap itself runs 50 ms later on the
            // decor view.
            WindowUtil.hideSoftInputView(ChatHallActivity.this);
            state = State.PANEL;
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentType != BottomFragmentType.record) {
                        // Created once and reused. Its callbacks show and hide the recording
                        // overlay fragment while recording.
                        if (chatHallRecordFragment == null) {
                            chatHallRecordFragment = new ChatHallRecordFragment();
                            chatHallRecordFragment.setRoomId(roomId);
                            chatHallRecordFragment.setUserId(String.valueOf(ModelManager.getMemoryModel().getUserProfile().getUserId()));
                            chatHallRecordFragment.setCallback(new ChatHallRecordFragment.ChatHallRecordCallback() {
                                @Override
                                public void startRecord() {
                                    recordFragment.visibility();
                                }

                                @Override
                                public void stopRecord() {
                                    recordFragment.inVisibility();
                                }

                                @Override
                                public void recordInfo(AudioInfoUtil.AudioInfo info) {
                                }
                            });
                        }
                        currentType = BottomFragmentType.record;
                        loadFragment(chatHallRecordFragment, R.id.hall_chat_select_view);
                    }

                    // The slide-in animation plays only when the panel was hidden, so switching
                    // between panel contents does not replay it.
                    if (selectView.getVisibility() != View.VISIBLE) {
                        selectView.setVisibility(View.VISIBLE);
                        selectView.startAnimation(AnimationUtils.loadAnimation(ChatHallActivity.this, R.anim.pull_bottom_in));
                    }
                }
            }, 50);
        }
    };
    View.OnClickListener sendEmoJiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WindowUtil.hideSoftInputView(ChatHallActivity.this);
            state = State.PANEL;
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same flow as the voice button: the emoji fragment is created once and loaded
                    // into the same panel container.
                    if (currentType != BottomFragmentType.emoji) {
                        if (emojiFragment == null) {
                            emojiFragment = new HallChatEmojiFragment();
                            emojiFragment.setRoomId(roomId);
                            emojiFragment.setUserId(String.valueOf(ModelManager.getMemoryModel().getUserProfile().getUserId()));
                        }
                        currentType = BottomFragmentType.emoji;
                        loadFragment(emojiFragment, R.id.hall_chat_select_view);
                    }
                    if (selectView.getVisibility() != View.VISIBLE) {
                        selectView.setVisibility(View.VISIBLE);
                        selectView.startAnimation(AnimationUtils.loadAnimation(ChatHallActivity.this, R.anim.pull_bottom_in));
                    }
                }
            }, 50);
        }
    };
    View.OnTouchListener touchViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch on the message area closes both the keyboard and the panel. Returning false
            // leaves the touch unconsumed, so the views below still receive it.
            WindowUtil.hideSoftInputView(ChatHallActivity.this);
            state = State.NONE;
            selectView.setVisibility(View.GONE);
            return false;
        }
    };

    private void initView() {
        hallChatRootView = (SingleChatRootView) findViewById(R.id.hall_chat_root_view);
        chatHallFragment = (ChatHallFragment) getSupportFragmentManager().findFragmentById(R.id.hall_chat_fragment);
        // 保持单例模式只有一个
        sendMessage = SendMessageImpl.getInstance();
        sendMessage.setHallFragment(chatHallFragment);
        sendBtn = (FrameLayout) findViewById(R.id.hall_chat_input_send);
        sendBtn.setOnClickListener(sendTextListener);
        hallChatTouchView = findViewById(R.id.hall_chat_touchView);
        hallChatTouchView.setOnTouchListener(touchViewTouchListener);
        selectView = findViewById(R.id.hall_chat_select_view);
        recordFragment = (RecordFragment) getSupportFragmentManager().findFragmentById(R.id.hall_chat_recording);
        // The recording overlay starts hidden and is shown only by the record fragment's
        // startRecord callback.
        recordFragment.inVisibility();
        titleFragment = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.hall_chat_title_fragment);
        titleFragment.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action finishes without calling exitChatRoom, unlike the close action
                // on the right.
                finish();
            }
        });
        titleFragment.setRightText("关闭");
        titleFragment.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the confirmation dialog from opening once the activity is destroyed.
                if (isDestoryed) {
                    return;
                }
                showFinishDialog();
            }
        });
        input_voice_iv = (ImageView) findViewById(R.id.hall_chat_input_voice_iv);
        input_voice_iv.setOnClickListener(sendVoiceClickListener);
        inputMessage = (EditText) findViewById(R.id.hall_chat_input_message);
        inputMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input marks the keyboard as open, so the next measure records its
                // height and hides the panel.
                state = State.KEYBORAD;
            }
        });
        inputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                // The send button is shown only while the input holds text.
                if (!TextUtils.isEmpty(string)) {
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                }
            }
        });
        emoji_iv = (ImageView) findViewById(R.id.hall_chat_input_emoji);
        emoji_iv.setOnClickListener(sendEmoJiListener);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.chat_hall;
    }

    @Override
    protected boolean showTopNotify() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a MessageCountData with a count of -1 on the default EventBus for any subscriber
        // once the screen is gone.
        MessageCountData messageCountData = new MessageCountData();
        messageCountData.messageCount = -1;
        EventBus.getDefault().post(
                messageCountData);
    }

    /**
     * 退出dialog框
     */
    private void showFinishDialog() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(this,
                4);
        pDialog.setTitleText("小提示");
        pDialog.setContentText("关闭后将不会收到大厅消息,\n你确定要关闭吗");
        pDialog.setCancelable(true);
        pDialog.setConfirmText("确定");
        pDialog.setCancelText("取消");
        // Only the confirm click leaves the chat room and finishes the activity; no other listener
        // is set on this dialog.
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismiss();
                NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
                finish();
            }
        });
        pDialog.show();
    }

}

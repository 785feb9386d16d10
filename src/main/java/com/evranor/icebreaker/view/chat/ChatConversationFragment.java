package com.evranor.icebreaker.view.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.event.ChatListEvent;
import com.evranor.icebreaker.event.ChatModelEvent;
import com.evranor.icebreaker.event.FragmentShowEvent;
import com.evranor.icebreaker.event.InvitedEvent;
import com.evranor.icebreaker.event.LoginSuccessEvent;
import com.evranor.icebreaker.event.SystemEvent;
import com.evranor.icebreaker.event.SystemReadEvent;
import com.evranor.icebreaker.event.UpdateMsgCntEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.ChatRoomParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.MoreFriendParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.SystemMessageParam;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.model.data.MessageCountData;
import com.evranor.icebreaker.model.data.MessageHeadData;
import com.evranor.icebreaker.model.db.ChatTable;
import com.evranor.icebreaker.remote.action.alert.QueryAlertListAction;
import com.evranor.icebreaker.remote.action.im.CreateAction;
import com.evranor.icebreaker.remote.action.im.ListAction;
import com.evranor.icebreaker.remote.action.recommend.TimeLimitAction;
import com.evranor.icebreaker.remote.action.room.CreateChatRoomAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.alert.AlertMsgData;
import com.evranor.icebreaker.remote.data.alert.AlertMsgListData;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.recommend.TimeLimitData;
import com.evranor.icebreaker.remote.data.recommend.TimeLimitItemData;
import com.evranor.icebreaker.remote.data.room.ChatRoomData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.remote.request.im.CreateRequest;
import com.evranor.icebreaker.util.ConversationUtil;
import com.evranor.icebreaker.util.RelationEnum;
import com.evranor.icebreaker.util.RoomIdUtil;
import com.evranor.icebreaker.util.UserOpValueUtil;
import com.evranor.icebreaker.util.WindowUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.chat.fragment.ChatImpressionFragment;
import com.evranor.icebreaker.view.hunt.TimeUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.Logger;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_tab_chat)
public class ChatConversationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private final String TAG = ChatConversationFragment.class.getSimpleName();
    /**
     * Unread system-message count. It is added to by updateSystemMessageCnt and decremented by
     * SystemEvent with init set.
     */
    private int count = 0;

    public String cid;
    public String toUserOpenId;

    @ViewById(R.id.chat_conversations)
    ChatListView listView;

    @ViewById(R.id.un_login_view)
    View unLoginView;

    @ViewById(R.id.recyclerView_message_head)
    RecyclerView recyclerView;

    private MessageHeadAdapter headAdapter;

    private ConversationAdapter adapter;

    private View headerView;
    private RelativeLayout fr_system;
    @ViewById(R.id.tv_no_disturb)
    TextView noDisturbTv;
    @ViewById(R.id.iv_conversation_no_disturb)
    ImageView noDisturbIv;
    @ViewById(R.id.chat_conversations_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    // 邀请带来的信息
    private RelativeLayout invitedLayout;
    private TextView invited_cnt_flag;
    private TextView invited_message;

    private boolean disturbOn = false;

    ChatImpressionFragment chatImpressionFragment;
    @ViewById(R.id.single_chat_impression)
    View chat_impression;

    private TextView system_message;
    private TextView system_unread_flag;

    private TextView recommend_user_name_1;
    private TextView recommend_user_description_1;

    private ImageView recommend_user_avatar;
    private TextView recommend_user_age_1;
    private TextView recommend_user_left_time_1;
    private Button recommend_add_btn_1;

    private TextView recommend_user_name_2;
    private TextView recommend_user_description_2;
    private TextView recommend_user_age_2;
    private TextView recommend_user_left_time_2;
    private Button recommend_add_btn_2;
    private ImageView recommend_user_avatar_2;

    private TextView recommend_user_name_3;
    private TextView recommend_user_description_3;
    private TextView recommend_user_age_3;
    private TextView recommend_user_left_time_3;
    private Button recommend_add_btn_3;
    private ImageView recommend_user_avatar_3;

    private View recommendView_1;
    private View recommendView_2;
    private View recommendView_3;
    private View recommendView_0;

    private TextView recommend_validUserTv;

    private ArrayList<AlertMsgData> msgList;
    private String msg_last;

    /**
     * Written in the time-limit callback from the op-value bit; true means the recommendation rows
     * may be shown.
     */
    volatile boolean limitState = true;


    @AfterViews
    void initView() {
        // The list is passed as parent only for layout params. attachToRoot is false because the
        // header is attached through addHeaderView below.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_header_system, listView, false);

        recommendView_0 = headerView.findViewById(R.id.recommend_layout_0);
        // Hides the recommendation summary for "M" users at first layout. The time-limit callback
        // can make it visible again.
        if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
            recommendView_0.setVisibility(View.GONE);
        }
        recommendView_0.setOnClickListener(this);
        recommend_validUserTv = (TextView) headerView.findViewById(R.id.recommend_valid_user_cnt_0);

        recommendView_1 = headerView.findViewById(R.id.recommend_layout_1);

        recommend_user_name_1 = (TextView) headerView.findViewById(R.id.recommend_user_name_1);
        recommend_user_avatar = (ImageView) headerView.findViewById(R.id.recommend_user_avatar_1);
        recommend_user_description_1 = (TextView) headerView.findViewById(R.id.recommend_user_description_1);
        recommend_user_age_1 = (TextView) headerView.findViewById(R.id.recommend_user_age_1);
        recommend_user_left_time_1 = (TextView) headerView.findViewById(R.id.recommend_user_time_left_1);
        recommend_add_btn_1 = (Button) headerView.findViewById(R.id.recommend_user_add_btn_1);
        recommend_add_btn_1.setOnClickListener(this);
        recommendView_1.setOnClickListener(this);

        recommendView_2 = headerView.findViewById(R.id.recommend_layout_2);

        recommend_user_name_2 = (TextView) headerView.findViewById(R.id.recommend_user_name_2);
        recommend_user_avatar_2 = (ImageView) headerView.findViewById(R.id.recommend_user_avatar_2);
        recommend_user_description_2 = (TextView) headerView.findViewById(R.id.recommend_user_description_2);
        recommend_user_age_2 = (TextView) headerView.findViewById(R.id.recommend_user_age_2);
        recommend_user_left_time_2 = (TextView) headerView.findViewById(R.id.recommend_user_time_left_2);
        recommend_add_btn_2 = (Button) headerView.findViewById(R.id.recommend_user_add_btn_2);
        recommend_add_btn_2.setOnClickListener(this);
        recommendView_2.setOnClickListener(this);

        recommendView_3 = headerView.findViewById(R.id.recommend_layout_3);

        recommend_user_name_3 = (TextView) headerView.findViewById(R.id.recommend_user_name_3);
        recommend_user_avatar_3 = (ImageView) headerView.findViewById(R.id.recommend_user_avatar_3);
        recommend_user_description_3 = (TextView) headerView.findViewById(R.id.recommend_user_description_3);
        recommend_user_age_3 = (TextView) headerView.findViewById(R.id.recommend_user_age_3);
        recommend_user_left_time_3 = (TextView) headerView.findViewById(R.id.recommend_user_time_left_3);
        recommend_add_btn_3 = (Button) headerView.findViewById(R.id.recommend_user_add_btn_3);
        recommend_add_btn_3.setOnClickListener(this);
        recommendView_3.setOnClickListener(this);


        initTimeLimitRecommend();

        fr_system = (RelativeLayout) headerView.findViewById(R.id.fr_system);
        system_message = (TextView) headerView.findViewById(R.id.system_message);
        system_unread_flag = (TextView) headerView.findViewById(R.id.system_unread_flag);
        invitedLayout = (RelativeLayout) headerView.findViewById(R.id.invited_layout);
        invited_cnt_flag = (TextView) headerView.findViewById(R.id.invited_cnt_flag);
        invited_message = (TextView) headerView.findViewById(R.id.invited_message);

        // A one-span horizontal grid lays the head entries out as a single scrolling row.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 1);
        gm.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(gm);
        headAdapter = new MessageHeadAdapter();
        recyclerView.setAdapter(headAdapter);

        adapter = new ConversationAdapter(getActivity(), listView);
        // Both the adapter and the fragment receive events. Each registration here is paired with
        // an unregister in onDestroyView and must stay that way.
        EventBus.getDefault().register(adapter);
        EventBus.getDefault().register(this);

        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the conversation list underneath.
        chat_impression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        fr_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemMessageParam param = new SystemMessageParam();
                param.title = "系统消息";
                FlowController.launchPage(ChatConversationFragment.this.getActivity(), ActivityType.system_message, param);
            }
        });

        msgList = new ArrayList<AlertMsgData>();




        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatTable conversation = adapter.getItem(position - listView.getHeaderViewsCount());
                if (conversation != null) {
                    ChatParam param = new ChatParam();
                    param.setToUserId(conversation.toUserOpenId);
                    param.setConversationId(conversation.cid);

                    // An auto-delete time is passed only for conversations that are not friends
                    // and have a positive time. Friends never get one.
                    if(!RelationEnum.FRIEND.getType().equals(conversation.friendType) && conversation.autoDeletedTime > 0){
                        param.setAutoDeletedTime(conversation.autoDeletedTime);
                    }

                    FlowController.launchPage(getActivity(), ActivityType.single_chat, param);
                }
            }
        });
        invitedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowController.launchPage(ChatConversationFragment.this.getActivity(), ActivityType.more_friend, new MoreFriendParam("-2"));
            }
        });
        // Loads the invited and system-message badges once, and posts the summed unread count so
        // other views can show it.
        updateInvitedCnt();
        updateSystemMessageCnt();
        EventBus.getDefault().post(new UpdateMsgCntEvent(ChatModel.getInstance().sumUnReadCnt()));
    }

    @Override
    public void onResume() {
        // Reloads recommendations on every resume so the rows follow the current server state and
        // op-value bit.
        initTimeLimitRecommend();
        super.onResume();
    }

    private void initTimeLimitRecommend(){

        showProgress4Request(null);
        TimeLimitAction timeLimitAction = new TimeLimitAction(0,50);
        timeLimitAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // This callback also ends a pull-to-refresh, so the spinner and progress are
                // cleared before checking success. Otherwise a failed request would leave them
                // showing.
                refreshLayout.setRefreshing(false);
                hideProgress();
                if(action.isSuccess()){
                    TimeLimitData data = (TimeLimitData) action.getData(TimeLimitData.class);
                    // An empty or missing list hides the summary entry and returns early. Rows 1
                    // to 3 keep whatever they showed before, and the conversation adapter is not
                    // notified on this path.
                    if(data == null || data.list == null || data.list.isEmpty()){
                        recommendView_0.setVisibility(View.GONE);
                         return;
                    }


                    int profileOpvalue = ModelManager.getMemoryModel().getUserOpValue();
                    // Bit 14 of the user op value (1<<14 = 16384) decides visibility. With the bit
                    // set, limitState is false and the summary entry and all three rows are
                    // hidden. With it clear, they are shown.
                    if((profileOpvalue&(1<<14)) == (1<<14)){
                        limitState = false;

                    }else{
                        limitState = true;
                    }
                    Logger.e("open1limit", "" + limitState);

                    // This overrides the "M" check in initView: whenever limitState is true the
                    // summary entry becomes visible, whatever the user's sex.
                    if(!limitState){
                        recommendView_0.setVisibility(View.GONE);
                    }else{
                        recommendView_0.setVisibility(View.VISIBLE);
                    }

                    int validCount = 0;
                    List<TimeLimitItemData> itemList = new ArrayList<>();
                    // Only items with status "1" count. validCount covers all of them, but just
                    // the first three in server order fill rows. For example, 5 valid items show
                    // "5" in the summary and three rows.
                    for(int i=0;i<data.list.size();i++){
                        if("1".equals(data.list.get(i).status)){
                            validCount++;
                            if(itemList.size()<3){
                                itemList.add(data.list.get(i));
                            }
                        }
                    }

                    if(validCount>0){
                        recommend_validUserTv.setText("当前有" + validCount + "个有效推荐");
                    }else{
                        recommend_validUserTv.setText("当前没有有效推荐");
                    }

                    // Row n shows itemList[n-1]. The user id goes both on the row, which opens the
                    // profile, and on its add button, which starts a conversation; onClick reads
                    // those tags back.
                    switch (itemList.size()) {
                        case 0:
                            recommendView_1.setVisibility(View.GONE);
                            recommendView_2.setVisibility(View.GONE);
                            recommendView_3.setVisibility(View.GONE);
                            break;
                        case 1:
                            if(limitState){
                                recommendView_1.setVisibility(View.VISIBLE);
                                recommendView_1.setTag(itemList.get(0).profile.getUserId());
                                // Avatars are requested at 144dp square and cropped to a circle.
                                ImageLoaderUtils.displayImageView(recommend_user_avatar, itemList.get(0).profile.getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);

                                recommend_user_name_1.setText(itemList.get(0).profile.getNickName());
                                // An age of zero or below is shown as unknown rather than as a
                                // number.
                                if (itemList.get(0).profile.age > 0) {
                                    recommend_user_age_1.setText(String.valueOf(itemList.get(0).profile.age) + "岁");
                                } else {
                                    recommend_user_age_1.setText("未知");
                                }
                                recommend_user_left_time_1.setText("剩余时间:" + TimeUtils.getLeft(itemList.get(0).timeLeft));
                                recommend_user_description_1.setText(itemList.get(0).userDesc);
                                recommend_add_btn_1.setTag(itemList.get(0).profile.getUserId());
                            }else{
                                recommendView_1.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            if(limitState){
                                recommendView_1.setVisibility(View.VISIBLE);
                                recommendView_1.setTag(itemList.get(0).profile.getUserId());
                                ImageLoaderUtils.displayImageView(recommend_user_avatar, itemList.get(0).profile.getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);

                                recommend_user_name_1.setText(itemList.get(0).profile.getNickName());
                                if (itemList.get(0).profile.age > 0) {
                                    recommend_user_age_1.setText(String.valueOf(itemList.get(0).profile.age) + "岁");
                                } else {
                                    recommend_user_age_1.setText("未知");
                                }
                                recommend_user_left_time_1.setText("剩余时间:" + TimeUtils.getLeft(itemList.get(0).timeLeft));
                                recommend_user_description_1.setText(itemList.get(0).userDesc);
                                recommend_add_btn_1.setTag(itemList.get(0).profile.getUserId());

                                recommendView_2.setVisibility(View.VISIBLE);
                                recommendView_2.setVisibility(View.VISIBLE);
                                recommendView_2.setTag(itemList.get(1).profile.getUserId());
                                ImageLoaderUtils.displayImageView(recommend_user_avatar_2, itemList.get(1).profile.getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);

                                recommend_user_name_2.setText(itemList.get(1).profile.getNickName());
                                if (itemList.get(1).profile.age > 0) {
                                    recommend_user_age_2.setText(String.valueOf(itemList.get(1).profile.age) + "岁");
                                } else {
                                    recommend_user_age_2.setText("未知");
                                }
                                recommend_user_left_time_2.setText("剩余时间:" + TimeUtils.getLeft(itemList.get(1).timeLeft));
                                recommend_user_description_2.setText(itemList.get(1).userDesc);
                                recommend_add_btn_2.setTag(itemList.get(1).profile.getUserId());
                            }else{
                                recommendView_1.setVisibility(View.GONE);
                                recommendView_2.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            if(limitState){
                                recommendView_1.setVisibility(View.VISIBLE);
                                recommendView_1.setTag(itemList.get(0).profile.getUserId());
                                ImageLoaderUtils.displayImageView(recommend_user_avatar, itemList.get(0).profile.getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);

                                recommend_user_name_1.setText(itemList.get(0).profile.getNickName());
                                if (itemList.get(0).profile.age > 0) {
                                    recommend_user_age_1.setText(String.valueOf(itemList.get(0).profile.age) + "岁");
                                } else {
                                    recommend_user_age_1.setText("未知");
                                }
                                recommend_user_left_time_1.setText("剩余时间:" + TimeUtils.getLeft(itemList.get(0).timeLeft));
                                recommend_user_description_1.setText(itemList.get(0).userDesc);
                                recommend_add_btn_1.setTag(itemList.get(0).profile.getUserId());

                                recommendView_2.setVisibility(View.VISIBLE);
                                recommendView_2.setTag(itemList.get(1).profile.getUserId());
                                ImageLoaderUtils.displayImageView(recommend_user_avatar_2, itemList.get(1).profile.getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);
                                recommend_user_name_2.setText(itemList.get(1).profile.getNickName());
                                if (itemList.get(1).profile.age > 0) {
                                    recommend_user_age_2.setText(String.valueOf(itemList.get(1).profile.age) + "岁");
                                } else {
                                    recommend_user_age_2.setText("未知");
                                }
                                recommend_user_left_time_2.setText("剩余时间:" + TimeUtils.getLeft(itemList.get(1).timeLeft));
                                recommend_user_description_2.setText(itemList.get(1).userDesc);
                                recommend_add_btn_2.setTag(itemList.get(1).profile.getUserId());

                                recommendView_3.setVisibility(View.VISIBLE);
                                recommendView_3.setTag(itemList.get(2).profile.getUserId());
                                ImageLoaderUtils.displayImageView(recommend_user_avatar_3, itemList.get(2).profile.getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);
                                recommend_user_name_3.setText(itemList.get(2).profile.getNickName());
                                if (itemList.get(2).profile.age > 0) {
                                    recommend_user_age_3.setText(String.valueOf(itemList.get(2).profile.age) + "岁");
                                } else {
                                    recommend_user_age_3.setText("未知");
                                }
                                recommend_user_left_time_3.setText("剩余时间:" + TimeUtils.getLeft(itemList.get(2).timeLeft));
                                recommend_user_description_3.setText(itemList.get(2).userDesc);
                                recommend_add_btn_3.setTag(itemList.get(2).profile.getUserId());
                            }else{
                                recommendView_1.setVisibility(View.GONE);
                                recommendView_2.setVisibility(View.GONE);
                                recommendView_3.setVisibility(View.GONE);
                            }
                            break;
                    }

                }
                adapter.notifyDataSetChanged();

            }
        });
        timeLimitAction.enquene(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is created in initView, so it can still be null if the view was torn down before
        // injection finished.
        if (adapter != null) {
            EventBus.getDefault().unregister(adapter);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ChatModelEvent event) {
        // Every chat-model change is forwarded as a ChatListEvent. If the IM login is not marked
        // successful, a LoginSuccessEvent(false) also triggers the relogin check below.
        EventBus.getDefault().post(new ChatListEvent());
        if (!ModelManager.getMemoryModel().isYxLoginSuccess()) {
            // 如果去进入聊天界面的时候还是显示未登录，重新拉取一遍列表的时候重新登录云信
            EventBus.getDefault().post(new LoginSuccessEvent(false));
        }
    }

    @Subscribe
    public void onEventMainThread(InvitedEvent event) {
        if (event != null) {
            // clear hides the invited entry outright; init reloads the count from the server.
            // Otherwise one invite was handled and the displayed number is decremented.
            if (event.clear) {// 清除消息来源
                invitedLayout.setVisibility(View.GONE);
            } else {
                if (event.init) {
                    updateInvitedCnt();
                } else {
                    CharSequence text = invited_cnt_flag.getText();
                    if (text != null) {
                        // The badge text is used as the counter. It must hold a plain integer, and
                        // reaching zero hides the whole entry instead of showing "0".
                        int displayNum = Integer.parseInt(text.toString());
                        if (--displayNum <= 0) {
                            invitedLayout.setVisibility(View.GONE);
                        } else {
                            invited_cnt_flag.setText(String.valueOf(displayNum));
                            invited_message.setText(displayNum + "个人邀请你撩聊");
                            invitedLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(SystemEvent event) {
        if (event != null) {
            // init consumes one unread from the count field. Once it is already zero, the badge is
            // hidden.
            if (event.init) {
                if (count > 0) {
                    count--;
                }else{
                    system_unread_flag.setVisibility(View.GONE);
                }
                // Counts above 99 are shown as "99+", the same cap used when loading and in the
                // head badges.
                if (count > 99) {
                    system_unread_flag.setText("99+");
                }else{
                    system_unread_flag.setText("" + count);
                }
            } else {
                // Without init, the displayed badge number is decremented, and the badge hides at
                // zero.
                CharSequence text = system_unread_flag.getText();
                if (text != null) {
                    int displayNum = Integer.parseInt(text.toString());
                    if (--displayNum <= 0) {
                        system_unread_flag.setVisibility(View.GONE);
                    } else {
                        system_unread_flag.setText(String.valueOf(displayNum));
                        system_unread_flag.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    @Subscribe
    public void onEventMainThread(SystemReadEvent event){
        if(event != null){
            system_unread_flag.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(FragmentShowEvent event) {
        if (event != null) {
            if (event.isShowImpression) {
                // A non-positive userId means the caller did not supply one, so the other
                // participant is derived from the conversation id and our own user id.
                if (event.userId <= 0) {
                    event.userId = ConversationUtil.parseAnotherUserId(Integer.parseInt(String.valueOf(ModelManager.getMemoryModel().getMyUserId())), event.cid);
                }
                showImpressionFragment(event.title, event.icon, event.userId);
            } else {
                if (!event.isShowImpression) {
                    // Dismisses only when the overlay is currently shown, so repeated hide events
                    // do nothing.
                    if (chat_impression.getVisibility() != View.GONE) {
                        chat_impression.setVisibility(View.GONE);
                        if (chatImpressionFragment != null) {
                            chatImpressionFragment.dismissAllowingStateLoss();
                        }
                    }
                }
            }
        }
    }

    private void showImpressionFragment(String title, String icon, int userId) {
        WindowUtil.hideSoftInputView(getActivity());
        // One impression fragment is reused. Its user info is replaced before each load so it
        // shows the latest user.
        if (chatImpressionFragment == null) {
            chatImpressionFragment = new ChatImpressionFragment();
        }
        chatImpressionFragment.setUserInfo(title, icon, Integer.parseInt(String.valueOf(userId)));
        loadFragment(chatImpressionFragment, R.id.single_chat_impression);
        if (chat_impression.getVisibility() != View.VISIBLE) {
            chat_impression.setVisibility(View.VISIBLE);
        }
    }

    private void updateInvitedCnt() {
        // The same "-2" key is passed when the invited entry opens the more_friend page. The badge
        // is the size of the list this request returns. A failed request leaves the entry as it
        // was.
        ListAction listAction = new ListAction("-2", 0, 100);
        listAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    List<ConversationProfileData> list = (List) action.getDataWrapper().data;
                    if (list != null && list.size() > 0) {
                        invited_cnt_flag.setText(String.valueOf(list.size()));
                        invited_message.setText(list.size() + "个人邀请你撩聊");
                        invitedLayout.setVisibility(View.VISIBLE);
                    }else{
                        invitedLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        listAction.enquene(null);
    }

    private void updateSystemMessageCnt(){
        // The alert list is fetched from offset 0. The first entry is taken as the latest message,
        // and entries with isRead "n" add to the unread count.
        final QueryAlertListAction queryAlertListAction = new QueryAlertListAction(0, 300, null);
        queryAlertListAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    AlertMsgListData listData = queryAlertListAction.getData(AlertMsgListData.class);
                    // msgList is cleared before refilling so a repeated load does not duplicate
                    // messages. A null listData leaves the text and badge unchanged.
                    if(msgList != null){
                        msgList.clear();
                    }
                    if(listData != null){
                        List<AlertMsgData> list = listData.list;
                        if(list != null){
                            msgList.addAll(list);
                        }
                        if(msgList.size() > 0){
                            msg_last = msgList.get(0).message;
                        }
                        for (int i = 0; i < msgList.size(); i++) {
                            if ("n".equals(msgList.get(i).isRead)) {
                                count++;
                            }
                        }

                        system_message.setText(msg_last);
                        if (count > 0) {
                            system_unread_flag.setVisibility(View.VISIBLE);
                            if (count > 99) {
                                system_unread_flag.setText("99+");
                            } else {
                                system_unread_flag.setText("" + count);
                            }
                        } else {
                            system_unread_flag.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Unlike the other requests here, this one is enqueued with the hosting activity, which
        // must be a UiActivity for the cast to succeed.
        queryAlertListAction.enquene((UiActivity) getActivity());
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        if (event != null) {
            StatusCode status = NIMClient.getStatus();
            // Logging in, logged in and connecting all count as signed in for hiding the
            // not-logged-in view. Any other status attempts a relogin, but only once the user
            // profile is loaded.
            if (StatusCode.LOGINING == status || StatusCode.LOGINED == status || StatusCode.CONNECTING == status) {
                unLoginView.setVisibility(View.GONE);
            } else {
                // 云信未登录，重新登录
                if (ModelManager.getMemoryModel().getUserProfile() != null) {
                    YWLogin.loginAgain(getContext(), String.valueOf(ModelManager.getMemoryModel().getMyOpenId()), ModelManager.getMemoryModel().getUserProfile().imPassword);
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MessageCountData event) {
        if (event != null) {
            headAdapter.setHallMessage(event.messageCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The summary entry opens the recommend page, a row opens that user's profile, and an
            // add button starts a conversation with that user.
            case R.id.recommend_layout_0:
            FlowController.launchPage(getActivity(), ActivityType.recommend, null);
            break;
            case R.id.recommend_layout_1:
            case R.id.recommend_layout_2:
            case R.id.recommend_layout_3:
                getUserProfile(v);
                break;
            case R.id.recommend_user_add_btn_1:
            case R.id.recommend_user_add_btn_2:
            case R.id.recommend_user_add_btn_3:
                createConversation(v);
                break;
            default:
                break;
        }

    }


    private void getUserProfile(View v) {
        // Rows get their tag only when a recommendation is bound to them, so a row that was never
        // filled has no tag and the tap is ignored.
        Long userId  = (Long)v.getTag();
        if(userId == null){
            return;
        }
        QueryProfileAction action = new QueryProfileAction(userId);
        action.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    UserProfileData data = (UserProfileData) action.getData(UserProfileData.class);
                    ProfileDetailParam param = new ProfileDetailParam();
                    param.setData(data);
                    param.setIsSelf(false);
                    // The profile reply may arrive after the fragment has left its activity; in
                    // that case nothing is launched.
                    if(getActivity() != null){
                        FlowController.launchPage(getActivity(), ActivityType.detail, param);
                    }
                }
            }
        });
        action.enquene(null);
    }

    private void createConversation(View view){
        if(view.getTag() == null){
            return;
        }
        long userId = (Long) view.getTag();

               // The open id is built by prepending the digits "10" to the decimal user id, e.g.
               // user id 123 gives "10123" and then 10123L. The joined digits must fit in a long
               // or parseLong throws.
               String openId = "10" + userId;
                CreateAction createAction = new CreateAction(Long.parseLong(openId), CreateRequest.ConversationCategory.recommend);
                createAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            final ConversationProfileData conversation = createAction.getData(ConversationProfileData.class);
                            if (conversation != null) {
                                // The new conversation is added to the chat model before the chat
                                // page opens, so the list already contains it on return.
                                ChatModel.getInstance().addConversationToList(conversation);
                                ChatParam param = new ChatParam();
                                param.setToUserId(conversation.profile == null ? null : String.valueOf(conversation.profile.openId));
                                param.setConversationId(conversation.cid);

                                FlowController.launchPage(getActivity(), ActivityType.single_chat, param);
                                AddedValueData addedValueData = new AddedValueData();
                                // The reply carries the updated diamond balance. It is both
                                // broadcast and stored in the memory model so every view shows the
                                // same value.
                                addedValueData.balance = conversation.balance;
                                EventBus.getDefault().post(addedValueData);
                                ModelManager.getMemoryModel().setMyDiamond(conversation.balance);
                            }
                        }

                        // Recommendations are reloaded after every create attempt, successful or
                        // not, so rows reflect the server's state.
                        initTimeLimitRecommend();
                    }
                });
                createAction.enquene(null);

    }

    @Override
    public void onRefresh() {
        initTimeLimitRecommend();
    }

    private class MessageHeadAdapter extends RecyclerView.Adapter<MessageHeadAdapter.HeadViewHolder> {
        private List<MessageHeadData> list = new ArrayList<>();

        public MessageHeadAdapter() {
            // Entries are fixed at construction and all start with zero unread. The hall must be
            // first; the live room is added only for "F" users.
            MessageHeadData hallData = new MessageHeadData(R.drawable.public_room, "撩聊大厅", 0);
            list.add(hallData);
            if("F".equals(ModelManager.getMemoryModel().getMySex())){
                MessageHeadData liveData = new MessageHeadData(R.drawable.live_room, "直播间", 0);
                list.add(liveData);
            }
            MessageHeadData friendData = new MessageHeadData(R.drawable.session_friend, "好友", 0);
            list.add(friendData);
            MessageHeadData myFollow = new MessageHeadData(R.drawable.session_follow, "关注", 0);
            list.add(myFollow);
            MessageHeadData stranger = new MessageHeadData(R.drawable.chatconveration_stranger, "陌生人", 0);
            list.add(stranger);
        }

        public void setHallMessage(int count) {
            // A count of exactly 1 adds one to the hall badge; any other value, including 0 or 2,
            // resets it to 0. So the event carries a signal, not a total.
            if (count == 1) {
                // The hall entry must stay at index 0 of the list, since this reads and writes
                // list.get(0) directly.
                list.get(0).messageCount = list.get(0).messageCount + 1;
            } else {
                list.get(0).messageCount = 0;
            }
            notifyDataSetChanged();
        }

        @Override
        public HeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the item root's layout params, so the item is
            // sized by the RecyclerView's defaults.
            return new HeadViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_chatconversation_head, null), viewType);
        }

        @Override
        public void onBindViewHolder(HeadViewHolder holder, int position) {
            if (list.get(position).messageCount < 1) {
                holder.unreadFlag.setVisibility(View.GONE);
            } else {
                holder.unreadFlag.setVisibility(View.VISIBLE);
                if (list.get(position).messageCount > 99) {
                    holder.unreadFlag.setText("99+");
                } else {
                    holder.unreadFlag.setText(String.valueOf(list.get(position).messageCount));
                }
            }
            holder.icon.setImageResource(list.get(position).iconRecourse);
            holder.tab.setText(list.get(position).tab);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so every holder is created for exactly one
            // position and the constructor can bind list.get(viewType) as its tag once. Returning
            // a shared type would let holders be recycled across positions and the click tags
            // would point at the wrong entry.
            return position;
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView unreadFlag;
            private TextView tab;

            public HeadViewHolder(View itemView, int viewType) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_item_chatConversation_head_icon);
                unreadFlag = (TextView) itemView.findViewById(R.id.tv_chatConversation_head_unread_flag);
                tab = (TextView) itemView.findViewById(R.id.tv_item_chatConversation_head_tab);
                itemView.setTag(list.get(viewType));
                itemView.setOnClickListener(headItemListener);
            }
        }
    }

    private View.OnClickListener headItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MessageHeadData data = (MessageHeadData) v.getTag();
            // Dispatch goes by icon resource, not position, because the live-room entry exists
            // only for "F" users and shifts every later position by one.
            switch (data.iconRecourse) {
                case R.drawable.public_room:
                    // The hall opens only once a hall id is known. Otherwise the tap does nothing.
                    if (!StringUtil.isEmpty(RoomIdUtil.getHallId())) {
                        FlowController.launchPage(getContext(), ActivityType.chat_hall, null);
                    }
                    break;
                case R.drawable.live_room:
                    UserProfileData userProfileData = ModelManager.getMemoryModel().getUserProfile();
                    // 8192 is 1<<13, a different op-value bit from the 1<<14 checked for
                    // recommendations.
                    boolean canLive = UserOpValueUtil.checkOpValue(userProfileData.opValue, 8192);
                    if(canLive){
                        // Without a room id a room is created first and its id stored on the
                        // in-memory profile, so later taps open it directly.
                        if (ModelManager.getMemoryModel().getUserProfile().roomId == null) {
                            CreateChatRoomAction createRoomAction = new CreateChatRoomAction(userProfileData.getNickName());
                            createRoomAction.setCallback(new BaseAction.Callback() {
                                @Override
                                public void onReturn(BaseAction baseAction) {
                                    if (baseAction.isSuccess()) {
                                        ChatRoomData roomData = createRoomAction.getData(ChatRoomData.class);
                                        ModelManager.getMemoryModel().getUserProfile().roomId = roomData.roomId;

                                        ChatRoomParam param = new ChatRoomParam();
                                        param.roomId = roomData.roomId;
                                        FlowController.launchPage(getContext(), ActivityType.chat_room, param);
                                    }
                                }
                            });
                            createRoomAction.enquene(null);
                        } else {
                            ChatRoomParam param = new ChatRoomParam();
                            param.roomId = userProfileData.roomId;
                            FlowController.launchPage(getContext(), ActivityType.chat_room, param);
                        }
                    }else{
                        // Users without the 1<<13 op-value bit get a toast instead of a room.
                        CustomedToast.info("不可以开启直播");
                    }
                    break;
                case R.drawable.session_friend:
                    FlowController.launchPage(getContext(), ActivityType.history_chat, null);
                    break;
                case R.drawable.session_follow:
                    FlowController.launchPage(getContext(), ActivityType.my_follows, null);
                    break;
                case R.drawable.chatconveration_stranger:
                    FlowController.launchPage(getContext(), ActivityType.chat_stranger, null);
                    break;
            }
        }
    };
}

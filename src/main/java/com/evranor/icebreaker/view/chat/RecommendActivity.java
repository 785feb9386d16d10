/*
 * Shows a paged, pull-to-refresh list of time-limited recommended users and lets the user start a
 * chat with one. onCreate builds the views and loads the first page; pulling down reloads from the
 * start, and the list footer's callback asks for the next page. Each page comes from
 * TimeLimitAction at offset start with size count, and the adapter appends its rows. Each row
 * checks its user against the chat list read once at startup to show an added, expired or
 * add-button state. The add button creates a conversation, opens the chat screen and publishes the
 * new balance.
 */
package com.evranor.icebreaker.view.chat;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.model.db.ChatTable;
import com.evranor.icebreaker.remote.action.im.CreateAction;
import com.evranor.icebreaker.remote.action.recommend.TimeLimitAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.recommend.TimeLimitData;
import com.evranor.icebreaker.remote.data.recommend.TimeLimitItemData;
import com.evranor.icebreaker.remote.request.im.CreateRequest;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.hunt.TimeUtils;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,ListFooterUtil.ListFooterCallback {

    private ListView listView;
    private ListFooterUtil footerUtil;

    private RecommendAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Chat list read once in initView and searched on every row bind, so it must be set before the
     * adapter draws any row.
     */
    private List<ChatTable> conversations;

    /**
     * Guards against overlapping requests: set when a page request is sent and cleared in its
     * callback whatever the outcome.
     */
    boolean beRefreshing = false;

    //数据请求开始位置
    private int start = 0;
    //每页数据数量
    private int count = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        initView();
        // The first load resets the offset and shows the progress indicator.
        loadData(true);
    }


    private void initView() {

        // Read before the adapter is attached because RecommendViewHolder.setData iterates this
        // list for every row.
        conversations = ChatModel.getInstance().getChatList(null);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_recommend);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        View headView = LayoutInflater.from(this).inflate(R.layout.headview_recommend_activity, null);

        listView = (ListView) findViewById(R.id.listView_recommend);
        // The header is added before setAdapter, which older ListView versions require; it takes
        // list position 0, so ListView positions are one ahead of adapter positions.
        listView.addHeaderView(headView);

        adapter = new RecommendAdapter();
        listView.setAdapter(adapter);
        // A transparent selector removes the default press highlight on rows.
        listView.setSelector(new ColorDrawable(0));
        // ListFooterUtil gets this activity as its callback, and its refresh call loads the next
        // page.
        footerUtil = new ListFooterUtil(this, listView, this);
    }

    /**
     * Loads one page of count items at offset start; isStart true resets to the first page,
     * replaces the rows and shows the progress dialog, while false appends the next page.
     */
    private void loadData(final boolean isStart) {

        // A call made while a request is in flight is dropped, so a footer load and a pull refresh
        // never run together.
        if(beRefreshing)return;

        if (isStart) {
            start = 0;
            footerUtil.showFooterView(true);
        }

        beRefreshing = true;

        TimeLimitAction action = new TimeLimitAction(start, count);
        action.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // The spinner and the in-flight flag are reset before any early return, so a
                // failed or empty reply still allows the next load.
                swipeRefreshLayout.setRefreshing(false);
                beRefreshing = false;
                if (!action.isSuccess()) {
                    return;
                }

                TimeLimitData data = (TimeLimitData) action.getData(TimeLimitData.class);
                if (data == null) {
                    return;
                }

                List<TimeLimitItemData> list = data.list;
                // An empty or missing page leaves start and the shown rows unchanged, and asks for
                // no further page.
                if (list == null || list.isEmpty()) {
                    footerUtil.showFooterView(false);
                    return;
                }

                // A short page means the server has no more rows: with count 10, a page of 7 hides
                // the footer but its 7 rows are still shown.
                if (list.size() < count) {
                    footerUtil.showFooterView(false);
                }

                // Clearing only after a non-empty reply keeps the old rows visible when a refresh
                // fails.
                if (isStart) {
                    adapter.clear();
                }

                adapter.setData(list);
                // The offset advances by the page size, not by the rows received; after two pages
                // start is 20.
                start += count;
            }
        }).setShowProgress(isStart).enquene(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.recommend;
    }

    /**
     * Footer callback: appends the next page from the current offset.
     */
    @Override
    public void refresh(boolean start) {
        loadData(false);
    }

    @Override
    public void beIdle(boolean isBottom) {

    }

    @Override
    public void scrooling() {

    }

    @Override
    public void onRefresh() {
        // A pull while a request runs is ignored and the spinner is hidden at once; the running
        // request goes on.
        if(beRefreshing){
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        loadData(true);
    }

    /**
     * Holds the rows of all pages received; the list is created on the first setData, so getCount
     * is 0 until the first reply.
     */
    private class RecommendAdapter extends BaseAdapter {

        private List<TimeLimitItemData> list;

        public void setData(List<TimeLimitItemData> list) {
            if (this.list == null)
                this.list = new ArrayList<TimeLimitItemData>();

            // Appends rather than replaces, which is how paging grows the list; loadData calls
            // clear first for a fresh start.
            if (list != null && !list.isEmpty())
                this.list.addAll(list);

            notifyDataSetChanged();
        }

        public void clear() {
            if (list != null)
                list.clear();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns null only when no rows are held; otherwise position must be in range.
            return list == null || list.isEmpty() ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RecommendViewHolder viewHolder;

            // Rows are recycled through the holder kept in the view tag, so setData must set every
            // field it shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(RecommendActivity.this).inflate(R.layout.item_recommend_list, null);
                viewHolder = new RecommendViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (RecommendViewHolder) convertView.getTag();


            viewHolder.setData(list.get(position));

            return convertView;
        }


        class RecommendViewHolder {
            private ImageView headView;
            private TextView nameTv;
            private TextView statusTv;
            private TextView ageTv;
            private Button addBtn;
            private TextView descriptionTv;
            private TextView leftTimeTv;

            public RecommendViewHolder(View convertView) {

                headView = (ImageView) convertView.findViewById(R.id.iv_item_recommend_icon);
                nameTv = (TextView) convertView.findViewById(R.id.tv_item_limit_recommend_user_name);
                statusTv = (TextView) convertView.findViewById(R.id.tv_item_limit_recommend_user_status);
                ageTv = (TextView) convertView.findViewById(R.id.tv_item_limit_recommend_user_age);
                addBtn = (Button) convertView.findViewById(R.id.btn_item_limit_recommend_user_add);
                descriptionTv = (TextView) convertView.findViewById(R.id.tv_item_limit_recommend_user_description);
                leftTimeTv = (TextView) convertView.findViewById(R.id.tv_item_limit_recommend_user_time_left);
            }

            /**
             * Binds one item's avatar, name, age and description, then picks one of three states:
             * already added, active with time left, or expired.
             */
            public void setData(TimeLimitItemData timeLimitItemData) {

                ImageLoaderUtils.displayImageView(headView,
                        timeLimitItemData.profile.getAvatar(),
                        UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144),
                        UiUtil.dip2Pixel(2),
                        ImageLoaderUtils.ImageShape.circle);

                nameTv.setText(timeLimitItemData.profile.getNickName());

                // The user id is stored on the button so the shared addListener knows which user
                // was tapped.
                addBtn.setTag(timeLimitItemData.profile.getUserId());
                addBtn.setOnClickListener(addListener);

                // An age of 0 or below shows the unknown label.
                if (timeLimitItemData.profile.age > 0) {
                    ageTv.setText(timeLimitItemData.profile.age + "岁");
                } else {
                    ageTv.setText("未知");
                }

                descriptionTv.setText(timeLimitItemData.userDesc);

                boolean hadAdded = false;

                // Chats hold the peer as an open id made by prefixing "10" to the user id: user id
                // 523 gives "10523", which is compared with each chat's toUserOpenId.
                String userOpenId = "10" + timeLimitItemData.profile.getUserId();

                for (int i = 0; i < conversations.size(); i++) {

                    if (conversations.get(i).toUserOpenId.equals(userOpenId)) {
                        hadAdded = true;
                        break;
                    }
                }

                // An existing chat overrides the item's status: the added label shows and the
                // button and timer are hidden.
                if (hadAdded) {
                    statusTv.setText("已添加");
                    addBtn.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    leftTimeTv.setVisibility(View.GONE);
                    return;
                }

                // Status "1" shows the add button and the remaining time formatted by
                // TimeUtils.getLeft; "0" shows the expired label instead.
                if ("1".equals(timeLimitItemData.status)) {
                    statusTv.setVisibility(View.GONE);
                    addBtn.setVisibility(View.VISIBLE);
                    leftTimeTv.setVisibility(View.VISIBLE);

                    leftTimeTv.setText("剩余时间:" + TimeUtils.getLeft(timeLimitItemData.timeLeft));
                } else if ("0".equals(timeLimitItemData.status)) {
                    statusTv.setText("已失效");
                    addBtn.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    leftTimeTv.setVisibility(View.GONE);
                }
            }
        }


        /**
         * One listener shared by all rows; it reads the user id from the tapped button's tag.
         */
        private View.OnClickListener addListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Long userId = (Long) v.getTag();

                if (userId != null) {
                    // Same "10" prefix as in setData; user id 523 is sent as the long 10523.
                    String openId = "10" + userId;

                    // Creates a conversation in the recommend category; on success it registers it
                    // with ChatModel, opens the single chat page, and publishes the returned
                    // balance both as an AddedValueData event and to the memory model.
                    new CreateAction(Long.parseLong(openId), CreateRequest.ConversationCategory.recommend)
                            .setCallback(new BaseAction.Callback() {
                                @Override
                                public void onReturn(BaseAction action) {
                                    if (!action.isSuccess()) return;

                                    ConversationProfileData conversation = (ConversationProfileData) action.getData(ConversationProfileData.class);

                                    if (conversation == null) return;

                                    //添加新对话的逻辑处理
                                    ChatModel.getInstance().addConversationToList(conversation);

                                    //跳转到聊天界面
                                    ChatParam param = new ChatParam();
                                    // A reply with no profile passes a null target user id to the
                                    // chat page.
                                    param.setToUserId(conversation.profile == null ? null : String.valueOf(conversation.profile.openId));
                                    param.setConversationId(conversation.cid);
                                    FlowController.launchPage(RecommendActivity.this, ActivityType.single_chat, param);

                                    AddedValueData addedValueData = new AddedValueData();
                                    addedValueData.balance = conversation.balance;

                                    EventBus.getDefault().post(addedValueData);
                                    ModelManager.getMemoryModel().setMyDiamond(conversation.balance);
                                }
                            }).enquene(RecommendActivity.this);
                }

            }
        };
    }
}

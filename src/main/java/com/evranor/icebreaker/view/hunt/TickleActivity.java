/*
 * Shows the online waiting queue, and what it shows depends on the current user's sex as read from
 * the memory model. For "M" it shows the user's own avatar, name, queue position and a ranked
 * list; for anyone else it shows queued users, each with a button to start a chat. initData is the
 * single loader: it calls WaitListAction and installs a fresh adapter of the matching kind with
 * the returned list. It runs on create, on restart, on pull-to-refresh and from the queue-cut
 * callback. Starting a chat creates a conversation, opens it, and broadcasts and stores the
 * returned balance.
 */
package com.evranor.icebreaker.view.hunt;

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
import com.evranor.icebreaker.event.TickleEvent;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.im.CreateAction;
import com.evranor.icebreaker.remote.action.queue.WaitListAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.queue.QueueListData;
import com.evranor.icebreaker.remote.data.queue.QueueUserData;
import com.evranor.icebreaker.remote.request.im.CreateRequest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CutQueueFragment.CutQueue so the cut dialog can trigger a reload through cutQueue.
 */
public class TickleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CutQueueFragment.CutQueue {

    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private TextTitleFragment titleFragment;
    private ImageView headIv;
    private TextView nameTv;
    private TextView cutTv;
    private TextView positionTv;
    private TextView currentFlowerCountTv;
    private View womanTipLayout;
    private View manTipLayout;
    private View manPositionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickle_man);
        initView();
        initData();
    }

    private void initView() {
        titleFragment = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_tickle);
        titleFragment.setTitleLabel("在线\"撩\"");
        listView = (ListView) findViewById(R.id.listView_tickle_queue);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_tickle);
        refreshLayout.setOnRefreshListener(this);
        headIv = (ImageView) findViewById(R.id.iv_tickle_user_head);
        nameTv = (TextView) findViewById(R.id.tv_tickle_user_name);
        cutTv = (TextView) findViewById(R.id.tv_tickle_user_cut_queue);
        positionTv = (TextView) findViewById(R.id.tv_tickle_user_position);
        currentFlowerCountTv = (TextView) findViewById(R.id.tv_tickle_user_current_flower_count);
        womanTipLayout = findViewById(R.id.layout_tickle_tip_woman);
        manTipLayout = findViewById(R.id.layout_tickle_tip_man);
        manPositionLayout = findViewById(R.id.layout_tickle_user_layout);
        // Any value other than "M", including null, takes the second branch; initData and
        // onDestroy repeat the same test, so all three must agree.
        if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
            womanTipLayout.setVisibility(View.GONE);
            manTipLayout.setVisibility(View.VISIBLE);
            manPositionLayout.setVisibility(View.VISIBLE);
            // The user's own avatar is drawn as a 144dp circle.
            ImageLoaderUtils.displayImageView(headIv, ModelManager.getMemoryModel().getUserProfile().getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);
            nameTv.setText(ModelManager.getMemoryModel().getUserProfile().getNickName());
        } else {
            womanTipLayout.setVisibility(View.VISIBLE);
            manPositionLayout.setVisibility(View.GONE);
            manTipLayout.setVisibility(View.GONE);
        }
        // Opens the queue-cut dialog with this activity as its listener, so its cutQueue callback
        // reloads the queue.
        cutTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CutQueueFragment cutQueueFragment = new CutQueueFragment();
                cutQueueFragment.setCutQueueListener(TickleActivity.this);
                showFrgmtDlg(cutQueueFragment);
            }
        });

        // Pauses image loading while the list scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    /**
     * Requests the queue and sets a new adapter built from the returned list on each call, rather
     * than updating the old one.
     */
    private void initData() {
        WaitListAction waitAction = new WaitListAction();
        waitAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // Stopped before the success check, so a failed request also ends the
                // pull-to-refresh spinner.
                refreshLayout.setRefreshing(false);
                if (action.isSuccess()) {
                    QueueListData data = (QueueListData) action.getData(QueueListData.class);
                    if (data != null) {
                        // Position and flower count are set for every user, even when the man
                        // position layout is hidden.
                        positionTv.setText(String.valueOf(data.myPosition));
                        currentFlowerCountTv.setText("当前小花数: " + data.myFlowerCnt);
                        // The adapter is chosen by the same sex test as initView, so the row
                        // layout matches the header shown.
                        if ("M".equals(ModelManager.getMemoryModel().getMySex())) {
                            ManAdapter manAdapter = new ManAdapter();
                            manAdapter.setData(data.list);
                            listView.setAdapter(manAdapter);
                        } else {
                            WomanAdapter womanAdapter = new WomanAdapter();
                            womanAdapter.setData(data.list);
                            listView.setAdapter(womanAdapter);
                        }
                    }
                }
            }
        }).enquene(this);
    }

    /**
     * Reloads when the user comes back to this screen, so position and counts are fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    public void cutQueue() {

        initData();
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Rows of queued users with a match button, used when the current user is not "M".
     */
    class WomanAdapter extends BaseAdapter {
        private List<QueueUserData> list = new ArrayList<>();

        /**
         * Keeps the given list as it is, without copying it; a null list gives zero rows.
         */
        public void setData(List<QueueUserData> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list instead of indexing into it.
            return list == null || list.isEmpty() ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WomanViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(TickleActivity.this).inflate(R.layout.item_tickle_queue_list_woman, null);
                viewHolder = new WomanViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (WomanViewHolder) convertView.getTag();
            }
            // Rebinds a recycled view's holder to the item at position, which also sets a new
            // click listener.
            viewHolder.setData(list.get(position));
            return convertView;
        }

        class WomanViewHolder {
            private ImageView headIv;
            private TextView nameTv;
            private TextView descriptionTv;
            private TextView ageTv;
            private Button matchBtn;

            public WomanViewHolder(View convertView) {
                headIv = (ImageView) convertView.findViewById(R.id.iv_item_tickle_user_head);
                nameTv = (TextView) convertView.findViewById(R.id.tv_item_tickle_user_name);
                descriptionTv = (TextView) convertView.findViewById(R.id.tv_item_tickle_user_description);
                ageTv = (TextView) convertView.findViewById(R.id.tv_item_tickle_user_age);
                matchBtn = (Button) convertView.findViewById(R.id.btn_item_women_tickle_match);
            }

            public void setData(final QueueUserData data) {
                ImageLoaderUtils.displayImageView(headIv, data.profile.getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);
                nameTv.setText(data.profile.getNickName());
                // With a flowerCnt above zero, the text says befriending earns that many flowers
                // in total; otherwise a plain invitation is shown.
                if (data.flowerCnt > 0) {
                    descriptionTv.setText("成为好友可获得总共" + data.flowerCnt + "朵小花");
                } else {
                    descriptionTv.setText("点击添加,马上\"撩\"他");
                }
                // An age of 0 or below shows "未知"; for example, 25 shows "25岁".
                if(data.profile.age>0){
                    ageTv.setText(data.profile.age + "岁");
                }else{
                    ageTv.setText("未知");
                }
                matchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is the user id's decimal digits with "10" in front: user id 345
                        // gives "10345", parsed to 10345. The combined string must fit in a long,
                        // or parseLong throws.
                        String openId = "10"+ data.profile.getUserId();
                        // Creates a conversation in the wait_list category.
                        final CreateAction createAction = new CreateAction(Long.valueOf(Long.parseLong(openId)), CreateRequest.ConversationCategory.wait_list);
                        createAction.setCallback(new BaseAction.Callback() {
                            @Override
                            public void onReturn(BaseAction action) {
                                if (action.isSuccess()) {
                                    ConversationProfileData conversation = createAction.getData(ConversationProfileData.class);
                                    if (conversation != null) {
                                        // On success the conversation is added to the chat list
                                        // before the chat page opens.
                                        ChatModel.getInstance().addConversationToList(conversation);
                                        ChatParam param = new ChatParam();
                                        // toUserId is the profile's openId as text, or null when
                                        // the response carries no profile.
                                        param.setToUserId(conversation.profile == null ? null : String.valueOf(conversation.profile.openId));
                                        param.setConversationId(conversation.cid);
                                        FlowController.launchPage(TickleActivity.this, ActivityType.single_chat, param);
                                        // The returned balance is posted on the event bus for any
                                        // subscribers and also saved in the memory model.
                                        AddedValueData addedValueData = new AddedValueData();
                                        addedValueData.balance = conversation.balance;
                                        EventBus.getDefault().post(addedValueData);
                                        ModelManager.getMemoryModel().setMyDiamond(conversation.balance); // 保存余额
                                    }
                                }
                            }
                        }).enquene(TickleActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Ranked queue rows for the "M" user; each row's rank comes from its place in the list.
     */
    class ManAdapter extends BaseAdapter {
        private List<QueueUserData> list = new ArrayList<>();

        public void setData(List<QueueUserData> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null || list.isEmpty() ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ManViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(TickleActivity.this).inflate(R.layout.item_tickle_queue_list_man, null);
                viewHolder = new ManViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ManViewHolder) convertView.getTag();
            }
            viewHolder.setData(list.get(position), position);
            return convertView;
        }

        class ManViewHolder {
            private ImageView headIv;
            private TextView nameTv;
            private TextView ageTv;
            private TextView flowerCnt;
            private TextView positionTv;
            private View flowerCntLayout;

            public ManViewHolder(View convertView) {
                headIv = (ImageView) convertView.findViewById(R.id.iv_item_tickle_user_head);
                nameTv = (TextView) convertView.findViewById(R.id.tv_item_tickle_user_name);
                ageTv = (TextView) convertView.findViewById(R.id.tv_item_tickle_user_age);
                flowerCnt = (TextView) convertView.findViewById(R.id.tv_item_tickle_user_flowerCnt);
                positionTv = (TextView) convertView.findViewById(R.id.tv_item_tickle_user_position);
                flowerCntLayout = convertView.findViewById(R.id.layout_item_tickle_user_flowerCnt);
            }

            public void setData(QueueUserData data, int position) {
                ImageLoaderUtils.displayImageView(headIv, data.profile.getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144), 0, ImageLoaderUtils.ImageShape.circle);
                nameTv.setText(data.profile.getNickName());
                if(data.profile.age > 0){
                    ageTv.setText(data.profile.age + "岁");
                }else{
                    ageTv.setText("未知");
                }
                // Rank is the 1-based list position, so row 0 shows "1".
                positionTv.setText(String.valueOf(position + 1));
                flowerCnt.setText("×" + data.flowerCnt);
                // The flower badge is hidden for counts below 1; a count of 3 shows "×3".
                if (data.flowerCnt < 1) {
                    flowerCntLayout.setVisibility(View.GONE);
                } else {
                    flowerCntLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the "M" user posts TickleEvent when this screen is destroyed.
        if("M".equals(ModelManager.getMemoryModel().getMySex())){
            EventBus.getDefault().post(new TickleEvent());
        }
    }

    @Override
    public ActivityType getType() {
        return ActivityType.tickle;
    }
}

/*
 * Shows a paged list of system alert messages of one type, with the type and title taken from the
 * launch param. Pull-to-refresh reloads the first page, and the list footer loads the next one.
 * loadData is the single fetch path: the beRefreshing flag stops requests from overlapping, and
 * each result either replaces msgList or is appended to it, which the inner adapter renders
 * directly. Tapping a row marks that alert read on the server and locally, then opens its route
 * through RouterActivity or opens the sender's profile page. The read button sends a read request
 * with id -1L and reloads from the first page.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.SystemEvent;
import com.evranor.icebreaker.event.SystemReadEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.flow.SystemMessageParam;
import com.evranor.icebreaker.remote.action.alert.QueryAlertListAction;
import com.evranor.icebreaker.remote.action.alert.ReadAlertAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.alert.AlertMsgData;
import com.evranor.icebreaker.remote.data.alert.AlertMsgListData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.RouterActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ListFooterUtil.ListFooterCallback {

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextTitleFragment titleFragment;
    private View noMsgLayout;
    private TextView tv_read_btn;
    private SystemMessageAdapter adapter;
    /**
     * Backing list that SystemMessageAdapter reads directly; it is cleared on a first-page load
     * and appended to on later pages.
     */
    private ArrayList<AlertMsgData> msgList;
    /**
     * True while a list request is in flight; loadData returns early while it is set, so
     * pull-to-refresh and footer loads never overlap.
     */
    boolean beRefreshing = false;
    /**
     * Number of pages loaded so far; the next-page offset is page * 10, so after the first load
     * (page 1) the next request starts at 10.
     */
    private int page = 0;
    private int count = 10;
    boolean queryAllData = false;
    private ListFooterUtil footerUtil;
    private SystemMessageParam param;
    /**
     * Holds the listener made for the most recently bound row; each row also gets its own listener
     * set on its view.
     */
    private MyMsgListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // The param supplies both the screen title and the alert type sent with every list query.
        param = getParam(SystemMessageParam.class);
        listView = (ListView) findViewById(R.id.lv_system);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_list_swip);
        noMsgLayout = findViewById(R.id.layout_no_msg_view);
        tv_read_btn = (TextView) findViewById(R.id.tv_read_btn);
        titleFragment = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitleLabel(param.title);// 设置界面顶部title
        swipeRefreshLayout.setOnRefreshListener(this);
        msgList = new ArrayList<AlertMsgData>();

        adapter = new SystemMessageAdapter(this);
        listView.setAdapter(adapter);
        // 控制刷新条的变化时间显示的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        footerUtil = new ListFooterUtil(this, listView, this);
        // Initial load of the first page, with the footer shown and the progress indicator on.
        loadData(true);
        setListener();
    }

    private void setListener() {
        tv_read_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the read request with id -1L rather than a single alert's id; on success
                // the list reloads from offset 0 so the read markers follow the server state.
                ReadAlertAction readAlertAction = new ReadAlertAction(-1L);
                readAlertAction.setCallback(new BaseAction.Callback() {

                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            loadData(true);
                        }
                    }
                }).enquene(SystemMessageActivity.this);
                // Posted right after enqueueing, without waiting for the server result.
                EventBus.getDefault().post(new SystemReadEvent());
            }
        });
    }

    /**
     * Fetches one page of alerts: isStart true requests offset 0 and replaces the list, false
     * requests the page after those already loaded and appends it.
     */
    public void loadData(final boolean isStart) {
        if (beRefreshing) {
            return;
        }
        if (isStart) {
            footerUtil.showFooterView(true);
        }
        beRefreshing = true;
        // Offset is 0 for a first-page load, otherwise page * 10, and count is 10. Example: after
        // two loads page is 2, so the next request asks for 10 items from offset 20.
        final QueryAlertListAction queryAlertListAction = new QueryAlertListAction((isStart ? 0 : page) * 10, count, param.type);
        queryAlertListAction.setCallback(new BaseAction.Callback() {

            @Override
            public void onReturn(BaseAction action) {
                // The spinner and the busy flag are cleared before the success check, so a failed
                // request still allows another load.
                swipeRefreshLayout.setRefreshing(false);
                beRefreshing = false;
                if (action.isSuccess()) {
                    AlertMsgListData listData = queryAlertListAction.getData(AlertMsgListData.class);
                    if (listData != null) {
                        List<AlertMsgData> list = listData.list;
                        // A short page means no more data: if 7 items come back, the footer is
                        // hidden. A null list leaves the footer as it is.
                        if (list != null && list.size() < 10) {
                            footerUtil.showFooterView(false);
                            queryAllData = true;
                        }
                        if (isStart) {
                            // Cleared before appending so a pull-to-refresh replaces everything;
                            // page goes back to 0 and the increment below makes it 1.
                            msgList.clear();
                            page = 0;
                        }
                        if (list != null) {
                            msgList.addAll(list);
                        }
                        if (msgList.isEmpty()) {
                            noMsgLayout.setVisibility(View.VISIBLE);
                        } else {
                            noMsgLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // Incremented only when data arrived, so a failed or null response retries
                        // the same offset next time.
                        page++;
                    }
                }
            }
        }).setShowProgress(isStart).enquene(null);
    }

    /* 下拉刷新会调用的方法 */
    @Override
    public void onRefresh() {
        // A load is already running, so only the spinner this pull started is stopped.
        if (beRefreshing) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            loadData(true);
        }
    }

    /* 上拉刷新会调用的方法 */
    @Override
    public void refresh(boolean start) {
        // A footer pull-up always loads the next page; the start argument is not used.
        loadData(false);
    }

    @Override
    public void beIdle(boolean idle) {

    }

    @Override
    public void scrooling() {

    }

    /**
     * 
     * @ClassName: SystemMessageAdapter
     * @Description listView Adapter
     */
    public class SystemMessageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        public SystemMessageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return msgList == null ? 0 : msgList.size();
        }

        @Override
        public Object getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder hodler;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_system_message, null);
                hodler = new ViewHolder();
                hodler.system_avater = (ImageView) convertView.findViewById(R.id.system_avater);// 头像
                hodler.tv_read = (TextView) convertView.findViewById(R.id.tv_read);// 是否已读
                hodler.system_user_name = (TextView) convertView.findViewById(R.id.system_user_name);// 昵称
                hodler.system_user_content = (TextView) convertView.findViewById(R.id.system_user_content);// 内容
                hodler.system_user_time = (TextView) convertView.findViewById(R.id.system_user_time);// 时间
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }

            // senderProfile must be non-null here, since it is dereferenced for the name, the
            // avatar and, on click, the profile lookup.
            AlertMsgData alertMsgData = msgList.get(position);
            hodler.system_user_name.setText(alertMsgData.senderProfile.getNickName());
            hodler.system_user_content.setText(alertMsgData.message);
            // Appending the empty string turns the formatted time into a String.
            hodler.system_user_time.setText(TimeUtils.getTime(alertMsgData.createAt) + "");
            // Avatar is drawn as a 60dp by 60dp thumbnail, with 10dp passed for the
            // bounded-rectangle shape.
            ImageLoaderUtils.displayThumbnail(hodler.system_avater, alertMsgData.senderProfile.getAvatar(), UiUtil.dip2Pixel(60), UiUtil.dip2Pixel(60), UiUtil.dip2Pixel(10), ImageLoaderUtils.ImageShape.boundedRectangle);
            // Only the value "y" hides the unread marker; any other value, including null, shows
            // it.
            if ("y".equals(alertMsgData.isRead)) {// 是否已读
                hodler.tv_read.setVisibility(View.GONE);
            } else {
                hodler.tv_read.setVisibility(View.VISIBLE);
            }
            // A fresh listener is made on every bind, so a recycled row always acts on the item it
            // currently shows.
            listener = new MyMsgListener(hodler, alertMsgData);
            convertView.setOnClickListener(listener);
            return convertView;
        }
    }

    public class MyMsgListener implements View.OnClickListener {
        private ViewHolder holder;
        AlertMsgData alertMsgData;

        public MyMsgListener(ViewHolder holder, AlertMsgData alertMsgData) {
            this.holder = holder;
            this.alertMsgData = alertMsgData;
        }

        @Override
        public void onClick(View v) {
            // Only an alert marked "n" is updated: the local flag and marker change at once,
            // before the server answers, and SystemEvent is posted whatever the result.
            if ("n".equals(alertMsgData.isRead)) {
                alertMsgData.isRead = "y";
                holder.tv_read.setVisibility(View.GONE);
                ReadAlertAction readAlertAction = new ReadAlertAction(alertMsgData.id);
                readAlertAction.setCallback(new BaseAction.Callback() {

                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            // After a successful read, the item's id is replaced with -1L.
                            alertMsgData.id = -1L;
                        }
                    }
                }).enquene(SystemMessageActivity.this);
                EventBus.getDefault().post(new SystemEvent(true));
            }

            if (alertMsgData.route != null && alertMsgData.route.startsWith("sylarix://")) {
                Intent intent = new Intent(SystemMessageActivity.this, RouterActivity.class);
                intent.setData(Uri.parse(alertMsgData.route));
                startActivity(intent);
            } else {
                query(alertMsgData.senderProfile.getUserId());
            }
        }

    }

    class ViewHolder {
        ImageView system_avater;
        TextView system_user_name;
        TextView system_user_content;
        TextView system_user_time;
        TextView tv_read;
    }

    /**
     * Loads a user's profile and opens the detail page with it, marked as not the user's own
     * profile; on failure nothing is opened.
     */
    public void query(long userId) {
        final QueryProfileAction queryProfileAction = new QueryProfileAction(userId);
        queryProfileAction.setCallback(new BaseAction.Callback() {

            @Override
            public void onReturn(BaseAction action) {
                if (action.isSuccess()) {
                    UserProfileData data = queryProfileAction.getData(UserProfileData.class);
                    ProfileDetailParam param = new ProfileDetailParam();
                    param.setData(data);
                    param.setIsSelf(false);
                    FlowController.launchPage(SystemMessageActivity.this, ActivityType.detail, param);
                }
            }
        }).enquene(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.system_message;
    }

}

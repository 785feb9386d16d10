/*
 * Shows a pull-to-refresh list of notification entries fetched through AtMsgViewAction. Each row
 * has an icon, an unread badge, a name, a message preview and a time. The fetch runs when the view
 * is built, on every resume and on each pull, and its callback replaces the adapter's list
 * wholesale. Tapping a row opens the system-message page for that entry's name and type.
 */
package com.evranor.icebreaker.view.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.SystemMessageParam;
import com.evranor.icebreaker.remote.action.alert.AtMsgViewAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.alert.AtMsgViewData;
import com.evranor.icebreaker.remote.data.alert.AtMsgViewListData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.evranor.icebreaker.view.hunt.TimeUtils;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatNotificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private NotificationAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_notification, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_notification);
        listView = (ListView) view.findViewById(R.id.listView_notification);

        adapter = new NotificationAdapter();
        listView.setAdapter(adapter);

        // The first fetch starts here and onResume starts another, so a newly shown fragment
        // requests the data twice.
        loadData();

        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Each call sends a new request. When it returns, the spinner stops whether or not it
     * succeeded, and only a successful result is read. Overlapping requests each replace the list,
     * so the last one to return wins.
     */
    private void loadData() {
        final AtMsgViewAction atMsgViewAction = new AtMsgViewAction();
        atMsgViewAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                refreshLayout.setRefreshing(false);
                if (action.isSuccess()) {
                    AtMsgViewListData data = atMsgViewAction.getData(AtMsgViewListData.class);
                    adapter.setData(data.list);
                }
            }
        }).enquene(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Starts with an empty list so the ListView can bind before the first fetch returns.
     */
    private class NotificationAdapter extends BaseAdapter {
        private List<AtMsgViewData> list;

        public NotificationAdapter() {
            list = new ArrayList<>();
        }

        /**
         * Replaces the list rather than merging into it; a null list shows as zero rows because
         * getCount checks for null.
         */
        public void setData(List<AtMsgViewData> list) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            NotificationViewHolder viewHolder;
            // Rows are recycled: a new view gets a holder stored as its tag, a reused view hands
            // back that holder, and the holder is then re-bound to the item at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_chat_notification, null);
                viewHolder = new NotificationViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NotificationViewHolder) convertView.getTag();
            }
            viewHolder.setHolderData(list.get(position));
            // All rows share one listener, which finds the row's item through the holder in the
            // tag, so a recycled view opens the item it currently shows.
            convertView.setOnClickListener(itemListener);
            return convertView;
        }

        class NotificationViewHolder {
            private CircleImageView icon;
            private TextView unreadFlag;
            private TextView msgName;
            private TextView msgContent;
            private TextView msgTime;
            private AtMsgViewData data;

            public NotificationViewHolder(View convertView) {
                icon = (CircleImageView) convertView.findViewById(R.id.chat_user_head);
                unreadFlag = (TextView) convertView.findViewById(R.id.system_unread_flag);
                msgName = (TextView) convertView.findViewById(R.id.system_name);
                msgContent = (TextView) convertView.findViewById(R.id.system_message);
                msgTime = (TextView) convertView.findViewById(R.id.chat_auto_delete_time);
            }

            /**
             * Keeps the item for the click listener, then sets every view so nothing from the
             * row's earlier item remains.
             */
            public void setHolderData(AtMsgViewData atMsgViewData) {
                data = atMsgViewData;
                ImageLoaderUtils.displayImageView(icon, atMsgViewData.config.icon, UiUtil.dip2Pixel(100), UiUtil.dip2Pixel(100), 0, ImageLoaderUtils.ImageShape.circle);
                // Badge rule: 1 to 99 shows the count, above 99 shows 99+, and zero or less hides
                // the badge. Example: 7 shows 7, and 150 shows 99+.
                if(atMsgViewData.unReadCnt > 0 && atMsgViewData.unReadCnt <= 99) {
                    unreadFlag.setText(String.valueOf(atMsgViewData.unReadCnt));
                    unreadFlag.setVisibility(View.VISIBLE);
                } else if(atMsgViewData.unReadCnt > 99) {
                    unreadFlag.setText("99+");
                    unreadFlag.setVisibility(View.VISIBLE);
                } else {
                    unreadFlag.setVisibility(View.GONE);
                }
                msgName.setText(atMsgViewData.config.name);
                msgContent.setText(atMsgViewData.msgView);
                String time = TimeUtils.getTime(atMsgViewData.lastMsgTime);
                msgTime.setText(String.valueOf(time));

            }
        }

        /**
         * Relies on the tag set in getView holding a NotificationViewHolder whose data is the
         * row's current item.
         */
        private View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationViewHolder holder = (NotificationViewHolder) v.getTag();
                SystemMessageParam param = new SystemMessageParam();
                param.title = holder.data.config.name;
                param.type = holder.data.config.type;
                FlowController.launchPage(getActivity(), ActivityType.system_message, param);
            }
        };
    }

}

/*
 * Lists the conversations whose friend type is stranger and opens a single chat when one is
 * tapped. The adapter reads all conversations from ChatModel once, in its constructor, and keeps
 * the matching ones, so the list is a snapshot taken when the screen is created. The title bar's
 * left button closes the screen.
 */
package com.evranor.icebreaker.view.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.db.ChatTable;
import com.evranor.icebreaker.util.RelationEnum;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatStrangerActivity extends BaseActivity {
    private TextTitleFragment titleFragment;
    private ListView listView;
    private StrangerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranger);
        initView();
    }

    private void initView(){
        titleFragment = (TextTitleFragment) getSupportFragmentManager().findFragmentById(R.id.stranger_title_fragment);
        titleFragment.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.listView_stranger);
        adapter = new StrangerAdapter();
        listView.setAdapter(adapter);

    }

    @Override
    public ActivityType getType() {
        return ActivityType.chat_stranger;
    }

    private class StrangerAdapter extends BaseAdapter {
        private List<ChatTable> conversations;

        public StrangerAdapter() {
            conversations = new ArrayList<>();
            // getChatList is called with null. Only conversations whose friendType equals the
            // stranger type string are kept, in the order returned.
            List<ChatTable> data = ChatModel.getInstance().getChatList(null);
            for(ChatTable mode: data) {
                if(mode.friendType.equals(RelationEnum.STRANGER.getType())) {
                    conversations.add(mode);
                }
            }
        }
        @Override
        public int getCount() {
            // getCount and getItem guard against a null list, though the constructor always sets
            // one.
            return conversations == null ? 0 : conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations == null || conversations.isEmpty() ? null : conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StrangerViewHolder viewHolder;
            if(convertView == null) {
                // Rows are inflated without a parent and reuse the holder stored as the view tag.
                convertView = LayoutInflater.from(ChatStrangerActivity.this).inflate(R.layout.item_stranger, null);
                viewHolder = new StrangerViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (StrangerViewHolder) convertView.getTag();
            }

            viewHolder.nameTv.setText(conversations.get(position).title);
            // The avatar loads as a circle at 140dp per side.
            ImageLoaderUtils.displayImageView(viewHolder.headIv, conversations.get(position).icon, UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageLoaderUtils.ImageShape.circle);

            // A new listener is set on each bind and reads position only when clicked, so a
            // recycled view opens the conversation it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatParam param = new ChatParam();
                    // The chat is addressed by the peer's open id and the conversation id.
                    param.setToUserId(conversations.get(position).toUserOpenId);
                    param.setConversationId(conversations.get(position).cid);
                    // Non-friend chats pass their auto-delete time, and only when it is positive;
                    // a zero or negative value leaves the param unset.
                    if(!RelationEnum.FRIEND.getType().equals(conversations.get(position).friendType)){
                        if(conversations.get(position).autoDeletedTime > 0){
                            param.setAutoDeletedTime(conversations.get(position).autoDeletedTime);
                        }
                    }
                    FlowController.launchPage(ChatStrangerActivity.this, ActivityType.single_chat, param);
                }
            });
            return convertView;
        }

        /**
         * Caches the avatar and name views of one row so rebinding skips findViewById.
         */
        class StrangerViewHolder {
            private ImageView headIv;
            private TextView nameTv;

            public StrangerViewHolder(View convertView) {
                headIv = (ImageView) convertView.findViewById(R.id.chat_stranger_user_head);
                nameTv = (TextView) convertView.findViewById(R.id.chat_stranger_user_name);

            }
        }
    }
}

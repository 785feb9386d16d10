/*
 * Backs the conversation list with ChatTable rows read from ChatModel's chat list, binding each
 * row through a ChatItemHolder. When a ChatListEvent is delivered, the whole list is read again,
 * the footer is hidden and the view is refreshed. The ListFooterUtil created in the constructor
 * reports scroll idleness through beIdle. That flag is handed to every holder before it binds its
 * row.
 */
package com.evranor.icebreaker.view.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.ChatListEvent;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.db.ChatTable;
import com.evranor.icebreaker.util.ListFooterUtil;
import com.evranor.icebreaker.view.chat.holder.ChatItemHolder;
import com.sylarix.common.util.Logger;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class ConversationAdapter extends BaseAdapter implements ListFooterUtil.ListFooterCallback {

    private final String TAG = ConversationAdapter.class.getSimpleName();
    private boolean idle = true;

    private List<ChatTable> conversations;
    private Context context;
    private LayoutInflater inflater;
    private ChatListView listView;

    ListFooterUtil footerUtil;

    ConversationAdapter(Context context, ChatListView listView) {
        this.context = context;
        conversations = ChatModel.getInstance().getChatList(null);
        inflater = LayoutInflater.from(context);

        this.listView = listView;

        this.footerUtil = new ListFooterUtil(context, listView, this);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public ChatTable getItem(int position) {
        return conversations == null ? null : conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getNormalConversation(position, convertView);
    }

    private View getNormalConversation(int position, View convertView) {

        ChatItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_chat_item, null);
            holder = new ChatItemHolder(context, convertView);
            holder.setChatListView(listView);
        } else {
            // A recycled row must carry its ChatItemHolder as the view tag; the cast fails
            // otherwise.
            holder = (ChatItemHolder) convertView.getTag();
        }

        // The idle flag is passed before update(data) so the holder has the current scroll state
        // when it binds the row.
        holder.beIdle(idle);

        ChatTable data = getItem(position);
        holder.update(data);

        return convertView;
    }

    @Subscribe
    public void onEventMainThread(ChatListEvent event) {
        conversations = ChatModel.getInstance().getChatList(null);
        footerUtil.showFooterView(false);
        notifyDataSetChanged();
    }

    @Override
    public void refresh(boolean init) {
    }

    @Override
    public void beIdle(boolean idle) {
        Logger.v(TAG, "idle = " + idle);
        this.idle = idle;
        // Only the switch to idle triggers a redraw, so rows bound while scrolling are bound again
        // with idle set to true.
        if (idle) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void scrooling() {
    }

}

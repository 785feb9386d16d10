/*
 * Binds one conversation row from a ChatTable record: title, last message text, time, an unread
 * badge capped at 99+, and a circular avatar. The holder stores itself as the row view's tag.
 * Avatar loading depends on the idle flag, which the owner sets while the list scrolls, and on
 * whether a ChatListView was attached.
 */
package com.evranor.icebreaker.view.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.model.db.ChatTable;
import com.evranor.icebreaker.view.chat.ChatListView;
import com.evranor.icebreaker.view.hunt.TimeUtils;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

/**
 * 会话列表的一行: 头像, 标题, 最后一条消息, 时间和未读数. 存为行的tag.
 */
public class ChatItemHolder {
    private Context context;
    private View content;
    private ImageView icon;
    private TextView title;
    private TextView message;
    private TextView time;
    private TextView unreadFlag;
    /**
     * When this is null the holder is not tied to a scrolling list, and avatars load whatever the
     * idle flag says.
     */
    private ChatListView listView;
    /**
     * 列表滚动时不加载头像, 空闲后刷新时再加载
     */
    private boolean idle = true;

    public ChatItemHolder(Context context, View content) {
        this.context = context;
        this.content = content;
        icon = (ImageView) content.findViewById(R.id.chat_user_head);
        title = (TextView) content.findViewById(R.id.system_name);
        message = (TextView) content.findViewById(R.id.system_message);
        time = (TextView) content.findViewById(R.id.chat_auto_delete_time);
        unreadFlag = (TextView) content.findViewById(R.id.system_unread_flag);
        // The holder is stored as the row's tag so a recycled row can be bound again without
        // repeating the findViewById calls.
        content.setTag(this);
    }

    public void setChatListView(ChatListView listView) {
        this.listView = listView;
    }

    public void beIdle(boolean idle) {
        this.idle = idle;
    }

    public void update(ChatTable data) {
        if (data == null) {
            return;
        }
        title.setText(data.title);
        message.setText(data.msgText);
        // A modification time of 0 or less is treated as unknown and leaves the time label empty.
        time.setText(data.gmtModified > 0 ? TimeUtils.getChatTime(data.gmtModified) : "");

        if (data.unReadCnt > 0) {
            // Counts above 99 are capped for display: an unread count of 120 shows "99+", while 7
            // shows "7".
            unreadFlag.setText(data.unReadCnt > 99 ? "99+" : String.valueOf(data.unReadCnt));
            unreadFlag.setVisibility(View.VISIBLE);
        } else {
            unreadFlag.setVisibility(View.GONE);
        }

        // 头像: tag记录已显示的地址, 相同则不重新加载
        if (TextUtils.isEmpty(data.icon)) {
            icon.setImageResource(R.drawable.head_circle);
            // The tag is cleared so a later record with an address is not mistaken for one already
            // shown.
            icon.setTag(null);
        } else if (!data.icon.equals(icon.getTag())) {
            // While the list scrolls, a new address gets the placeholder and a null tag. The next
            // update after idle sees a tag mismatch and loads the image then.
            if (idle || listView == null) {
                icon.setTag(data.icon);
                ImageLoaderUtils.displayImageView(icon, data.icon, UiUtil.dip2Pixel(44), UiUtil.dip2Pixel(44), 0,
                        ImageLoaderUtils.ImageShape.circle);
            } else {
                icon.setImageResource(R.drawable.head_circle);
                icon.setTag(null);
            }
        }
    }
}

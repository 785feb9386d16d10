/*
 * Keeps messages in one list, with setList adding newer ones at the end and older ones at the
 * front, and notifyDataSetChanged(list, category) swapping rows by uuid. Each row's view type
 * comes from MsgViewTypeMapper, plus one extra type for messages with no holder class. getView
 * reuses a convertView only when its tag is a ViewHolder and otherwise creates one through
 * DefaultViewHolderCreator. onBindView gives each holder its position and the previous message's
 * time.
 */
package com.evranor.icebreaker.view.chat.base.imkit.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.view.chat.MessageViewType;
import com.evranor.icebreaker.view.chat.MsgViewTypeMapper;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器基类: 每行的ViewHolder由消息的MessageViewType决定, 由DefaultViewHolderCreator创建.
 */
public abstract class ListAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * Typed as Object, but getItem results are cast to IMMessage, so only IMMessage values may be
     * added.
     */
    protected List<Object> mList = new ArrayList<Object>();
    private final ViewHolderCreator<MessageViewType> creator = new DefaultViewHolderCreator();

    public ListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 领域分类, 子类返回null表示不区分
     */
    protected abstract String getDomainCategory();

    /**
     * append为true时加在末尾(新消息), 否则加在最前面(更早的消息).
     */
    public void setList(List<IMMessage> list, boolean append) {
        if (list != null) {
            if (append) {
                mList.addAll(list);
            } else {
                mList.addAll(0, list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 用list中的消息替换uuid相同的行再刷新; category非空且与getDomainCategory不同时不替换.
     */
    public void notifyDataSetChanged(List<IMMessage> list, String category) {
        // A null or empty category accepts every update; e.g. category "x" with getDomainCategory
        // "y" skips all replacements but still refreshes.
        boolean sameDomain = category == null || category.length() == 0
                || category.equals(getDomainCategory());
        if (list != null && sameDomain) {
            for (IMMessage message : list) {
                for (int i = 0; i < mList.size(); i++) {
                    IMMessage old = (IMMessage) mList.get(i);
                    // Only the first row with the same uuid is replaced; a message with a null
                    // uuid never matches.
                    if (message.getUuid() != null && message.getUuid().equals(old.getUuid())) {
                        mList.set(i, message);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when older messages are inserted at the front.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // 最后一种留给没有对应ViewHolder的消息
        return MessageViewType.values().length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        MessageViewType type = MsgViewTypeMapper.getMessageViewType((IMMessage) getItem(position));
        if (type == null || MsgViewTypeMapper.getViewHolderClazz(type) == null) {
            // Example: with 10 MessageViewType values, types 0 to 9 are the ordinals and 10 marks
            // unknown messages, which is why getViewTypeCount returns 11.
            return MessageViewType.values().length;
        }
        return type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage item = (IMMessage) getItem(position);
        int viewType = getItemViewType(position);
        if (viewType == MessageViewType.values().length) {
            // 未知消息类型: 空行
            return convertView != null ? convertView : new View(mContext);
        }
        ViewHolder holder;
        // A recycled view without a ViewHolder tag, such as an untagged placeholder View, is not
        // reused for a real row.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = creator.onCreate(MessageViewType.values()[viewType]);
            // 没有布局的ViewHolder(如分享的发送方)不显示
            if (holder == null || holder.getLayoutId() == 0) {
                return new View(mContext);
            }
            convertView = holder.inflate(mContext, null);
            holder.parentView = parent;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBindView(holder, item, position);
        return convertView;
    }

    protected void onBindView(ViewHolder viewHolder, IMMessage item, int position) {
        viewHolder.position = position;
        if (position > 0) {
            // Passes the previous message's time, or -1 for the first row since it has no earlier
            // message.
            viewHolder.setLastItemTime(((IMMessage) getItem(position - 1)).getTime());
        } else {
            viewHolder.setLastItemTime(-1);
        }
        viewHolder.onShow(mContext, item);
    }
}

/*
 * Adapts a growing list of chat-room messages to rows that show the sender's avatar and name plus
 * one of three bodies: text, gift or emoji. New messages are appended at the end, and batches can
 * be inserted at the front, with each change triggering a redraw. Each row's holder parses the
 * message through YWMessageUtil and switches layouts by content type, while notification messages
 * get a blank row. Senders whose id equals the host id given to the constructor are labelled and
 * coloured as the room owner.
 */
package com.evranor.icebreaker.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.chat.YWMessageUtil;
import com.evranor.icebreaker.util.UMengUtil;
import com.ixdetec.bqmmsdk.widget.GifMovieView;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {
    private String TAG = ChatRoomAdapter.class.getSimpleName();
    private List<ChatRoomMessage> data;
    private Context context;
    /**
     * User id of the room owner, compared with each sender's id in setData.
     */
    private long hostId;
    public ChatRoomAdapter(Context context, long hostId) {
        data = new ArrayList<>();
        this.context = context;
        this.hostId = hostId;
    }

    /**
     * Appends a batch at the end; the batch's elements are copied into this adapter's own list.
     */
    public void addData(List<ChatRoomMessage> data) {
        this.data.addAll(data);
        ChatRoomAdapter.this.notifyDataSetChanged();
    }

    public void addData(ChatRoomMessage data) {
        if(data != null) {
            this.data.add(data);
            ChatRoomAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Inserts a batch before all current messages in the batch's own order, so it appears above
     * the existing rows.
     */
    public void addFrontData(List<ChatRoomMessage> data) {
        this.data.addAll(0, data);
        ChatRoomAdapter.this.notifyDataSetChanged();
    }

    HashMap<Integer, RoomViewHolder> viewHolderMap = new HashMap<>();


    /**
     * Removes the entry only when the key still maps to this exact holder, so a different holder
     * stored under the same key is left alone.
     */
    public void removeOldViewHolder(RoomViewHolder viewHolder) {
        if (viewHolderMap.containsKey(viewHolder.key)) {
            if (viewHolderMap.get(viewHolder.key) == viewHolder) {
                viewHolderMap.remove(viewHolder.key);
            }
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null || data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder viewHolder;
        // Inflating against the parent with attachToRoot false keeps the item layout's parameters
        // without adding the view; reused views give back their holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_room, parent, false);
            viewHolder = new RoomViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoomViewHolder) convertView.getTag();
        }
        viewHolder.setData(data.get(position));
        return convertView;
    }

    /**
     * Holds one row's views. Each recognised content type shows one body layout and hides the
     * other two.
     */
    class RoomViewHolder {
        ImageView avatar;
        TextView name;
        TextView text;

        GifMovieView gifMovieView;
        ImageView emojiIv;

        ImageView giftIcon;
        TextView giftTv;

        View text_layout;
        View emoji_layout;
        View gift_layout;

        Integer key;

        /**
         * The GIF view's size from the inflated layout, read once in the constructor before any
         * emoji resizes it, so oversized emojis can restore it.
         */
        int gifDefaultWidth;
        int gifDefaultHeight;


        public RoomViewHolder(View convertView) {
            avatar = (ImageView) convertView.findViewById(R.id.item_chat_room_avatar);
            name = (TextView) convertView.findViewById(R.id.item_chat_room_name);
            text = (TextView) convertView.findViewById(R.id.item_chat_room_message_tv);
            gifMovieView = (GifMovieView) convertView.findViewById(R.id.item_chat_room_emoji_move_view);
            gifDefaultWidth = gifMovieView.getLayoutParams().width;
            gifDefaultHeight = gifMovieView.getLayoutParams().height;
            emojiIv = (ImageView)convertView.findViewById(R.id.item_chat_room_emoji_iv);
            giftIcon = (ImageView) convertView.findViewById(R.id.item_chat_room_gift_icon);
            giftTv = (TextView) convertView.findViewById(R.id.item_chat_room_gift_tv);
            text_layout = convertView.findViewById(R.id.item_chat_room_text_layout);
            emoji_layout = convertView.findViewById(R.id.item_chat_room_emoji_layout);
            gift_layout = convertView.findViewById(R.id.item_chat_room_gift_layout);
        }


        // 文本、礼物和表情消息分别显示
        public void setData(ChatRoomMessage chatRoomMessage) {
            // Notification messages clear the row's content and return.
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                // 通知消息不显示
                text_layout.setVisibility(View.GONE);
                emoji_layout.setVisibility(View.GONE);
                gift_layout.setVisibility(View.GONE);
                // Name text and avatar are cleared so a recycled row shows nothing from its
                // earlier message.
                name.setText("");
                avatar.setImageDrawable(null);
                return;
            } else {
                // Parsing yields contentType, text, gift, picture and senderProfile, which the
                // branches below read.
                MsgContent msgContent = YWMessageUtil.parseMsgContent(chatRoomMessage);
                if ("text".equals(msgContent.contentType)
                        || "startLive".equals(msgContent.contentType)
                        || "follow".equals(msgContent.contentType)) {
                    text_layout.setVisibility(View.VISIBLE);
                    emoji_layout.setVisibility(View.GONE);
                    gift_layout.setVisibility(View.GONE);
                    text.setText(msgContent.text);
                } else if ("gift".equals(msgContent.contentType)) {
                    gift_layout.setVisibility(View.VISIBLE);
                    text_layout.setVisibility(View.GONE);
                    emoji_layout.setVisibility(View.GONE);
                    // Gift rows show the gift name after a fixed prefix and load the gift image as
                    // a 40dp rounded icon.
                    giftTv.setText("送出" + msgContent.gift.name);
                    ImageLoaderUtils.displayImageView(giftIcon, msgContent.gift.image, UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40), 0, ImageLoaderUtils.ImageShape.boundedRectangle);
                } else if ("emoji".equals(msgContent.contentType)) {
                    emoji_layout.setVisibility(View.VISIBLE);
                    text_layout.setVisibility(View.GONE);
                    gift_layout.setVisibility(View.GONE);

                    // The emoji's image URL comes from its text through UMengUtil. Width and
                    // height stay 0 when the message has no picture size, and in that case the GIF
                    // view's size is left as it is.
                    String gifUrl = UMengUtil.parseEmojiUrl(msgContent.text);
                    int width = 0;
                    int height = 0;

                    if (msgContent.picture != null) {
                        // 有长度和宽度
                        width = UiUtil.dip2Pixel(msgContent.picture.width);
                        height = UiUtil.dip2Pixel(msgContent.picture.height);
                        // Both values are in pixels after conversion. A converted 120×100 resizes
                        // the GIF view, while 200×100 restores the view's inflated size.
                        if (width <= 160 && height <= 160) {
                            ViewGroup.LayoutParams layoutParams = gifMovieView.getLayoutParams();
                            layoutParams.height = height;
                            layoutParams.width = width;
                            gifMovieView.setLayoutParams(layoutParams);
                        } else {
                            ViewGroup.LayoutParams layoutParams = gifMovieView.getLayoutParams();
                            layoutParams.height = gifDefaultHeight;
                            layoutParams.width = gifDefaultWidth;
                            gifMovieView.setLayoutParams(layoutParams);
                        }
                    }
                    // The format is chosen from the URL suffix alone: anything not ending in png
                    // or jpg, matched case-sensitively, goes to the GIF view, and the other of the
                    // two views is hidden.
                    if ((!gifUrl.endsWith("png")) && (!gifUrl.endsWith("jpg"))) {
                        gifMovieView.setMovieResourceByUrl(gifUrl);
                        gifMovieView.setVisibility(View.VISIBLE);
                        emojiIv.setVisibility(View.GONE);
                    } else {
                        // png或者jpg用ImageLoaderUtils显示
                        ImageLoaderUtils.displayImageView(emojiIv, gifUrl, width, height, 0, ImageLoaderUtils.ImageShape.rectangle);
                        emojiIv.setVisibility(View.VISIBLE);
                        gifMovieView.setVisibility(View.GONE);
                    }

                }
                // Avatar and name are set for every non-notification message, whatever its content
                // type.
                ImageLoaderUtils.displayThumbnail(avatar, msgContent.senderProfile.avatar, UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(5), ImageLoaderUtils.ImageShape.boundedRectangle);
                // The owner's name gets a [房主] prefix in orange #FFA500, and other senders are
                // shown plainly in blue #00BFFF. Both end with a colon and a space.
                if (msgContent.senderProfile.userId == hostId) {
                    name.setText("[房主]" + msgContent.senderProfile.nickName + ": ");
                    name.setTextColor(Color.parseColor("#FFA500"));
                } else {
                    name.setText(msgContent.senderProfile.nickName + ": ");
                    name.setTextColor(Color.parseColor("#00BFFF"));
                }

            }

        }

    }
}

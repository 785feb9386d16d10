/*
 * Binds each group item to a row showing image, name, member count, an optional tag and signature,
 * and opens its chat room on tap. The tag's text color is chosen from the item's level in fixed
 * bands.
 */
package com.evranor.icebreaker.view.hunt.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.ChatRoomParam;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.hunt.holder.Child;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.recycle.BaseQuickAdapter;
import com.sylarix.recycle.BaseViewHolder;

import java.util.List;

public class HomeChildGroupRecycleAdapter extends BaseQuickAdapter<Child,BaseViewHolder> {
    public HomeChildGroupRecycleAdapter(int layoutResId, List<Child> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Child item) {
        helper.setImageUri(R.id.child_group_img, item.getImageUri(), 200, 200, 0, ImageLoaderUtils.ImageShape.rectangle);
        helper.setText(R.id.child_group_name, item.getUsername());
        // Concatenating with an empty string passes the count to setText as text.
        helper.setText(R.id.child_group_number,""+item.getNumber());
        // The tag is written and colored only when it is non-empty. Otherwise the tag view is not
        // touched in this bind.
        if(StringUtil.isNotEmpty(item.getTag())) {
            setTag((TextView) helper.getView(R.id.child_group_tag), item.getTag(),item);
        }
        if(StringUtil.isNotEmpty(item.getSign())) {
            helper.setText(R.id.child_group_sign, item.getSign());
        }
        helper.setOnClickListener(R.id.child_chat_room_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomParam param = new ChatRoomParam();
                // The chat room page receives the group id as a string.
                param.roomId = item.getId() + "";
                FlowController.launchPage(mContext, ActivityType.chat_room, param);
            }
        });
    }
    /**
     * 设置等级标签及其颜色
     *
     * @param room_tag the room tag view
     * @param roomTag  the room tag
     * @param item     the item
     */
    private void setTag(TextView room_tag, String roomTag, Child item){
        room_tag.setText(roomTag);
        // The level bands are below 4, 4–6, 7–9, 10–12 and 13–15, and 16 or more takes the last
        // color. For example, level 8 falls in the third band.
        if(item.getMyLevel()<4) {
            room_tag.setTextColor(Color.parseColor("#40dadb"));
        }else if(item.getMyLevel()<7){
            room_tag.setTextColor(Color.parseColor("#b164da"));
        }else if(item.getMyLevel()<10){
            room_tag.setTextColor(Color.parseColor("#6dddff"));
        }else if(item.getMyLevel()<13){
            room_tag.setTextColor(Color.parseColor("#ffc658"));
        }else if(item.getMyLevel()<16){
            room_tag.setTextColor(Color.parseColor("#ff73a1"));
        }else{
            room_tag.setTextColor(Color.parseColor("#ff7065"));
        }
    }
}

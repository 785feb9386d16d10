/*
 * Binds ConversationProfileData items to rows showing a round avatar and a title, and opens a
 * profile page when a row is tapped. The host fills the adapter through clear and addAll. It must
 * call setContext before the list asks for views, because both inflation and the page launch use
 * that context. Each row carries its item as the view tag; the shared click listener reads it
 * back, queries the user profile and launches the detail page with the result.
 */
package com.evranor.icebreaker.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import java.util.ArrayList;
import java.util.List;

public class HistoryChatAdapter extends BaseAdapter {

    private List<ConversationProfileData> data;
    private Context context;

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public ConversationProfileData getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_chat_history_item, parent, false);
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.chat_history_user_head);
        TextView name = (TextView) convertView.findViewById(R.id.chat_history_user_name);

        ConversationProfileData data = getItem(position);
        if (data != null) {
            if (!TextUtils.isEmpty(data.icon)) {
                // The icon view's tag holds the URL it last loaded, so a recycled row showing the
                // same URL skips a second image load. A different URL replaces the tag and loads
                // again.
                String currentIconUrl = icon.getTag() != null ? (String) icon.getTag() : null;
                if (!data.icon.equals(currentIconUrl)) {
                    icon.setTag(data.icon);
                    ImageLoaderUtils.displayImageView(icon, data.icon, UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40), 0, ImageLoaderUtils.ImageShape.circle);
                }
            } else {
                // Without an icon URL the default head image is shown and the tag cleared, so a
                // later row with a URL always loads it.
                icon.setImageResource(R.drawable.head_circle);
                icon.setTag(null);
            }
            name.setText(data.title);
        }

        convertView.setTag(data);
        convertView.setOnClickListener(convertViewListener);

        return convertView;
    }

    private View.OnClickListener convertViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ConversationProfileData data = (ConversationProfileData) v.getTag();
            // Rows whose item or profile is null do nothing on tap.
            if (data == null || data.profile == null)
                return;

            final long userId = data.profile.getUserId();
            // Tapping this one fixed user id shows a toast instead of opening a profile.
            if (userId == 10000000) {
                CustomedToast.info("小秘书的信息是不能看的哦");
                return;
            } else {
                final QueryProfileAction queryProfileAction = new QueryProfileAction(userId);
                queryProfileAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        // A failed profile query is dropped without feedback.
                        if (action.isSuccess()) {
                            UserProfileData data = queryProfileAction.getData(UserProfileData.class);
                            ProfileDetailParam param = new ProfileDetailParam();
                            param.setData(data);
                            param.setIsSelf(false);
                            FlowController.launchPage(context, ActivityType.detail, param);
                        }
                    }
                }).enquene(null);
            }
        }
    };

    /**
     * Does not notify the list; HistoryChatActivity follows it with addAll, which notifies when
     * given a non-null list.
     */
    public void clear(){
        if (data != null)
            data.clear();
    }

    public void addAll(List<ConversationProfileData> list){
        if (data == null)
            data = new ArrayList<ConversationProfileData>();

        // A null list changes nothing and triggers no redraw, though the backing list is still
        // created.
        if (list != null){
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
}

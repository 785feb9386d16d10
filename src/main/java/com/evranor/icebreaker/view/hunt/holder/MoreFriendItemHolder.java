/*
 * Binds one conversation entry to a friend row. The constructor looks up the row's child views.
 * setFriend_avatar loads the icon and makes a tap on the avatar fetch that user's profile and open
 * its detail page. The two setFriend_status_1 overloads either show a status text with an optional
 * colour, or store the row's data and position and show the invite-status layout. itemData,
 * position and the accept and refuse views are public for code outside this class to read.
 */
package com.evranor.icebreaker.view.hunt.holder;

import com.evranor.icebreaker.util.QiniuUpload;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.sylarix.common.util.StringUtil;

public class MoreFriendItemHolder {
    public View content;
    ImageView friend_avatar;
    TextView friend_nick_name;
    public TextView friend_status_1;
    public TextView friend_status_2;

    public TextView accept_invite;

    public TextView refuse_invite;

    /**
     * Set only by the three-argument setFriend_status_1, together with position.
     */
    public ConversationProfileData itemData;

    public int position;

    RelativeLayout invite_status;
    private Context context;

    public  MoreFriendItemHolder(View content,Context context){
        this.content = content;
        this.context = context;
        friend_avatar = (ImageView)content.findViewById(R.id.friend_avatar);
        friend_nick_name = (TextView)content.findViewById(R.id.friend_nick_name);
        friend_status_1 = (TextView)content.findViewById(R.id.friend_status_1);
        friend_status_2 = (TextView)content.findViewById(R.id.friend_status_2);
        accept_invite = (TextView)content.findViewById(R.id.tv_accept_invite);
        refuse_invite = (TextView)content.findViewById(R.id.tv_refuse_invite);
        invite_status = (RelativeLayout)content.findViewById(R.id.rl_invite_status);
    }

    public void setFriend_avatar(final ConversationProfileData conversationProfileData) {
        // An empty icon sets neither an image nor a click listener.
        if(!StringUtil.isEmpty(conversationProfileData.icon)){
            if(conversationProfileData.icon.startsWith("http")){
            }else{
                // An icon that does not start with http is treated as a key and prefixed with the
                // download base. The result is written back into conversationProfileData.icon, so
                // the caller's object changes.
                conversationProfileData.icon = QiniuUpload.getDownloadUrl("http://image.app-images.example/")+conversationProfileData.icon;
            }
            // The image is requested at the avatar view's current width and height and drawn as a
            // circle.
            ImageLoaderUtils.displayImageView(friend_avatar,conversationProfileData.icon,
                               friend_avatar.getWidth(),friend_avatar.getHeight(),0, ImageLoaderUtils.ImageShape.circle);
            friend_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap fetches the profile again. The detail page opens, marked as not the
                    // user's own profile, only if the request succeeds and returns a
                    // UserProfileData; otherwise nothing happens. conversationProfileData.profile
                    // must be non-null when the tap happens.
                    new QueryProfileAction(conversationProfileData.profile.getUserId()).setCallback(new BaseAction.Callback() {
                        @Override
                        public void onReturn(BaseAction action) {
                            if(action.isSuccess()){
                                UserProfileData userProfileData = (UserProfileData) action.getData(UserProfileData.class);
                                if(userProfileData != null){
                                    ProfileDetailParam profileDetailParam = new ProfileDetailParam();
                                    profileDetailParam.setData(userProfileData);
                                    profileDetailParam.setIsSelf(false);
                                    FlowController.launchPage(context, ActivityType.detail,profileDetailParam);
                                }
                            }
                        }
                    }).enquene(null);
                }
            });
        }

    }

    public void setFriend_nick_name(String friend_nick_name) {
        this.friend_nick_name.setText(friend_nick_name);
    }

    public void setFriend_status_1(String friend_status_1,Integer colorId) {
        this.friend_status_1.setText(friend_status_1);
        this.friend_status_1.setVisibility(View.VISIBLE);
        // A null colorId keeps the current text colour.
        if(null != colorId) {
            this.friend_status_1.setTextColor(content.getResources().getColor(colorId));
        }
    }

    /**
     * Unlike the other overload, this leaves the text and visibility of friend_status_1 unchanged.
     * It only records the row's data and position, shows invite_status and optionally sets the
     * colour.
     */
    public void setFriend_status_1(Integer colorId,ConversationProfileData itemData,int pos) {
       this.itemData = itemData;
       this.position = pos;

        invite_status.setVisibility(View.VISIBLE);
        if(null != colorId) {
            this.friend_status_1.setTextColor(content.getResources().getColor(colorId));
        }
    }
}

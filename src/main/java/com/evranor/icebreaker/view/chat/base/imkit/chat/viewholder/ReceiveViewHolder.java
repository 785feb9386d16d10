/*
 * Base for incoming chat rows: it binds the shared title and avatar views and then hands the rest
 * of the layout to a subclass. It loads the sender's circular avatar only when the avatar URL
 * changes, and turns an avatar tap into a profile query that opens the detail page. The sender id
 * can be set in advance; otherwise it is derived on the first tap from the current user's id and
 * the chat's cid, then kept in the holder.
 */
package com.evranor.icebreaker.view.chat.base.imkit.chat.viewholder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.IceApplication;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.ParseAnotherUserIdUtil;
import com.evranor.icebreaker.view.base.ActivitiesManager;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.util.ImageLoaderUtils;

public abstract class ReceiveViewHolder extends ChatViewHolder {

	public TextView chatting_title;
	public ImageView chatting_avatar;
	/**
	 * Pixel sizes are read once, when the class loads, from the application's resources, so
	 * IceApplication.getApplication() must already return the app by then. getDimension returns a
	 * float and the cast drops the fraction, so 48.75 becomes 48.
	 */
	public static final int AVATAR_WIDTH;
	public static final int AVATAR_HEIGHT;
	private Context context;
    private Long senderId;
	static {
		Application app = IceApplication.getApplication();
		Resources res = app.getResources();
		AVATAR_WIDTH = (int) res.getDimension(R.dimen.chatting_item_avatar_width);
		AVATAR_HEIGHT = (int) res.getDimension(R.dimen.chatting_item_avatar_height);
	}
	@Override
	public void showCommonMsg(IMMessage message) {
		showTime(message);
	}
	protected abstract void initChatView(View parent);
	/**
	 * The base views are bound before initChatView runs, so a subclass can rely on chatting_title
	 * and chatting_avatar already being set.
	 */
	protected void initView(View parent) {
		super.initView(parent);
		chatting_title = (TextView) parent.findViewById(R.id.chatting_title);
		chatting_avatar = (ImageView) parent.findViewById(R.id.chatting_avatar);

		initChatView(parent);

	}

    public void setSenderId(long senderId){
		this.senderId=senderId;
    }
	public void setContext(Context context){
		this.context = context;
	}
    public void showAvatar(final MsgContent content){
        if(content.chat != null && content.chat.icon!=null && chatting_avatar!=null ) {
			// The tag holds the icon URL last drawn into this view. A reused row showing the same
			// URL skips the reload, and a different URL replaces the tag before its load starts.
			String flag = (String) chatting_avatar.getTag();
			if (TextUtils.isEmpty(flag) || !flag.equals(content.chat.icon)) {
                //首次显示或已经更换头像data
				chatting_avatar.setTag(content.chat.icon);
				ImageLoaderUtils.displayThumbnail(chatting_avatar, content.chat.icon,
                        ReceiveViewHolder.AVATAR_WIDTH, ReceiveViewHolder.AVATAR_HEIGHT, 0, ImageLoaderUtils.ImageShape.circle);
            }
        }
        chatting_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( senderId == null ) {//不存在受邀人id,则解析发送人id
                     if(content == null || content.chat ==null ||content.chat.cid ==null){
                         return;
                     }
                    // The derived id is stored in senderId, so later taps on this holder reuse it
                    // instead of parsing again.
                    int userId = ParseAnotherUserIdUtil.parseAnotherUserId((int) ModelManager.getMemoryModel().getMyUserId(), content.chat.cid);
                    senderId = Long.valueOf(userId);
                }
                //打开他人资料详情页
                if( senderId != null ) {
                    final QueryProfileAction queryProfileAction = new QueryProfileAction(senderId);

                    queryProfileAction.setCallback(new BaseAction.Callback() {
                        @Override
                        public void onReturn(BaseAction action) {
                            // Only a successful query opens the page, and a failed one is dropped
                            // silently. The page is launched from the top activity that
                            // ActivitiesManager reports, not from the context field, and nothing
                            // opens if there is no top activity.
                            if ( action.isSuccess() ) {
                                UserProfileData data = queryProfileAction.getData(UserProfileData.class);

                                ProfileDetailParam param = new ProfileDetailParam();
                                param.setData(data);
                                param.setIsSelf(false);

                                Activity activity = ActivitiesManager.getTopActivityInstance();
                                if ( activity != null ) {
                                    FlowController.launchPage(activity, ActivityType.detail, param);
                                }
                            }

                        }

                    }).enquene(null);
                }
            }
        });
    }

}

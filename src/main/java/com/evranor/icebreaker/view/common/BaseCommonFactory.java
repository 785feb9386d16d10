/*
 * Fetches a user's profile remotely. On success it opens the detail page with that profile, marked
 * as belonging to another user.
 */
package com.evranor.icebreaker.view.common;

import android.content.Context;

import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;

public class BaseCommonFactory {
	
	public static String sex;
	
	public static void queryProfile(long userId,final Context mContext) {
		// Declared final so the callback can read the response data from this same action.
		final QueryProfileAction queryProfileAction = new QueryProfileAction(userId);
		queryProfileAction
		.setCallback(new BaseAction.Callback() {
			
			@Override
			public void onReturn(BaseAction action) {
				// A failed query opens nothing and shows no message.
				if(action.isSuccess()){
					UserProfileData data = queryProfileAction.getData(UserProfileData.class);
					ProfileDetailParam params = new ProfileDetailParam();//新建一个Profile对象用于存储传递数据
					params.setData(data);
					params.setIsSelf(false);
					FlowController.launchPage(mContext, ActivityType.detail, params);//这里将传递一个Profile对象给查看详细资料界面显示
				}
				
			}
		}).setShowProgress(true).enquene(null);
	}
}

/*
 * Lists the users the current user follows, one row each with avatar, name, gender icon and online
 * status. Tapping a row loads that user's profile and opens the detail page. The row's cancel
 * button sends an unfollow request and, on success, removes that user from the shared list and
 * refreshes the adapter. Each row view keeps a FollowHolder in its tag, and both click paths read
 * the bound user from that holder at click time.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.action.follow.FollowAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.remote.request.follow.FollowRequest;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowsAdapter extends BaseAdapter {
    private Context context;
    private List<UserProfileData> followList;
    private LayoutInflater inflater;
    /**
     * Set only in the constructor: false when the initial list holds fewer than 15 users, for
     * example 14 gives false and 15 leaves it true.
     */
    private boolean isFindNextPage = true;


    public FollowsAdapter(Context context, List<UserProfileData> follows) {
        this.context = context;
        this.followList = follows;
        // follows must not be null here, because size() is called before any null check.
        if (followList.size() < 15) {
            isFindNextPage = false;
        }

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return followList == null ? 0 : followList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return (followList == null || followList.isEmpty()) ? null : followList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_follows, null);
            viewHolder = new FollowHolder(context, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FollowHolder) convertView.getTag();
        }
        // The position is recorded in the holder.
        viewHolder.setData(followList.get(position), position);
        // One shared listener serves every row; it tells rows apart by the holder kept in the
        // clicked view's tag.
        convertView.setOnClickListener(myFollowsDetailListeer);
        return convertView;
    }

    private OnClickListener myFollowsDetailListeer = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FollowHolder holder = (FollowHolder) v.getTag();
            final Long user_id = holder.followData.getUserId();

            // A user with no id shows a short "cannot view for now" toast instead of sending a
            // query.
            if(user_id == null){
                CustomedToast.info("暂时无法查看");
            } else {
                // The profile is fetched first and the detail page opens only on success, marked
                // as someone else's profile; a failed query shows nothing.
                final QueryProfileAction queryProfileAction = new QueryProfileAction(user_id);

                queryProfileAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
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
     * Non-static so the holder can reach followList and notifyDataSetChanged on the enclosing
     * adapter.
     */
    class FollowHolder {
        private Context context;
        private View content;
        private UserProfileData followData;
        private CircleImageView myFllowPic;
        private ImageView myFollowGender;
        private TextView myFollowName;
        private RelativeLayout cancelFollow;
        private int index;
        private TextView followOnlineStatus;
        private OnClickListener cancelFollowListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowRequest.FollowType type = FollowRequest.FollowType.unFollow;
                // The bound user is captured before the request, so the entry removed on success
                // is the one that was clicked, even if the holder has been rebound to another row
                // by then.
                final UserProfileData target = followData;
                // The id is narrowed to int for FollowAction.
                FollowAction followAction = new FollowAction(type, (int) followData.getUserId());
                followAction.setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()) {
                            CustomedToast.info("取消成功");
                            // On success the entry that was clicked is removed and the list is
                            // redrawn.
                            followList.remove(target);
                            FollowsAdapter.this.notifyDataSetChanged();
                        }
                    }
                }).enquene(null);
            }
        };

        public FollowHolder(Context context, View content) {
            this.context = context;
            this.content = content;
            myFllowPic = (CircleImageView) content.findViewById(R.id.my_follw_pic);
            myFollowName = (TextView) content.findViewById(R.id.my_follow_name);
            myFollowGender = (ImageView) content.findViewById(R.id.my_follow_gender);
            cancelFollow = (RelativeLayout) content.findViewById(R.id.rl_cancel_follow);
            followOnlineStatus = (TextView) content.findViewById(R.id.my_follow_online_status);
        }

        public void setData(UserProfileData data, int index) {
            this.index = index;
            this.followData = data;
            if (followList != null) {
                // Avatars load as 52 dp circles, with the size converted to pixels for the loader.
                ImageLoaderUtils.displayImageView(myFllowPic, data.getAvatar(), UiUtil.dip2Pixel(52), UiUtil.dip2Pixel(52),
                        0, ImageLoaderUtils.ImageShape.circle);
                myFollowName.setText(data.getNickName());
                // An isOnline value of "y" shows the online label; any other value shows the last
                // online time text as it is.
                if("y".equals(data.isOnline)){
                    followOnlineStatus.setText("在线");
                } else {
                    followOnlineStatus.setText(data.lastOnlineTime);
                }

                // Only an exact match with UserProfileData.Male shows the male icon; an empty or
                // any other value shows the female icon.
                if (StringUtil.isEmpty(data.sex) || !UserProfileData.Male.equals(data.sex)) {
                    myFollowGender.setImageResource(R.drawable.gender_female);
                } else {
                    myFollowGender.setImageResource(R.drawable.gender_male);
                }
            }
            // The listener is reattached on every bind. It reads followData from this holder at
            // click time.
            cancelFollow.setOnClickListener(cancelFollowListener);
        }
    }
}

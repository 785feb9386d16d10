/*
 * Lists the members of a chat room from the ChatRoomMemberListData passed in the fragment
 * arguments under the key "data". For the room host, it also fetches room members from the NIM
 * chat room service, copies each one's blacklist state into isInBackList, then redraws the list.
 * Each row shows an avatar, nickname, gender icon and level badge, and tapping the avatar loads
 * the profile and opens the detail page. Only the host sees a per-row button, which runs a server
 * KickAction and, on success, flips that member's NIM blacklist state and fetches the states
 * again.
 */
package com.evranor.icebreaker.view.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.room.KickAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.room.ChatRoomMemberListData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import java.util.List;

public class ChatRoomMembersFragment extends BaseFragment {

    private final String TAG = "ChatRoomMembersFragment";
    /**
     * Comes from the arguments and is read by the adapter on every bind; checkBlackList rewrites
     * its members' isInBackList flags in place.
     */
    private ChatRoomMemberListData data;
    private ListView listView;
    private MembersAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room_members, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // getArguments and its "data" entry must be present, because checkBlackList reads
        // data.isHost right after; a missing value fails with NullPointerException.
        data = (ChatRoomMemberListData) getArguments().get("data");
        listView = (ListView) view.findViewById(R.id.chat_room_members_fragment_list);
        adapter = new MembersAdapter();
        listView.setAdapter(adapter);
        // The adapter is attached before the fetch so the list shows at once; the asynchronous
        // result later calls notifyDataSetChanged.
        checkBlackList();
    }

    /**从云信获取聊天室成员列表，更新每个成员的黑名单状态
    * 字段 isInBackList
    * */
    private void checkBlackList() {
        // Non-hosts never fetch, so their rows keep the flags the data arrived with.
        if(data.isHost){
            // A single request for at most 50 NORMAL members; no further pages are requested.
            NIMClient.getService(ChatRoomService.class).fetchRoomMembers(data.roomId,
                    MemberQueryType.NORMAL, 0L, 50)
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMember> chatRoomMembers, Throwable throwable) {
                            // The result code and throwable are not checked; a null or empty
                            // result leaves every flag and the list display unchanged.
                            if(chatRoomMembers != null && chatRoomMembers.size() != 0){
                                for (int i = 0; i <data.list.size() ; i++) {
                                    // Each flag is cleared first only when the fetched page is not
                                    // full; otherwise a member missing from the page keeps its flag.
                                    if (chatRoomMembers.size() < 50) {
                                        data.list.get(i).isInBackList = false;
                                    }
                                    for (int j = 0; j < chatRoomMembers.size(); j++) {
                                        // Accounts are parsed as longs to match openId, so a
                                        // non-numeric account throws NumberFormatException inside
                                        // the callback. If an account appears twice, the later
                                        // entry's flag wins.
                                        if(data.list.get(i).openId == Long.parseLong(chatRoomMembers.get(j).getAccount())){
                                            data.list.get(i).isInBackList = chatRoomMembers.get(j).isInBlackList();
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * When add is true the member is added to the room blacklist, when false removed. On success the
     * list is fetched again so the button labels follow; failures show nothing.
     */
    private void operateBlackList(boolean add,String openId,String roomId) {
        // The room id and the member's openId as a string identify whom the blacklist change
        // applies to.
        MemberOption memberOption = new MemberOption(roomId,openId);
        NIMClient.getService(ChatRoomService.class).markChatRoomBlackList(add, memberOption)
                .setCallback(new RequestCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember param) {
                        CustomedToast.info("操作成功");
                        // Refetching is what updates the row label, since isInBackList is not
                        // changed locally.
                        checkBlackList();
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    private class MembersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows when data or its list is missing.
            return data != null && data.list != null ? data.list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != data && null != data.list && !data.list.isEmpty() ? data.list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across refetches.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder kept in the view's tag, so every field
            // below is set on each bind to overwrite what the previous member left.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_room_members, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.item_chat_room_members_fragment_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.item_chat_room_members_fragment_name);
                holder.sex = (ImageView) convertView.findViewById(R.id.item_chat_room_members_fragment_sex);
                holder.level = (TextView) convertView.findViewById(R.id.item_chat_room_members_fragment_level);
                holder.kick = (TextView) convertView.findViewById(R.id.item_chat_room_members_fragment_kick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoaderUtils.displayThumbnail(holder.avatar, data.list.get(position).getAvatar(),
                    UiUtil.dip2Pixel(40), UiUtil.dip2Pixel(40), 0, ImageLoaderUtils.ImageShape.circle);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads data.list through the captured position at click time, so it
                    // sees whatever the list holds then.
                    if (data.list.get(position) != null) {
                        final QueryProfileAction queryProfileAction = new QueryProfileAction(data.list.get(position).getUserId());
                        queryProfileAction.setCallback(new BaseAction.Callback() {
                            @Override
                            public void onReturn(BaseAction action) {
                                // A failed profile query shows nothing; on success the detail page
                                // opens marked as self when the member's user id equals the
                                // signed-in user's.
                                if (action.isSuccess()) {
                                    UserProfileData ps = queryProfileAction.getData(UserProfileData.class);
                                    ProfileDetailParam param = new ProfileDetailParam();
                                    param.setData(ps);
                                    if (data.list.get(position).getUserId() == ModelManager.getMemoryModel().getMyUserId()) {
                                        param.setIsSelf(true);
                                    } else {
                                        param.setIsSelf(false);
                                    }
                                    FlowController.launchPage(getContext(), ActivityType.detail, param);
                                }
                            }
                        }).enquene(null);
                    }
                }
            });
            holder.name.setText(data.list.get(position).getNickName());
            if (!TextUtils.isEmpty(data.list.get(position).getSex()) && data.list.get(position).getSex().equals(UserProfileData.Male)) {
                holder.sex.setImageResource(R.drawable.gender_male);
            } else if (!TextUtils.isEmpty(data.list.get(position).getSex()) && data.list.get(position).getSex().equals(UserProfileData.FeMale)) {
                holder.sex.setImageResource(R.drawable.gender_female);
            } else {
                // Any value other than the two known constants, including empty, clears the icon
                // so a recycled row keeps no old gender.
                holder.sex.setImageDrawable(null);
            }
            if (data.isHost) {
                // The creator's row shows 房主 and is disabled; being disabled is also what stops a
                // click listener left on a recycled row from firing for the creator.
                if (data.creator.getUserId() == data.list.get(position).getUserId()) {
                    holder.kick.setVisibility(View.VISIBLE);
                    holder.kick.setText("房主");
                    holder.kick.setEnabled(false);
                }else {
                    holder.kick.setEnabled(true);
                    holder.kick.setVisibility(View.VISIBLE);
                    // A flagged member shows 取消 and a click removes the blacklist entry; an
                    // unflagged one shows 拉黑 and a click adds it.
                    if (data.list.get(position).isInBackList) {
                        holder.kick.setText("取消");
                    } else {
                        holder.kick.setText("拉黑");
                    }
                    holder.kick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The server KickAction is sent for both labels; only when it succeeds
                            // does operateBlackList flip the NIM blacklist to the opposite of the
                            // current flag.
                            KickAction kickAction = new KickAction((int) data.list.get(position).getUserId());
                            kickAction.setCallback(new BaseAction.Callback() {
                                @Override
                                public void onReturn(BaseAction action) {
                                    if(action.isSuccess()){
                                        if(data.list.get(position).isInBackList){
                                            operateBlackList(false,String.valueOf(data.list.get(position).openId),data.roomId);
                                        }else {
                                            operateBlackList(true,String.valueOf(data.list.get(position).openId),data.roomId);
                                        }
                                    }
                                }
                            }).enquene(null);
                        }
                    });
                }
            } else {
                // Non-host viewers get no button at all.
                holder.kick.setVisibility(View.GONE);
            }
            // A missing level counts as 0. For example, myLevel 8 shows "Lv 8", fails the first
            // two checks (8 > 3, 8 > 6) and takes the 7–9 background; anything above 12 takes the
            // 13–15 background, and 0 or less takes the 1–3 one.
            int level = data.list.get(position).myLevel != null ? data.list.get(position).myLevel : 0;
            holder.level.setText("Lv " + level);
            if (level<=3){
                holder.level.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_1_3));
            }else if (level<=6){
                holder.level.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_4_6));
            }else if (level<=9){
                holder.level.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_7_9));
            }else if (level<=12){
                holder.level.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_10_12));
            }else{
                holder.level.setBackground(getResources().getDrawable(R.drawable.pair_lv_bg_13_15));
            }
            return convertView;
        }

        /**
         * Holds a row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView avatar;
            TextView name;
            ImageView sex;
            TextView level;
            TextView kick;
        }
    }
}

/*
 * An onboarding screen that shows recommended users in a three-column grid. The user toggles which
 * of them to invite, then sends all the invitations in one request. onCreate wires the views and
 * adapter in initView, then loadData fetches the recommendations asynchronously and hands the list
 * to the adapter. Selection lives on each UserProfileData's isSelectedInvite flag, which flips
 * when its avatar is tapped. The send button collects the flagged ids and posts
 * OneKeyInviteAction; on success it shows a toast and opens the main tab. The skip button in the
 * title opens the main tab without sending anything.
 */
package com.evranor.icebreaker.view.chat;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.remote.action.recommend.RecommendAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.recommend.OneKeyInviteAction;
import com.evranor.icebreaker.remote.data.recommend.RecommendManData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;

import java.util.ArrayList;
import java.util.List;

public class OneKeyInviteActivity extends BaseActivity{

    private TextTitleFragment titleFragment;
    private RecyclerView recyclerView;
    private Button sendBtn;
    private InviteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initView();
        // initView must run first, because the loadData callback writes into adapter, which
        // initView creates.
        loadData();
    }

    private void loadData(){
        new RecommendAction("new_register_m").setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // A failed request is ignored, and the grid keeps the adapter's initial empty
                // list.
                if (action.isSuccess()){
                    RecommendManData man = (RecommendManData)action.getData(RecommendManData.class);
                    adapter.setData(man.list);
                }
            }
        }).enquene(OneKeyInviteActivity.this);
    }

    private void initView(){
        titleFragment = (TextTitleFragment)getSupportFragmentManager().findFragmentById(R.id.one_key_invite_title_fragment);
        titleFragment.setRightText("跳过");
        titleFragment.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowController.launchPage(OneKeyInviteActivity.this, ActivityType.tab_main, null);
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView_one_key_invite);
        sendBtn = (Button)findViewById(R.id.btn_one_key_invite);
        adapter = new InviteAdapter();
        // Three columns scrolling vertically, so, for example, nine recommendations fill three
        // rows.
        GridLayoutManager gm = new GridLayoutManager(this, 3);
        gm.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gm);
        recyclerView.setAdapter(adapter);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the avatars still selected in the grid are invited.
                List<Integer> uids = new ArrayList<>();
                // getItemCount returns 0 for a null or empty list, so with no data the request
                // still goes out with an empty id list.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.list.get(i).isSelectedInvite)
                        uids.add((int) adapter.list.get(i).getUserId());
                }
                // The screen only moves on when the request succeeds. On failure the user stays
                // here with the selections intact.
                new OneKeyInviteAction("new_register", uids).setCallback(new BaseAction.Callback() {
                    @Override
                    public void onReturn(BaseAction action) {
                        if (action.isSuccess()){
                            CustomedToast.info("已为您邀请了女生,请稍等几分钟,先到处看看吧~");
                            FlowController.launchPage(OneKeyInviteActivity.this, ActivityType.tab_main, null);
                        }
                    }
                }).enquene(OneKeyInviteActivity.this);
            }
        });
    }

    @Override
    public ActivityType getType() {
        return ActivityType.one_key_invite;
    }

    private class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.InviteViewHolder>{

        /**
         * Starts empty so that getItemCount is 0 before data arrives.
         */
        private List<UserProfileData> list = new ArrayList<>();

        /**
         * This stores the given list itself rather than a copy, so selection toggles change the
         * same UserProfileData objects the response delivered.
         */
        public void setData(List<UserProfileData> list){
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public InviteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InviteViewHolder(LayoutInflater.from(OneKeyInviteActivity.this).inflate(R.layout.item_one_key_invite, null));
        }

        @Override
        public void onBindViewHolder(InviteViewHolder holder, final int position) {
            // Each avatar is loaded at 144dp square with 5dp rounded corners.
            ImageLoaderUtils.displayImageView(holder.headView, list.get(position).getAvatar(), UiUtil.dip2Pixel(144), UiUtil.dip2Pixel(144),
                    UiUtil.dip2Pixel(5), ImageLoaderUtils.ImageShape.boundedRectangle);
            if(list.get(position).isSelectedInvite)
                holder.selectIv.setImageResource(R.drawable.choice_on);
            else
                holder.selectIv.setImageResource(R.drawable.choice_off);
            // The position is fixed at bind time. A tap flips that user's flag, and
            // notifyItemChanged rebinds only this cell, so the choice_on or choice_off mark
            // updates.
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.get(position).isSelectedInvite = !list.get(position).isSelectedInvite;
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The null check covers setData being given a null list, which would otherwise fail on
            // size().
            return null == list ? 0 : list.size();
        }

        public class InviteViewHolder extends RecyclerView.ViewHolder{
            private ImageView headView, selectIv;
            public InviteViewHolder(View itemView) {
                super(itemView);
                headView = (ImageView)itemView.findViewById(R.id.iv_item_one_key_invite);
                selectIv = (ImageView)itemView.findViewById(R.id.iv_item_one_key_invite_choice);
            }
        }
    }
}

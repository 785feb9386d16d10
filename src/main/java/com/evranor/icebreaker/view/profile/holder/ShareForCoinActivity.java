/*
 * Screen that shows a user's referral earnings and lets them claim the diamonds available now.
 * onCreate builds the list with a header and one share row, then requests the summary. Its
 * callback fills in the invite count, total earned and claimable amount, and stores that amount in
 * leftAwardCnt. Tapping the claim view checks leftAwardCnt, sends the claim request and reloads
 * the summary on success. The share row opens a share popup and two explanation alerts, whose text
 * comes from global config with built-in fallbacks.
 */
package com.evranor.icebreaker.view.profile.holder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.award.MyShareAction;
import com.evranor.icebreaker.remote.action.award.ReceiveShareAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.award.MyShareData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;

public class ShareForCoinActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	
	private View headView;
	//邀请的用户数量
	private TextView invitedCount;
	//获得钻石总数
	private TextView getCoinCount;
	//一键提现按钮
	private TextView oneKeyShare;
	//当前可提现的钻石数量
	private TextView currentCoinCount;
	//当前可以领取的的分成
	private int leftAwardCnt = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_for_coin);
		initView();
		initData();
		//初始化分享sdk
		ShareSDK.initSDK(this);
	}

	private void initData() {
		// Reset before each request, so a claim tap made while the summary is loading sees zero
		// and only shows the toast.
		leftAwardCnt = 0;
		//调用分成页面信息的接口
		new MyShareAction().setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if(action.isSuccess()) {
					MyShareData data = (MyShareData) action.getData(MyShareData.class);
					// A failed request or missing data leaves the previous texts on screen, while
					// leftAwardCnt stays at the zero set above.
					if(data != null) {
						//设置邀请人数
						invitedCount.setText(data.totalInviteCnt + "人");
						//已得分成
						getCoinCount.setText(data.totalAwardCnt + "钻石");
						//当前可提现的钻石数量
						currentCoinCount.setText("当前可领取"+data.leftAwardCnt+"钻石");
						// Only this field gates the claim in onClick; the displayed text is never
						// consulted.
						leftAwardCnt = data.leftAwardCnt;
					}
				}
			}
		}).enquene(this);
	}

	private void initView() {
		// The header is inflated without a parent, while the claimable amount and claim view are
		// looked up in the activity layout itself.
		headView = LayoutInflater.from(this).inflate(R.layout.head_view_share_for_coin,null);
		invitedCount = (TextView) headView.findViewById(R.id.invited_user_count_tv);
		getCoinCount = (TextView) headView.findViewById(R.id.had_get_coin_tv);
		currentCoinCount = (TextView) findViewById(R.id.current_get_coin_count);
		oneKeyShare = (TextView) findViewById(R.id.one_key_share_tv);
		oneKeyShare.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.share_list);
		// The header is added before setAdapter so that it sits above the single share row.
		listView.addHeaderView(headView);
		listView.setAdapter(new ShareAdapter());
	}

	@Override
	public ActivityType getType() {
		return ActivityType.share_for_coin;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one_key_share_tv://一键提现
			if(leftAwardCnt <= 0) {
				//如果分成的钻石为0 ,提示用户当前不可提现
				CustomedToast.info("当前没有可领取的钻石");
				return;
			}
			//调用接口,领取提成
			new ReceiveShareAction().setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if(action.isSuccess()) {
						CustomedToast.info("领取成功");
						// Reloading refreshes all three amounts, and because initData zeroes
						// leftAwardCnt first, a further tap before the reload returns is rejected
						// locally.
						initData();
					}
				}
			}).enquene(ShareForCoinActivity.this);
			break;
		}
		
	}
	
	private class ShareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Always exactly one row, which holds the share button and the two explanation icons.
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each call inflates a fresh row and attaches new
			// listeners.
			View view = LayoutInflater.from(ShareForCoinActivity.this).inflate(R.layout.item_share_for_coin, null);
			//分享的按钮
			ImageView shareIv = (ImageView) view.findViewById(R.id.share_iv);
			//消费提成的提示
			ImageView shareAward1 = (ImageView) view.findViewById(R.id.share_award_1);
			//收入提成的提示
			ImageView shareAward2 = (ImageView) view.findViewById(R.id.share_award_2);
			shareIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPopwindow(shareIv, "撩妹撩汉&脱单神器!", "http://images.app.example/liaoliao.jpg?imageView2/0/w/40/h/40", 
							"http://images.app.example/share.html", "撩妹撩汉,就上撩聊APP!");
				}
			});
			shareAward1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A non-empty config value replaces the built-in description; the second icon
					// follows the same rule with the share_reward_2 key.
					String shareAward = (String)ModelManager.getGlobalModel().queryConfig("share_reward_1");
					if(StringUtil.isEmpty(shareAward)) {
						shareAward = "『你邀请的人』每完成一次充值，你将获得其中5%的提成(对方充值100元,你即可获得50钻石)";
					}
					AlertManager.getInstance().createCommonAlert(ShareForCoinActivity.this, "消费提成介绍", shareAward, "知道了");
				}
			});
			shareAward2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String shareAward = (String)ModelManager.getGlobalModel().queryConfig("share_reward_2");
					if(StringUtil.isEmpty(shareAward)) {
						shareAward = "『邀请的女生』每完成一次提现，你将获得其中5%的提成(对方提现100元,你即可获得50钻石)";
					}
					AlertManager.getInstance().createCommonAlert(ShareForCoinActivity.this, "收入提成介绍", shareAward, "知道了");
				}
			});
			return view;
		}
		
	}

}

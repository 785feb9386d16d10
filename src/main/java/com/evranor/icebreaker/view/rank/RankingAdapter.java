/*
 * Binds a list of RankData to item_ranking_list rows of a ranking ListView. getView creates or
 * reuses a row, keeps its RankingHolder in the row's tag and attaches one shared click listener.
 * The holder fills avatar, name, gender icon, description, level and rank number and records the
 * row's userId. On a tap the listener reads the holder back from the tag, queries that user's
 * profile and, on success, opens the profile detail page marked as not the viewer's own.
 */
package com.evranor.icebreaker.view.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.rank.RankData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 排行榜列表适配器
 */
public class RankingAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RankData> rankingList;
	
	public RankingAdapter(Context context, List<RankData> rankingList) {
		this.context = context;
		this.rankingList = rankingList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return rankingList == null ? 0 : rankingList.size();
	}

	@Override
	public RankData getItem(int position) {
		// Indexes directly, so unlike getCount it needs a non-null list and an in-range position.
		return rankingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankingHolder rankingHolder;
		if (convertView == null) {
			// The holder is stored as the row's tag; the click listener later reads it back from
			// this same view.
			convertView = inflater.inflate(R.layout.item_ranking_list, null);
			rankingHolder = new RankingHolder(context, convertView);
			convertView.setTag(rankingHolder);
		} else {
			rankingHolder = (RankingHolder) convertView.getTag();
		}

		rankingHolder.setData(rankingList.get(position), position);
		convertView.setOnClickListener(rankingListener);
		return convertView;
	}

	class RankingHolder{
		
		private View content;
		private CircleImageView someoneHead;
		private TextView someoneName;
		private ImageView someoneGender;
		private LinearLayout myRanking;
		private TextView sonmeoneGrade;
		/**自我描述*/
		private TextView someoneStatus;
		private TextView myRankingNumber;
		/**排行*/
		private TextView rankingNumber;
		/**排行图标*/
		private ImageView rankingIcon;
		
		private RankData rankingdata;
		private Context context;
		private int index;
		/**
		 * Public so rankingListener can read it; null when the bound RankData is null, which makes
		 * taps on the row do nothing.
		 */
		public Integer userId;
		
		public RankingHolder(Context context, View content) {
			super();
			this.context = context;
			this.content = content;
			someoneHead = (CircleImageView) content.findViewById(R.id.civ_someone_head);
			someoneName = (TextView) content.findViewById(R.id.tv_someone_name);
			someoneGender = (ImageView) content.findViewById(R.id.iv_someone_sex);
			myRanking = (LinearLayout) content.findViewById(R.id.ll_ranking_my);
			sonmeoneGrade = (TextView) content.findViewById(R.id.tv_someone_grade);
			someoneStatus = (TextView) content.findViewById(R.id.tv_someone_status);
			myRankingNumber = (TextView) content.findViewById(R.id.tv_ranking_my_number);
			rankingNumber = (TextView) content.findViewById(R.id.tv_ranking_number);
			rankingIcon = (ImageView) content.findViewById(R.id.iv_ranking_icon);
		}
		
		public void setData(RankData rankingdata, int index) {
			this.index = index;
			this.rankingdata = rankingdata;
			this.userId = rankingdata != null ? rankingdata.userId : null;
			// A null RankData leaves every view showing what the reused row held before.
			if(this.rankingdata != null){	
				ImageLoaderUtils.displayImageView(someoneHead, rankingdata.avatar, UiUtil.dip2Pixel(140), UiUtil.dip2Pixel(140), 0, ImageLoaderUtils.ImageShape.circle);
				someoneName.setText(rankingdata.nickName);
				
				/**获取性别*/
				String gender = rankingdata.sex;
				// Only a sex equal to UserProfileData.Male shows the male icon; empty or any other
				// value shows the female icon.
				if(!StringUtil.isEmpty(rankingdata.sex) && UserProfileData.Male.equals(gender)){  
					someoneGender.setImageResource(R.drawable.gender_male);
				}else{
					someoneGender.setImageResource(R.drawable.gender_female);
				}
				if(!StringUtil.isEmpty(rankingdata.rankDesc))
					someoneStatus.setText(rankingdata.rankDesc);
				else
					someoneStatus.setText("");
				//获取等级
				double myGrade = rankingdata.myLevel != null && !("".equals(rankingdata.myLevel))? Double.valueOf(rankingdata.myLevel): 0;
				// myLevel is parsed as a double and truncated, so "3.7" gives "Lv 3"; null or
				// empty gives "Lv 0", and a non-numeric value makes Double.valueOf throw.
				int myGradeInt = (int) myGrade;
				sonmeoneGrade.setText("Lv " + myGradeInt);
				
				// All three branches do the same thing: the shown rank is index + 4, so index 0
				// shows "4" and index 96 shows "100"; a position above 96 matches none and leaves
				// the rank views as the reused row had them.
				if(index>=0 && index<=5){
					rankingNumber.setVisibility(View.VISIBLE);
					rankingIcon.setImageResource(R.drawable.ranking_n);
					rankingNumber.setText(String.valueOf(index+4));
					
				}else if(index>=6 && index<=95){
					rankingNumber.setVisibility(View.VISIBLE);
					rankingIcon.setImageResource(R.drawable.ranking_n);
					rankingNumber.setText(String.valueOf(index+4));
				}else if(index==96){
					rankingNumber.setVisibility(View.VISIBLE);
					rankingIcon.setImageResource(R.drawable.ranking_n);
					rankingNumber.setText(String.valueOf(index+4));
				}
			}
				
		}
		
	}
	 
	
	private View.OnClickListener rankingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the RankingHolder set in getView, since this listener is attached to that
			// row view.
			RankingHolder rankingHolder = (RankingHolder) v.getTag();//触屏模式下获取tag
			if (rankingHolder != null && rankingHolder.userId!=null) {
				// The Integer userId goes through its string form to build the Long the action
				// takes.
				final QueryProfileAction queryProfileAction = new QueryProfileAction(Long.valueOf(String.valueOf(rankingHolder.userId)));
				queryProfileAction.setCallback(new BaseAction.Callback() {
					@Override
					public void onReturn(BaseAction action) {
						// A failed query is ignored: no page opens and nothing is shown.
						if(action.isSuccess()){
							UserProfileData data = queryProfileAction.getData(UserProfileData.class);
								ProfileDetailParam param = new ProfileDetailParam();
								param.setData(data);
								param.setIsSelf(false);
								FlowController.launchPage(context,ActivityType.detail,param);
						}
					}
				}).enquene(null);
			}		
		}
	};
	
}

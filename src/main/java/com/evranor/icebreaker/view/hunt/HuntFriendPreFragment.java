/*
 * Shows a full-screen preview of one candidate: name, a circular avatar and up to three
 * description rows, all read from the fragment arguments. Reject and confirm each report to two
 * optional listeners. A HuntPreInterface callback gets toUid or openId and is followed by dismiss,
 * and a FriendPreListener gets this fragment. Dismissal happens here only when callback is set;
 * with just a FriendPreListener the dialog stays open unless that listener closes it.
 */
package com.evranor.icebreaker.view.hunt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.sylarix.common.util.ImageLoaderUtils;

import java.util.List;

public class HuntFriendPreFragment extends BaseDialogFragment {
	
	private final String TAG = HuntFriendPreFragment.class.getSimpleName();
	private TextView userName;
	private ImageView icon;
	private View rejectBtn, confirmBtn;
	private TextView descFirst, descSecond, descThird;
	/**
	 * openId and toUid come from the arguments and stay null if there are none; a missing key
	 * gives 0.
	 */
	private Long openId;
	private Integer toUid;
	private HuntPreInterface callback;
	/**
	 * 速配页用: 预览的对象, 以及关闭/确认时的回调.
	 */
	public UserProfileData friend;
	private FriendPreListener friendPreListener;

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-title full-screen theme takes
        // effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }
	
	@Override
	public void onActivityCreated (final Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_prey_info, container, false);
		userName = (TextView) view.findViewById(R.id.hunt_prey_name);
		icon = (ImageView) view.findViewById(R.id.hunt_prey_head);
		descFirst = (TextView) view.findViewById(R.id.hunt_friend_pre_info_first);
		descSecond = (TextView) view.findViewById(R.id.hunt_friend_pre_info_second);
		descThird = (TextView) view.findViewById(R.id.hunt_friend_pre_info_third);
		rejectBtn = view.findViewById(R.id.prey_reject);
		confirmBtn = view.findViewById(R.id.prey_confirm);
		rejectBtn.setOnClickListener(clickListener);
		confirmBtn.setOnClickListener(clickListener);
		// Runs after the views are looked up, since it writes into them.
		initView();
		return view;
	}
	
	private void initView(){
		Bundle bundle = getArguments();
		if(bundle != null){
			userName.setText(bundle.getString("name"));
			String headPath = bundle.getString("icon");
			if(!TextUtils.isEmpty(headPath)){
				float length = getActivity().getResources().getDimension(R.dimen.hunt_friend_pre_avatar);
				// The same dimension is used for width and height, truncated to whole pixels; an
				// empty or missing path leaves the layout's default image.
				ImageLoaderUtils.displayImageView(icon, headPath, (int)length, (int)length, 0, ImageLoaderUtils.ImageShape.circle);
			}
			openId = bundle.getLong("openId");
			toUid = bundle.getInt("toUid");
			// A missing list hides all three rows, just as an empty one does.
			showInfo(bundle.getStringArrayList("description"));
		}
	}
	
	/**
	 * Entries past the third are ignored. Rows with no entry are
	 * hidden.
	 */
	private void showInfo(List<String> list){
		// Example: two entries fill the first two rows and hide the third.
		if(list != null){
			if(list.size() >= 3){
				descFirst.setText(list.get(0));
				descSecond.setText(list.get(1));
				descThird.setText(list.get(2));
			}else if(list.size() == 2){
				descFirst.setText(list.get(0));
				descSecond.setText(list.get(1));
				descThird.setVisibility(View.GONE);
			}else if(list.size() == 1){
				descFirst.setText(list.get(0));
				descSecond.setVisibility(View.GONE);
				descThird.setVisibility(View.GONE);
			} else {
				descFirst.setVisibility(View.GONE);
				descSecond.setVisibility(View.GONE);
				descThird.setVisibility(View.GONE);
			}
		} else {
			descFirst.setVisibility(View.GONE);
			descSecond.setVisibility(View.GONE);
			descThird.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prey_reject:
				if(callback != null){
					// Reject reports toUid, while confirm below reports openId with a following
					// count of 0.
					callback.rejectHunt(toUid);
					dismiss();
				}
				if (friendPreListener != null) {
					friendPreListener.dismissBack(HuntFriendPreFragment.this);
				}
				break;
			case R.id.prey_confirm:
				if(callback != null){
					callback.confirmHunt(openId, 0);
					dismiss();
				}
				if (friendPreListener != null) {
					friendPreListener.friendBack(HuntFriendPreFragment.this);
				}
				break;
			}
		}
	};
	
	public void setFriendPreListener(FriendPreListener friendPreListener) {
		this.friendPreListener = friendPreListener;
	}

	/**
	 * Receives this fragment on reject through dismissBack and on confirm through friendBack.
	 */
	public interface FriendPreListener {
		void dismissBack(HuntFriendPreFragment fragment);

		void friendBack(HuntFriendPreFragment fragment);

		void startNextSearch(HuntFriendPreFragment fragment);

		void showTips(HuntFriendPreFragment fragment);

		void addFixDelay();
	}

	public interface HuntPreInterface {
		public void rejectHunt(Integer user);
		public void confirmHunt(Long openId, int followingCount);
	}

}

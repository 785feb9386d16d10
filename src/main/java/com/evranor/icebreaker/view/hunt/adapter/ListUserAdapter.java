/*
 * Shows a list of user profiles whose rows are built and bound by `ListUserHolder`. Tapping a row
 * whose holder carries a positive user id opens that user's profile. The `idle` flag set through
 * `beIdle` is pushed into each holder before it binds its data. `setData` appends and `clear`
 * empties, and neither calls `notifyDataSetChanged`, so callers must do that themselves.
 */
package com.evranor.icebreaker.view.hunt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.common.BaseCommonFactory;
import com.evranor.icebreaker.view.hunt.holder.ListUserHolder;

import java.util.ArrayList;
import java.util.List;

public class ListUserAdapter extends BaseAdapter {
	private List<UserProfileData> data;
	private LayoutInflater inflater;
	private Context context;
    /**
     * One listener is shared by all rows. It finds the row's holder through the tag that `getView`
     * stores on the same view.
     */
    private View.OnClickListener userListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ListUserHolder holder = (ListUserHolder) v.getTag();
            // The holder check skips a view without a holder, and the id check skips any holder
            // whose `userId` is zero or negative.
            if (holder != null && holder.userId > 0) {
                BaseCommonFactory.queryProfile(holder.userId, context);
            }
        }
    };
	/**
	 * Read on every `getView`, so a change takes effect as rows are next drawn.
	 */
	boolean idle = true;

	public ListUserAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// `data` stays null until the first `setData` call, so the count is 0 before then.
		return data == null ? 0 : data.size();
	}

	@Override
	public UserProfileData getItem(int position) {
		return data == null || data.isEmpty() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListUserHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_user_pair_list, null);
			holder = new ListUserHolder(context, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ListUserHolder) convertView.getTag();
		}
		// The idle state is applied before `setData` on every bind, so a recycled holder never
		// keeps a stale mode.
		holder.beIdle(idle);
		holder.setData(data.get(position), position);
		convertView.setOnClickListener(userListener);
		return convertView;
	}

	/**
	 * Creates the backing list on first use, then appends. Null or empty input leaves existing
	 * rows untouched.
	 */
	public void setData(List<UserProfileData> profileData){
		if (data == null){
			data = new ArrayList<UserProfileData>();
		}
		if (profileData!=null&&profileData.size()>0){
			data.addAll(profileData);
		}
	}
	public void clear(){
		if (data!=null){
			data.clear();
		}
	}
	public void beIdle(boolean idle){
		this.idle = idle;
	}
}

/*
 * Loads a user's pictures and shows them as a three-column grid built from a plain ListView, with
 * each list row holding up to three picture cells. After views are bound, initViews reads an
 * optional uid argument and sends a picture query. On success it converts the result into data and
 * attaches a PictursAdapter. The adapter turns the flat data list into rows: getCount rounds up,
 * getView maps a row to a start and end index, and initConvertView fills or hides the cells.
 */
package com.evranor.icebreaker.view.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.user.QueryPicAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.PicData;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.simple_list_layout)
public class UserPicturesFragment extends BaseFragment{
	
	@ViewById(R.id.simple_list)
	ListView listView;
	private int uid;
	/**
	 * Cell side in pixels; it is 0 until computed, and getView recomputes it while it is not
	 * positive.
	 */
	private int iconWidth = 0;
	private int paddingIcon = 1;
	private int Column_Icon_Num = 3;
	List<PicData> data = null;
	
	@AfterViews
	void initViews(){
		listView.setDividerHeight(0);
		// Converts the 1 dp gap to pixels before it is used in the width sums.
		paddingIcon = UiUtil.dip2Pixel(paddingIcon);
		// If the list has not been laid out yet, its width is 0 and this gives a non-positive
		// width, which getView later replaces using the parent's width.
		iconWidth = (listView.getWidth() - paddingIcon)/ Column_Icon_Num;
		// Presence is checked first because getInt returns 0 for a missing key; without a uid, the
		// query is sent with null.
		Object uidobj = getArguments().get("uid");
		if(uidobj != null) {
			uid = getArguments().getInt("uid");		
		}

		BaseAction action = new QueryPicAction(uidobj != null ? Integer.valueOf(uid) : null);

		action.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				if (action.isSuccess()) {
					Type fooType = new TypeToken<ArrayList<PicData>>(){}.getType(); 
					Gson gson = new Gson();
					// Round-trips the raw payload through JSON so Gson can rebuild it as an
					// ArrayList<PicData> using the TypeToken.
					String cont = gson.toJson(action.getDataWrapper().data);
					data = gson.fromJson(cont,  fooType); 
					PictursAdapter pictursAdapter = new PictursAdapter();
					listView.setAdapter(pictursAdapter);
				}
			}
		}).enquene((UiActivity) getActivity());
	}
	

	class PictursAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			int count = 0;
			if (data != null) {
				// Rounds up: 7 pictures give 7 / 3 = 2 full rows, plus 1 row for the remainder, so
				// 3 rows.
				count = data.size() / Column_Icon_Num;
				if (data.size() % Column_Icon_Num != 0) {
					count++;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(iconWidth <= 0) iconWidth = (parent.getWidth() - paddingIcon)/ Column_Icon_Num;
			if(convertView == null){
				LinearLayout convent = new LinearLayout(getActivity());
				convent.setOrientation(LinearLayout.HORIZONTAL);
				
				// All three cells share square params of iconWidth. Exactly three are added,
				// matching Column_Icon_Num, and initConvertView relies on that when it indexes
				// children.
				LinearLayout.LayoutParams lpDrawSpace = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.user_picture_item_layout,parent,false);
				convent.addView(itemView, lpDrawSpace);
				itemView = LayoutInflater.from(getActivity()).inflate(R.layout.user_picture_item_layout,parent,false);
				convent.addView(itemView, lpDrawSpace);
				itemView = LayoutInflater.from(getActivity()).inflate(R.layout.user_picture_item_layout,parent,false);
				convent.addView(itemView, lpDrawSpace);
				convertView = convent;
			}
		    int start = position*Column_Icon_Num;
		    int end = position*Column_Icon_Num + Column_Icon_Num - 1;
		    // For row 2 of 7 pictures, start is 6 and end is 8, clamped to 6, so only one cell is
		    // filled.
		    if(end > data.size() - 1) end = data.size() - 1;
		    initConvertView((ViewGroup) convertView, start, end);
			return convertView;
		}
		
		void initConvertView(ViewGroup convertView, int start, int end) {
			for(int i=0; i<convertView.getChildCount(); i++) {
				// Unused cells become INVISIBLE rather than GONE, so a short last row keeps its
				// cells in their columns, and a recycled row gets every cell's visibility reset.
				convertView.getChildAt(i).setVisibility(start + i <= end ? View.VISIBLE : View.INVISIBLE);
			}
			for(int i=start; i<=end; i++) {
				// each row holds its own three cells, indexed from the row start
				View view = convertView.getChildAt(i - start);
				initConvertItemView(view, i);
			}
		}
		
		void initConvertItemView(View view,int pos) {
			
			PicData userData = data.get(pos);
			
			ImageView icon = (ImageView) view.findViewById(R.id.user_picture_icon);
			ImageView state = (ImageView) view.findViewById(R.id.user_picture_state);  //点赞、上锁标志
			TextView supportNum = (TextView) view.findViewById(R.id.user_picture_support_num); //支持人数
			
			ImageLoaderUtils.displayImageView(icon, userData.url, iconWidth, iconWidth, 0, ImageLoaderUtils.ImageShape.rectangle);
			
			// A locked picture shows the lock icon and no count. Otherwise the like-on icon and
			// the count appear only when likeCnt is above zero.
			if(userData.lock.equals("y")) {
				state.setImageResource(R.drawable.imagelock);
				supportNum.setVisibility(View.GONE);
			}else if(userData.likeCnt > 0){
				state.setImageResource(R.drawable.imagelikeon);
				supportNum.setVisibility(View.VISIBLE);
				supportNum.setText(String.valueOf(userData.likeCnt));
			}else {
				state.setImageResource(R.drawable.imagelikeoff);
				supportNum.setVisibility(View.GONE);
			}
		}
	}
}

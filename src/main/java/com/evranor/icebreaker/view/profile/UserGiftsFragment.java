/*
 * Once views are bound, requests gift details using the fields uid, startPos and count, and on
 * success stores the returned gift list in data. The request is queued on the hosting activity,
 * which must be a UiActivity for the cast to succeed.
 */
package com.evranor.icebreaker.view.profile;

import android.widget.ListView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.action.gift.DetailAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.data.gift.MyGiftData;
import com.evranor.icebreaker.view.base.BaseFragment;
import com.sylarix.common.component.UiActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.simple_list_layout)
public class UserGiftsFragment extends BaseFragment{
	
	@ViewById(R.id.simple_list)
	ListView listView;
	private int uid;
	private int startPos;
	private int count;

	List<ItemData> data;
	
	@AfterViews
	void initViews(){
		DetailAction action = new DetailAction(uid, null, startPos, count);
		action.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {
				// On failure, data keeps its previous value.
				if (action.isSuccess()) {
					MyGiftData myGiftData = (MyGiftData) action.getData(MyGiftData.class);
					data = myGiftData.giftList;
				}
			}
		}).enquene((UiActivity) getActivity());
	}
}

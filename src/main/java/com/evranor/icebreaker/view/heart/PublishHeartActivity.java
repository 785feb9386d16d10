/*
 * Sends a gift with a short message to another member and prompts for a store rating on the third
 * successful send. onCreate reads the target member and cid from the launch param, shows the
 * diamond balance and a random hint phrase, then init loads the priced gifts into a paged ViewFlow
 * through PublishHeartViewFlowAdapter. The publish button checks the text and the adapter's static
 * selectedData, then enqueues PublishHeartAction. On success it posts the result on EventBus and
 * bumps a persistent counter; a low-balance failure shows an alert instead.
 */
package com.evranor.icebreaker.view.heart;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PublishHeartParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.heart.PublishHeartAction;
import com.evranor.icebreaker.remote.action.order.GetItemsAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.evranor.icebreaker.remote.data.order.ItemsData;
import com.evranor.icebreaker.remote.request.order.GetItemsRequest;
import com.evranor.icebreaker.util.UMengUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.chat.common.SendMessage;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.SimpleMenuGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class PublishHeartActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = PublishHeartActivity.class.getName();
	/**
	 * Both stay null when the launch param is missing; memberUserId goes to PublishHeartAction and
	 * cid to GetItemsAction.
	 */
	private Integer memberUserId;
	private String cid;
	private ViewFlow viewFlow;
	private TextView tv_publish;
	private CircleFlowIndicator indicator;
	private EditText fulfil_text_task_answer;
	private SendMessage sendMessage;
	private List<String> list;
	private TextView tv_chongzhi;
	/**
	 * Preferences file "SendHeart", which holds the running count of successful publishes;
	 * assigned in init.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_heart);
		viewFlow = (ViewFlow) findViewById(R.id.public_heart_fragment_viewflow);
		PublishHeartParam param = getParam(PublishHeartParam.class);
		if (param != null)
		{
			memberUserId = param.memberUserId;
			cid = param.cid;
		}
		indicator = (CircleFlowIndicator) findViewById(R.id.publish_heart_fragment_indicator);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		tv_publish.setOnClickListener(this);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		// Example: a balance of 120 gives a 13-character string, with spans [0,5) for the
		// five-character label, [5,8) for the digits and [8,13) for the five-character suffix.
		int myDiamond = ModelManager.getMemoryModel().getMyDiamond();
		SpannableString ss = new SpannableString("我的钻石：" + myDiamond
				+ " 充值 >");
		ss.setSpan(new ForegroundColorSpan(0xFFFF9999), 0, 5,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The digit span's end is the label length plus the balance's digit count, so the coloring
		// follows balances of any length.
		ss.setSpan(new ForegroundColorSpan(0xFF000000), 5, String.valueOf(myDiamond).length() + 5,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xFFFF9999), String.valueOf(myDiamond).length() + 5, String.valueOf(myDiamond).length() + 10,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_chongzhi.setText(ss);
		tv_chongzhi.setOnClickListener(this);
		fulfil_text_task_answer = (EditText) findViewById(R.id.fulfil_text_task_answer);
		sendMessage = SendMessageImpl.getInstance();
		String string = UMengUtil.getValue("publish_heart");
		Gson gson = new Gson();
		// The string is parsed as a JSON array of strings, and the result is null or empty when no
		// phrases are available; in that case the layout's own hint stays.
		list = gson.fromJson(string, new TypeToken<List<String>>() { }.getType());
		if(list != null && !list.isEmpty()){
			// Math.random() is in [0,1), so the index runs from 0 to size-1.
			int random = (int) (Math.random()*list.size());
			fulfil_text_task_answer.setHint(list.get(random));
		}
		init();
	}

	private void init()
	{
		GetItemsAction getItemsAction = new GetItemsAction(GetItemsRequest.Category.gift, cid, 0, 100);
		getItemsAction.setCallback(new BaseAction.Callback()
		{
			@Override
			public void onReturn(BaseAction action)
			{
				if (action.isSuccess())
				{
					// A response without items becomes an empty list, so the adapter always gets a
					// non-null list.
					ItemsData data = getItemsAction.getData(ItemsData.class);
					List<ItemData> listData = data.items != null ? data.items : new ArrayList<ItemData>();
					if (listData != null)
					{
						// 将0钻石的礼物过滤掉
						Iterator<ItemData> iterator = listData.iterator();
						while (iterator.hasNext())
						{
							ItemData itemData = iterator.next();
							if (itemData.price == null || itemData.price == 0)
								iterator.remove();
						}
					}
					// Building the adapter clears its static selection, so a gift chosen on an
					// earlier visit is never sent.
					PublishHeartViewFlowAdapter adapter = new PublishHeartViewFlowAdapter(PublishHeartActivity.this, listData);
					viewFlow.setAdapter(adapter);
					viewFlow.setFlowIndicator(indicator);
					indicator.setVisibility(View.VISIBLE);
				}
			}
		}).enquene(this);
		// These are assigned after the request is enqueued, but still within onCreate, so they are
		// set before any publish callback reads them.
		sp = getSharedPreferences("SendHeart", MODE_PRIVATE);
		editor = sp.edit();
	}

	@Override
	public ActivityType getType()
	{
		return ActivityType.publish_heart;
	}

	@Override
	protected boolean showTopNotify()
	{
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_publish:
			setPost();
			break;
		case R.id.tv_chongzhi:
			FlowController.launchPage(PublishHeartActivity.this, ActivityType.diamond, null);
			break;
		}

	}

	public void setPost()
	{
		// If the text box is empty, the shown hint is sent as the message; the toast appears only
		// when both are empty.
		String pushArticle = fulfil_text_task_answer.getText().toString();
		if (StringUtil.isEmpty(pushArticle))
		{
			pushArticle = fulfil_text_task_answer.getHint().toString();
			if (StringUtil.isEmpty(pushArticle))
			{
				CustomedToast.info("请输入您想对TA说的话");
				return;
			}
		}
		// The selection lives in the adapter's static field and stays null until the user taps a
		// gift cell.
		if (PublishHeartViewFlowAdapter.selectedData == null)
		{
			CustomedToast.info("请选择带上的礼物");
			return;
		}

		final String finalPushArticle = pushArticle;
		final PublishHeartAction publishHeartAction = new PublishHeartAction(memberUserId, PublishHeartViewFlowAdapter.selectedData.id, finalPushArticle);
		publishHeartAction.setCallback(new BaseAction.Callback()
		{
			@Override
			public void onReturn(BaseAction act)
			{	
				if (act.isSuccess())
				{
					CustomedToast.info("心意发布成功");
					AddedValueData addedValueData = publishHeartAction.getData(AddedValueData.class);
					EventBus.getDefault().post(addedValueData);
					// The count persists across launches and commit writes it synchronously; on
					// exactly the third success the rating prompt opens and the screen stays open
					// until the user picks an option.
					int count = sp.getInt("count", 0);
					count++;
					editor.putInt("count", count);
					editor.commit();
					if(count == 3){
						inviteComment();
					} else{
						finish();
					}
				} else if (act.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(act.getDataWrapper().status))
				{
					// Reached only when the failure carries that balance status; other failures
					// leave the screen open with no message here.
					AlertManager.getInstance().createNoBalanceAlert(PublishHeartActivity.this);
				}
			}
		}).enquene(this);
	}
	private void inviteComment() {
		// Menu index 0 opens the store page for this app's package and index 1 just closes;
		// setCancelable(false) means the dialog can only be left through one of these.
		final MenuItemFragment itemFragment = MenuItemFragment.newInstance("亲,评价一个可好?", getResources().getStringArray(R.array.invite_comment_menus));
		itemFragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
			@Override
			public void clickItem(int index) {	
				if(index == 0){//确定
					String mAddress = "market://details?id=" + getPackageName();
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setData(Uri.parse(mAddress));
					// If no app can handle the store URI, the exception is ignored so the screen
					// still finishes rather than crashing.
					try {
						startActivity(marketIntent);
					} catch (ActivityNotFoundException e) {
					}
					finish();
				} else if(index == 1){//退出
					itemFragment.dismiss();
					finish();
				}
			}
			
		});
		itemFragment.setCancelable(false);
		showFrgmtDlg(itemFragment);
	}

}

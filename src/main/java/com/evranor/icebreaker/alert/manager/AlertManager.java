/*
 * Builds and shows the app's modal prompts on SweetAlertDialog, reached through one eagerly
 * created instance returned by getInstance. Most public methods create a new dialog, set its text,
 * buttons and image, and call show. Confirm handlers then queue server actions (popup answers,
 * chat hide, blocking, invite codes, purchases) and react to the result with toasts, local chat
 * and message-history cleanup, diamond balance updates in the memory model and EventBus posts.
 * Values a handler needs later are captured by its listener, so nothing is shared between calls
 * except the singleton itself.
 */
package com.evranor.icebreaker.alert.manager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.AlertCallback;
import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.callback.CompleteInfoCallback;
import com.evranor.icebreaker.alert.callback.NoBalanceCallback;
import com.evranor.icebreaker.alert.callback.PopupDialogCallback;
import com.evranor.icebreaker.chat.YWLogin;
import com.evranor.icebreaker.event.DeFriendEvent;
import com.evranor.icebreaker.event.DiamondEvent;
import com.evranor.icebreaker.event.FragmentShowEvent;
import com.evranor.icebreaker.event.RefreshPicEvent;
import com.evranor.icebreaker.event.RefreshProfileEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ChatModel;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.coin.BuyConversationTimeAction;
import com.evranor.icebreaker.remote.action.coin.BuyPicAction;
import com.evranor.icebreaker.remote.action.coin.BuyUserInfoAtion;
import com.evranor.icebreaker.remote.action.im.CreateAction;
import com.evranor.icebreaker.remote.action.im.HideAction;
import com.evranor.icebreaker.remote.action.im.SynchAction;
import com.evranor.icebreaker.remote.action.invite.UseInviteCodeAction;
import com.evranor.icebreaker.remote.action.popup.DoPopupAction;
import com.evranor.icebreaker.remote.action.user.DeFriendAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.base.BaseAction.Callback;
import com.evranor.icebreaker.remote.data.assist.AddedValueData;
import com.evranor.icebreaker.remote.data.game.GameConfigData;
import com.evranor.icebreaker.remote.data.im.ConversationProfileData;
import com.evranor.icebreaker.remote.data.popup.PopupsButton;
import com.evranor.icebreaker.util.RelationEnum;
import com.evranor.icebreaker.util.StartThridAppUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.chat.common.SendMessageImpl;
import com.evranor.icebreaker.view.profile.holder.DoubleLineItemHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description:  弹出框管理者
 */
public class AlertManager {

	
	
	/**
	 * Picks the custom image for the createCommonAlert overload and createChatDeleteAlert: common
	 * shows the info drawable, time shows the lock drawable, and a null type sets no custom image.
	 */
	public static enum CustomImageType{common,time}
	/**
	 * Created when the class loads; the private constructor means this is the only instance.
	 */
	private static final AlertManager instance = new AlertManager();
	
	private AlertManager(){
		
	}
	public static AlertManager getInstance(){
		return instance;
	}
	
	
	
	
	/**
	 * 创建钻石不足提示
	 * @param context
	 */
	public void createNoBalanceAlert(Context context){
		// The callback's onAlertClick gets an int index, so the order of these three labels (buy
		// now, get diamonds free, maybe later) sets the index each option has.
		List<String> alertList = new ArrayList<String>();
		alertList.add("现在去买");
		alertList.add("免费获得钻石");
		alertList.add("下次吧");
        getInstance().createAlertList(context, alertList, "钻石不足", "没有足够的钻石购买礼物", new NoBalanceCallback(context));

	}
	
	/**
	 * 创建钻石不足提示
	 * @param context
	 */
	public void createUnlockNoBalanceAlert(Context context){
		// Same three options and order as createNoBalanceAlert; only the content text differs (not
		// enough diamonds to lift the ban rather than to buy a gift).
		List<String> alertList = new ArrayList<String>();
		alertList.add("现在去买");
		alertList.add("免费获得钻石");
		alertList.add("下次吧");
        getInstance().createAlertList(context, alertList, "钻石不足", "没有足够的钻石解除封禁", new NoBalanceCallback(context));
	}
	/**
	 * 创建完成资料提示
	 * @param context
	 */
	public void createCompleteInfoAlert(Context context){
		// Two options, fill in profile now and cancel; the title is null, so only the content line
		// lists what to fill in.
		List<String> alertList = new ArrayList<String>();
		alertList.add("马上填写资料");
		alertList.add("取消");
		String content = "请填写您的家乡、年龄、兴趣以及上传一张照片和当前位置";
		getInstance().createAlertList(context, alertList, null, content, new CompleteInfoCallback(context));
	}
	
	
	/**
	 * 游戏设置
	 * @param context
	 */
	public void createGameAlert(final Context context, GameConfigData config){
		// config must be non-null with a non-null rule, because getRule().replace runs before the
		// dialog exists.
		SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
        pDialog.setTitleText(config.getName());
        //  将\n换行
        pDialog.setContentText(config.getRule().replace("\\n", System.getProperty("line.separator")));
        pDialog.setCancelable(true);
        pDialog.setConfirmText("马上开始");
        pDialog.setCancelText("详细规则");
        // The list callback is a no-op and no confirm listener is set, so the start button does
        // nothing extra here.
        pDialog.setAlertCallback(new AlertCallback() {
			
			@Override
			public void onAlertClick(int index) {
			
				
			}
		});
        
        // The cancel button is labelled as detailed rules and opens the game rule page instead of
        // only closing the dialog.
        pDialog.setCancelClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				FlowController.launchPage(context, ActivityType.game_rule, null);
			}
		});
		pDialog.show();
		//  显示后加载图片
		pDialog.setCustomHttpImage(config.getIcon());
	}
	
	
	/**
	 * Shows a server-defined popup with one or two buttons; id identifies the popup when a
	 * button's value is sent back through doPopup.
	 */
	public void createPopupDialog(Context context, final List<PopupsButton> buttons, final long id, String title){
		final SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
		pDialog.setCancelable(true);
		
		// With one button it becomes confirm. With two, the first becomes cancel and the second
		// confirm. For any other count no title or cancel text is set.
		if(buttons.size() == 1){
			pDialog.setTitleText(title);
			pDialog.setConfirmText(buttons.get(0).label);
		}else if(buttons.size() == 2){
			pDialog.setTitleText(title);
			pDialog.setConfirmText(buttons.get(1).label);
			pDialog.setCancelText(buttons.get(0).label);
			// Only the first button's scene is checked here; a non-SERVER scene just closes the
			// dialog.
			pDialog.setCancelClickListener(new OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					//  消失
					pDialog.dismiss();
					
					//  发送请求
					if("SERVER".equalsIgnoreCase(buttons.get(0).scene)){
						doPopup(id, buttons.get(0).value);
					}
					
				}
			});
		}
		
		// buttons must not be empty, because this handler reads index size - 1; with two buttons
		// that is index 1, which matches the confirm label set above.
		pDialog.setConfirmClickListener( new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				//  消失
				pDialog.dismiss();
				//  确认按钮对应最后一个按钮
				PopupsButton confirmButton = buttons.get(buttons.size() - 1);
				//  发送请求
				if("SERVER".equalsIgnoreCase(confirmButton.scene)){
					doPopup(id, confirmButton.value);			
				}
			}
		});
		
		
		
        
		pDialog.show();
		//  显示后加载图片
		pDialog.setCustomHttpImage(ModelManager.getMemoryModel().getUserProfile().getAvatar());
	}
	
	
	
	
	/**
	 * List-style popup (dialog type 7) for any number of buttons; labels keep the order of
	 * buttons, so the index the callback receives lines up with the same PopupsButton.
	 */
	public void createPopupMoreDialog(Context context, List<PopupsButton> buttons, long id, String title){
		SweetAlertDialog pDialog = new SweetAlertDialog(context, 7);
		pDialog.setTitleText(title);
		pDialog.setCancelable(true);
		

		PopupDialogCallback callback = new PopupDialogCallback(context, id, buttons);
		
		List<String> alertList = new ArrayList<String>();
		for(int i = 0; i < buttons.size(); i++){
			alertList.add(buttons.get(i).label);
		}
		pDialog.setAlertListData(alertList);
        pDialog.setAlertCallback(callback);
			
        
		pDialog.show();
		//  显示后加载图片
		pDialog.setCustomHttpImage(ModelManager.getMemoryModel().getUserProfile().getAvatar());
	}
	
	
	/**
	 * 提交弹窗按钮的值
	 * @param id
	 * @param value
	 */
	public void doPopup(long id, String value){
		// Fire-and-forget: the callback ignores the result, so a failed submit gives the user no
		// feedback.
		DoPopupAction doPopupAction = new DoPopupAction(id, value);
		doPopupAction.setCallback(new Callback(){

			@Override
			public void onReturn(BaseAction action) {
	
				
				
			}
			
		}).enquene(null);
	}
	
	
	
	
	/**
	 * Content-only dialog with one confirm button that closes with animation; the fixed logo image
	 * is loaded after show.
	 */
	public void createCommonCustomImage(Context context, String content, String confirmText){
        SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
    
        pDialog.setContentText(content);
        pDialog.setCancelable(true);
        pDialog.setConfirmText(confirmText);
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismissWithAnimation();		
			}
		});

        pDialog.show();
        
        pDialog.setCustomHttpImage("http://images.example/logo.jpg");
	}
	

	/**
	 * 删除对话框
	 * @param context
	 */
	public void createDeleteAlert(Context context, final String cid, final String icon, final String title, final String toUserOpenId, String relation){
		
		
		// Friends are deleted locally at once, with no dialog and no server hide call.
		if(RelationEnum.FRIEND.getType().equals(relation)){
			ChatModel.getInstance().deleteChat(cid);
		}else{
			// One-element array so the anonymous callback can write the count back; a captured
			// local would have to be effectively final.
			final int[] fulfilTaskCnt = new int[]{0};
			
			// The sync is queued before the dialog shows and runs in parallel with it. If the user
			// confirms before it returns, the count is still 0 and the impression event is
			// skipped.
			new SynchAction(cid).setCallback(new Callback(){
	
				@Override
				public void onReturn(BaseAction action) {
					if(action.isSuccess()){
						ConversationProfileData conversationProfileData = (ConversationProfileData)action.getData(ConversationProfileData.class);
						if(conversationProfileData != null && conversationProfileData.gameInfo != null){
							fulfilTaskCnt[0] = conversationProfileData.gameInfo.fulfilCnt;
						}
					}
				}
				
			}).enquene(null);
			
			
			// Non-friends must confirm, since deletion clears the history and they would need to
			// be invited again.
			SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
			pDialog.setContentText("你们还不是好友,删除后聊天记录将被清空,并且需要重新邀请噢!");
			pDialog.setCancelable(true);
			pDialog.setCancelText("取消");
			pDialog.setConfirmText("继续删除");
			pDialog.setConfirmClickListener(new OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					// The server hide comes first; the local chat and NIM P2P history are cleared
					// only after it succeeds, so a failed hide leaves everything in place.
					HideAction hideAction = new HideAction(cid);
					hideAction.setCallback(new Callback(){
	
						@Override
						public void onReturn(BaseAction action) {
							if(action.isSuccess()){
								CustomedToast.info("删除成功");
								ChatModel.getInstance().deleteChat(cid);
								NIMClient.getService(MsgService.class).clearChattingHistory(toUserOpenId, SessionTypeEnum.P2P);
								
								// Six or more fulfilled tasks trigger the impression screen: a
								// count of 6 posts the FragmentShowEvent with icon, title and cid,
								// while 5 does not.
								if(fulfilTaskCnt[0] >= 6){
									//  弹出回忆录
									FragmentShowEvent event = new FragmentShowEvent();
									event.isShowImpression = true;
									event.icon = icon;
									event.title = title;
									event.cid = cid;
									EventBus.getDefault().post(event);
								}
								
							}else{
								// On failure the server's memo is shown only when a data wrapper
								// came back; otherwise the failure is silent.
								if(action.getDataWrapper() != null){
									CustomedToast.info(action.getDataWrapper().memo);
								}
							}
							
						}
						
					}).enquene(null);
					// The dialog closes right after the hide is queued, not when it returns.
					sweetAlertDialog.dismissWithAnimation();		
				}
			});

	        pDialog.show();
		}
	}
	
	
	
	/**
	 * chat_other may be null; it is passed through so deFriend can hide it once blocking succeeds.
	 */
	public void createDeFriendAlert(Context context, final long userId, final long openId, final String cid, final RelativeLayout chat_other){
		SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
		pDialog.setContentText("拉黑后聊天记录将被清空,并且无法再次添加对方的撩聊号!");
		pDialog.setCancelable(true);
		pDialog.setCancelText("取消");
		pDialog.setConfirmText("继续拉黑");
		pDialog.setConfirmClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Both ids become strings here. deFriend parses userId back with Integer.parseInt,
				// so a userId outside int range throws NumberFormatException.
				AlertManager.deFriend(String.valueOf(userId), String.valueOf(openId), cid, chat_other);
				sweetAlertDialog.dismissWithAnimation();		
			}
		});

        pDialog.show();
		pDialog.setCustomHttpImage("http://images.example/logo.jpg");
		
	}
	
	
	/**
	 * Static so it can block a user without a dialog. On success it posts DeFriendEvent, hides the
	 * optional view, deletes the local chat and clears the P2P history keyed by toUserOpenId, in
	 * that order.
	 */
	public static void deFriend(final String userId, final String toUserOpenId, final String cid, final RelativeLayout chat_other){
		DeFriendAction deFriendAction = new DeFriendAction(Integer.parseInt(userId));
		deFriendAction.setCallback(new Callback(){

			@Override
			public void onReturn(BaseAction action) {
				if(action.isSuccess()){
					
					CustomedToast.info("拉黑成功");
					
					DeFriendEvent event = new DeFriendEvent();
					EventBus.getDefault().post(event);
					
					if(chat_other != null){
						chat_other.setVisibility(View.GONE);
					}
					ChatModel.getInstance().deleteChat(cid);
					NIMClient.getService(MsgService.class).clearChattingHistory(toUserOpenId, SessionTypeEnum.P2P);

					
				}else{
					if(action.getDataWrapper() != null){
						CustomedToast.info(action.getDataWrapper().memo);
					}
				}
			}
			
		}).enquene(null);
	}
	
	
	/**
	 * Dialog type 8 provides the text field that getmEditTextValue reads on confirm.
	 */
	public void createEditTextDialog(Context context, final DoubleLineItemHolder itemHolder){
        SweetAlertDialog pDialog = new SweetAlertDialog(context, 8);

        pDialog.setContentText("请填写对方的邀请码");
        pDialog.setCancelable(true);
        pDialog.setCancelText("取消");
        pDialog.setConfirmText("确定");
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(final SweetAlertDialog sweetAlertDialog) {
				// The code is sent as entered; no empty check is done before the request.
				String inviteCode = sweetAlertDialog.getmEditTextValue();
				
				final UseInviteCodeAction useInviteCodeAction = new UseInviteCodeAction(inviteCode);
				useInviteCodeAction.setCallback(new Callback(){
					@Override
					public void onReturn(BaseAction action) {
						if(action.isSuccess()){
							// The added-value result is posted on EventBus as is, and the holder's
							// button state is set to true only on success.
							AddedValueData addedValueData = useInviteCodeAction.getData(AddedValueData.class);
							EventBus.getDefault().post(addedValueData);
							itemHolder.setButton(true);
						}else{
							if(action.getDataWrapper() != null){
								CustomedToast.info(action.getDataWrapper().memo);
							}
						}
						// Dismissal waits for the server reply and happens on success and failure
						// alike, so the dialog stays open while the request is pending.
						sweetAlertDialog.dismissWithAnimation();
					}
				}).enquene(null);
				
			}
		});

        pDialog.show();
	}
	
	
	
	/**
	 * shareInfoMap must hold avatarUrl, nickName and openId. openId must parse as a long, or
	 * Long.valueOf throws when the user accepts.
	 */
	public void acceptWechatShareAlert(Context context, final Map<String, String> shareInfoMap){
		SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
		// Unlike other dialogs here, the custom image URL is set before show.
		pDialog.setmCustomImageUrl(shareInfoMap.get("avatarUrl"));
		pDialog.setContentText("是否接受来自" + shareInfoMap.get("nickName") + "的撩聊邀请?");
		pDialog.setCancelable(true);
        pDialog.setConfirmText("应邀");
        pDialog.setCancelText("取消");
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Creates a conversation with the sharer, tagged with WECHAT as its source.
				CreateAction createAction = new CreateAction(Long.valueOf(shareInfoMap.get("openId")), "WECHAT");
				createAction.setCallback(new Callback(){
					@Override
					public void onReturn(BaseAction action) {
							if (action.isSuccess()) {
							// Only success re-syncs the chat list; the simple name of the
							// anonymous callback class is passed as the caller tag.
							ChatModel.getInstance().synchChatListFromServer(this.getClass().getSimpleName(), false);
						}
					}
				}).enquene(null);
				sweetAlertDialog.dismissWithAnimation();
			}
		});

        pDialog.show();

	}
	
	/**
	 * Uses the default SweetAlertDialog constructor, so no type is passed; confirm logs out
	 * through YWLogin and then closes.
	 */
	public void createLogoutAlert(final Context context, String title, String content){
		SweetAlertDialog pDialog = new SweetAlertDialog(context);
		pDialog.setTitleText(title);
		pDialog.setContentText(content);
		pDialog.setCancelable(true);
		pDialog.setConfirmText("退出");
		pDialog.setCancelText("取消");
		pDialog.setConfirmClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				YWLogin.logout(context);
				sweetAlertDialog.dismissWithAnimation();		
			}
		});

      pDialog.show();
	}
	
	/**
	 * 弹出QQ复制成功
	 * @param context
	 */
	public void crateCopyQQAlert(final Context context){
		
		SweetAlertDialog pDialog = new SweetAlertDialog(context);
		pDialog.setTitleText("复制QQ群号成功");
		pDialog.setContentText("打开QQ,加入撩聊官方QQ群");
		pDialog.setCancelable(true);
		pDialog.setConfirmText("打开");
		pDialog.setCancelText("取消");
		pDialog.setConfirmClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// The string is a key for StartThridAppUtil, not a URL.
				String url = "qq";
				StartThridAppUtil.start(context, url);
				sweetAlertDialog.dismissWithAnimation();	
			}
		});
		pDialog.show();
	}
	
	/**
	 * 弹出公众号复制成功
	 * @param context
	 */
	public void createCopyOfficialAccounts(final Context context){
		
		// Same shape as the QQ dialog, but confirm opens WeChat so the user can add the official
		// account.
		SweetAlertDialog pDialog = new SweetAlertDialog(context);
		pDialog.setTitleText("复制成功");
		pDialog.setContentText("打开微信客户端,添加公众号");
		pDialog.setCancelable(true);
		pDialog.setConfirmText("打开");
		pDialog.setCancelText("取消");
		pDialog.setConfirmClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				String url = "wechat";
				StartThridAppUtil.start(context, url);
				sweetAlertDialog.dismissWithAnimation();	
			}
		});
		pDialog.show();
	}
	
	
	/**
	 * 弹出二维码保存到相册弹窗
	 * @param context
	 */
	public void createCopyWechatQRCode(final Context context){
		
		// Shown after the QR code is saved; confirm opens WeChat through the same key as
		// createCopyOfficialAccounts.
		SweetAlertDialog pDialog = new SweetAlertDialog(context);
		pDialog.setTitleText("二维码已保存到相册");
		pDialog.setContentText("跳转到微信并扫二维码图片加入官方群");
		pDialog.setCancelable(true);
		pDialog.setConfirmText("跳转");
		pDialog.setCancelText("取消");
		pDialog.setConfirmClickListener(new OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				String url = "wechat";
				StartThridAppUtil.start(context, url);
				sweetAlertDialog.dismissWithAnimation();
			}
		});
		pDialog.show();
	}

	/**
	 * 通用提示
	 * @param context
	 * @param title
	 * @param content
	 * @param confirmText
	 */
	
	public void createCommonAlert(Context context, String title, String content, String confirmText){
		
		// No confirm listener is set, so the button relies on the dialog's own default handling.
		SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
		pDialog.setTitleText(title);
		pDialog.setContentText(content);
		pDialog.setCancelable(true);
		
		// A null confirmText falls back to OK; an empty string is kept as is.
		if(confirmText == null){
			confirmText = "好的";
		}
		pDialog.setConfirmText(confirmText);
		

		pDialog.show();
	}
	
	/**
	 * 通用提示
	 * @param context
	 * @param content
	 * @param confirmText
	 * @param type
	 */
	
	public void createCommonAlert(Context context, String content, String confirmText, CustomImageType type){
		
		// The title is cleared so only the image and content show; the image follows from type.
		SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
		pDialog.setTitleText(null);
		pDialog.setContentText(content);
		pDialog.setCancelable(true);
		
		if(CustomImageType.common ==  type){
			pDialog.setCustomImage(R.drawable.info);
		}else if(CustomImageType.time ==  type){
			//  锁定图片
			pDialog.setCustomImage(R.drawable.lock);
		}
		
		if(confirmText == null){
			confirmText = "好的";
		}
		pDialog.setConfirmText(confirmText);
		

		pDialog.show();
	}
	
	
	/**
	 * 聊天会话消除通用提示
	 * @param context
	 * @param content
	 * @param confirmText
	 * @param type
	 * @param listener
	 */
	
	public void createChatDeleteAlert(Context context, String content, String confirmText, CustomImageType type, OnSweetClickListener listener){
		
		// Same layout as the typed createCommonAlert, but only the confirm button is wired, to the
		// listener the caller passes in.
		SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
		pDialog.setTitleText(null);
		pDialog.setContentText(content);
		pDialog.setCancelable(true);
		
		if(CustomImageType.common ==  type){
			pDialog.setCustomImage(R.drawable.info);
		}else if(CustomImageType.time ==  type){
			//  锁定图片
			pDialog.setCustomImage(R.drawable.lock);
		}
		
		if(confirmText == null){
			confirmText = "好的";
		}
		pDialog.setConfirmText(confirmText);
		pDialog.setConfirmClickListener(listener);
		

		pDialog.show();
	}
	
	
	
	
    /**
     * Shared list-dialog builder (dialog type 6) behind the no-balance and complete-info alerts;
     * title may be null.
     */
    private void createAlertList(Context context, List<String> alertList, String title, String content, AlertCallback callback){
        SweetAlertDialog pDialog = new SweetAlertDialog(context, 6);
        pDialog.setTitleText(title);
        pDialog.setContentText(content);
        pDialog.setCancelable(true);
        pDialog.setAlertListData(alertList);
        pDialog.setAlertCallback(callback);
        			
        pDialog.show();
      
    }
    
    /**
     * Only pic builds a dialog, which offers to unlock photos for 10 diamonds or after 20 finished
     * rounds; userinfo and cs return at once and show nothing. Callers must pass one of these
     * three types, since any other leaves pDialog null.
     */
    public void createBuyAlert(final Context context, final String type, final Object id){
    	
        SweetAlertDialog pDialog = null;
        String content = "";
        if("pic".equals(type)){
        	pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        	content = "完成20局撩聊或者使用10颗钻石查看对方相片";
        }else if( "userinfo".equals(type)){
        	return;
        }else if("cs".equals(type)){
        	return;
        }
     
        pDialog.setContentText(content);
        pDialog.setCancelable(true);
        pDialog.setCancelText("算了");
        pDialog.setConfirmText("10钻石查看");
        pDialog.setConfirmClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				//  完成解锁
				if("userinfo".equals(type)){
					buyUserInfo(context, id);			
				}else if("pic".equals(type)){
					buyPic(context, id);
				}else if("cs".equals(type)){
					buyCs(context, id);
				}
				sweetAlertDialog.dismissWithAnimation();		
			}
		});
			
        pDialog.show();
      
    }
    
    /**
     * A null id does nothing. Otherwise id goes through String.valueOf and buys more conversation
     * time.
     */
    private void buyCs(final Context context, Object object){
    	if(object != null){
			final BuyConversationTimeAction buyConversationTimeAction = new BuyConversationTimeAction(String.valueOf(object));
			buyConversationTimeAction.setCallback(new Callback(){

				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						DiamondEvent event = new DiamondEvent();
						AddedValueData data = buyConversationTimeAction.getData(AddedValueData.class);
						// The stored balance and the DiamondEvent change only when the reply
						// carries a balance; a success without one changes nothing locally.
						if(data != null && data.balance != null){
							ModelManager.getMemoryModel().setMyDiamond(data.balance);
							//  发布钻石数量变更事件
							EventBus.getDefault().post(event);
						}
					} else {
						// Only the insufficient balance status opens the no-balance alert; any
						// other failure is silent.
						if(action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)){
							AlertManager.getInstance().createNoBalanceAlert(context);
						}
						
					}
					
				}
				
			}).enquene(null);
		}
    }
    
    /**
     * id must be a numeric string within int range, because Integer.valueOf(object.toString())
     * throws otherwise.
     */
    private void buyUserInfo(final Context context, Object object){
		if(object != null){
			final BuyUserInfoAtion buyUserInfoAction = new BuyUserInfoAtion(Integer.valueOf(object.toString()));
			buyUserInfoAction.setCallback(new Callback(){

				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						//  发布更新个人信息事件
						EventBus.getDefault().post(new RefreshProfileEvent());
						DiamondEvent event = new DiamondEvent();
						AddedValueData data = buyUserInfoAction.getData(AddedValueData.class);
						if(data != null && data.balance != null){
							ModelManager.getMemoryModel().setMyDiamond(data.balance);
							//  发布钻石数量变更事件
							EventBus.getDefault().post(event);
						}
					} else {
						if(action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)){
							AlertManager.getInstance().createNoBalanceAlert(context);
						}
						
					}
					
				}
				
			}).enquene(null);
		}
	}
    
    
    /**
     * id must parse as a long. The flow matches buyUserInfo, except that RefreshPicEvent is posted
     * instead of a profile refresh.
     */
    private void buyPic(final Context context, Object object){
		if(object != null){
			final BuyPicAction buyPicAction = new BuyPicAction(Long.valueOf(object.toString()));
			buyPicAction.setCallback(new Callback(){

				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						//  发布刷新相片事件
						EventBus.getDefault().post(new RefreshPicEvent());
						DiamondEvent event = new DiamondEvent();
						AddedValueData data = buyPicAction.getData(AddedValueData.class);
						if(data != null && data.balance != null){
							ModelManager.getMemoryModel().setMyDiamond(data.balance);
							//  发布钻石数量变更事件
							EventBus.getDefault().post(event);
						}
					} else {
						if(action.getDataWrapper() != null && "INSUFFICIENT_ACCOUNT_BALANCE".equals(action.getDataWrapper().status)){
							AlertManager.getInstance().createNoBalanceAlert(context);
						}
						
					}
					
				}
				
			}).enquene(null);
		}
	}
    
  /**
   * Uses the setters' chained return to build the dialog; a null listener leaves the confirm
   * button on the dialog's default handling. Unlike most builders here, setCancelable is not
   * called.
   */
  public void createNormal(Context context, String title, String content, String confirmText, OnSweetClickListener listener){
	  SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
	  .setTitleText(title)
	  .setContentText(content)
	  .setConfirmText(confirmText);
	  if(listener != null){
		  pDialog.setConfirmClickListener(listener);
	  }
	  pDialog.show();
  }

/**
 * 重新发送消息
 * @param context
 */
public void createResendAlert(final Context context, final IMMessage message){
    // Offers to resend a message; both buttons close the dialog with plain dismiss rather than the
    // animated one.
    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
    .setTitleText(null)
    .setContentText("重新发送")
    .setCancelText("取消")
    .setConfirmText("重发");
    
	pDialog.setCancelClickListener(new OnSweetClickListener() {

		@Override
		public void onClick(SweetAlertDialog sweetAlertDialog) {
			sweetAlertDialog.dismiss();
		}
	});
	pDialog.setConfirmClickListener(new OnSweetClickListener() {
		
		@Override
		public void onClick(SweetAlertDialog sweetAlertDialog) {
			// The same IMMessage is handed back to SendMessageImpl with null and false as its
			// other arguments.
			SendMessageImpl.getInstance().sendMessage(message, null, false);
			sweetAlertDialog.dismiss();
		}
	});
    pDialog.show();
  }
  
  
  /**
   * 创建成功提示
   * @param context
   * @param title
   */
  public void createSuccess(Context context, String title, String content, String confirmText){
	  // Success type, with the info drawable set as its custom image.
	  SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);

	  pDialog.setCustomImage(R.drawable.info);
      pDialog.setContentText(content);
      pDialog.setCancelable(true);
      pDialog.setConfirmText(confirmText);
      pDialog.show();
  }
  
  /**
   * Lock image with a fixed OK button and no title, for locked content.
   */
  public void createLockTip(Context context, String content){
	  SweetAlertDialog pDialog = new SweetAlertDialog(context, 4)
	  .setTitleText(null)
	  .setContentText(content)
	  .setCustomImage(R.drawable.lock)
	  .setConfirmText("好的");
	  pDialog.show();
  }
  
  /**
   * 新注册用户第一次进入卡片页: 介绍左右滑动的玩法
   */
  public void showNewRegisterAlert(Context context){
	  // Card page tip: swipe right to like, left to skip, and mutual likes can start chatting.
	  createNewRegisterDialog(context, "欢迎来到撩聊", "右滑表示喜欢, 左滑跳过.\n互相喜欢就可以开始聊天啦!");
  }

  /**
   * 新注册用户第一次进入速配页: 介绍速配和能量
   */
  public void showNewRegisterTips(Context context){
	  // Speed-match page tip: tap the center avatar to match, and each match uses energy that
	  // refills over time.
	  createNewRegisterDialog(context, "欢迎来到撩聊", "点击中间的头像开始速配, 每次速配消耗能量.\n能量会自动补充哦!");
  }

  private void createNewRegisterDialog(Context context, String title, String content){
	  // A null context returns without showing anything, so these tips can be called before a
	  // screen is ready.
	  if(context == null){
		  return;
	  }
	  SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
	  .setTitleText(title)
	  .setContentText(content)
	  .setConfirmText("知道了");
	  pDialog.setCancelable(true);
	  pDialog.show();
  }
  
}

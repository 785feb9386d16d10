/*
 * Runs the real-person verification screen, which shows profile completeness, an example selfie
 * and two image slots: one for the avatar and one for the verification photo. Tapping a slot
 * records the target in isForAvatar and opens a photo menu. The picked image returns through
 * onActivityResult, is uploaded to Qiniu, then loaded from the local file and either saved as the
 * avatar or kept as the only entry in pics. The next button needs completeness of 100 and a
 * non-empty pics; it then uploads the list, calls auth() and opens the result page.
 */
package com.evranor.icebreaker.view.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.UpdateAvaterEvent;
import com.evranor.icebreaker.event.UpdateProfileEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.flow.ProfileDetailParam;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.auth.AuthAction;
import com.evranor.icebreaker.remote.action.auth.UploadAuthPicAction;
import com.evranor.icebreaker.remote.action.user.QueryProfileAction;
import com.evranor.icebreaker.remote.action.user.UpdateAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.auth.AuthPicData;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.util.QiniuUpload;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.proto.Cancelable;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.SimpleMenuGroup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AuthBaseInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView auth_tv, completeProfileTv, completeDescriptionTv;
	private View auth_profile_layout;
	private TextView auth_explain,authNext;
	private ImageView image_avatar_auth;
	private ImageView image_avatar_example;
	private UserProfileData profileData;
	/**
	 * Non-empty pics is what allows submission; onActivityResult clears the list before adding, so
	 * it holds at most the latest verification picture.
	 */
	private List<AuthPicData> pics = new ArrayList<AuthPicData>();
	private boolean isHavepic=false;
	private List<String> urls = new ArrayList<String>();
	private int picCount = 0;
	private ImageView img_avater;//设置头像
	/**
	 * Set by showMenus and read only when the uploaded image finishes loading, because the photo
	 * comes back later through onActivityResult and must be routed to the avatar or the
	 * verification slot.
	 */
	private boolean isForAvatar = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_auth_base_info);
		EventBus.getDefault().register(this);
		init();
	}
	/**
	 * Called from onCreate and again from onRestart, so completeness and the avatar are read again
	 * from the memory model after the user returns, for example from the profile detail page.
	 */
	private void init(){
		profileData=ModelManager.getMemoryModel().getUserProfile();
		auth_profile_layout=findViewById(R.id.auth_profile_layout);
		auth_tv = (TextView) findViewById(R.id.auth_profile_tv);
		auth_explain=(TextView)findViewById(R.id.auth_profile_explain);
		image_avatar_auth=(ImageView)findViewById(R.id.img_avatar_auth);
		image_avatar_auth.setOnClickListener(this);
		image_avatar_example=(ImageView)findViewById(R.id.image_avatar_example);
		authNext = (TextView)findViewById(R.id.tv_auth_next);
		img_avater=(ImageView)findViewById(R.id.img_avater);
		//设置头像
		ImageLoaderUtils.displayImageView(img_avater, ModelManager.getMemoryModel().getUserProfile().getAvatar(), UiUtil.dip2Pixel(200),
				UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(4),
				ImageLoaderUtils.ImageShape.boundedRectangle);
		completeProfileTv = (TextView)findViewById(R.id.auth_profile_complete);
		completeDescriptionTv = (TextView)findViewById(R.id.auth_profile_description);
		// Below 100 percent the completion link fetches the profile and opens the detail page. At
		// 100 or above the link is hidden, and both branches show the same percentage text, for
		// example "当前完善度80%".
		if (profileData!=null&&profileData.perComplete<100) {
			completeDescriptionTv.setText("按照要求完善个人资料,当前完善度"+profileData.perComplete + "%");
			completeProfileTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getMyProfile();
				}
			});
		}else {
			completeDescriptionTv.setText("按照要求完善个人资料,当前完善度"+profileData.perComplete + "%");
			completeProfileTv.setVisibility(View.GONE);
		}
		authNext.setOnClickListener(this);
		img_avater.setOnClickListener(this);
		auth_tv.setText("真人认证");
		auth_explain.setText("请上传一张如右图那样拿着自己撩聊ID的纸片自拍(照片仅做认证,不会被公开)");
		auth_profile_layout.setVisibility(View.VISIBLE);
		// The example is loaded as a bitmap and set on the view only when loading completes, so
		// the slot stays empty until then.
		ImageLoaderUtils.loadImageBitmap(example_url, UiUtil.dip2Pixel(200),
				UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(4),
				null, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				image_avatar_example.setImageBitmap(loadedImage);
			}
		});
		image_avatar_example.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The preview gets a one-element array with start index 0, so only the example image is
		// shown.
		image_avatar_example.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] urls = new String[] { example_url};
				Intent intent = ImagePreviewActivity.getIntent(
						AuthBaseInfoActivity.this, urls, 0,
						ImagePreViewBuilder.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		init();
	}

	@Override
	public ActivityType getType() {
		return ActivityType.auth_baseinfo;
	}
	/**
	 * Instance field initializers run before onCreate, so example_url is already set when init
	 * reads it, even though it is declared after init.
	 */
	private String example_url="http://image.appmaker.example/auth/tips.jpg";

	@Override
	public void onClick(View v) {
		
		// Views with any other id fall through and do nothing.
		switch(v.getId()){
		case R.id.img_avater:
			showMenus(true);
			break;
		case R.id.img_avatar_auth:
			//上传认证
			showMenus(false);
			break;
		case R.id.tv_auth_next:
			//上传认证图片并提交认证
			if(profileData.perComplete>=100){
				if (!pics.isEmpty()) {
					uploadAuthPic();
				}else {
					CustomedToast.info("请添加认证图片");
				}
			}else {
				CustomedToast.info("请先完善个人信息");
			}
			break;
		}

	}
	/**
	 * A failed upload shows the server memo only when a data wrapper exists; otherwise it is
	 * silent and auth() is not called.
	 */
	private void uploadAuthPic() {
		if (pics != null) {
			UploadAuthPicAction loadPicAction = new UploadAuthPicAction(pics);
			loadPicAction.setCallback(new BaseAction.Callback() {
				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						CustomedToast.info("上传成功");
						auth();
					} else if (action.getDataWrapper() != null) {
						CustomedToast.info(action.getDataWrapper().memo);
					}
				}
			}).enquene(AuthBaseInfoActivity.this);
		}
	}
	/**
	 * Opens the auth_result page only on success; a failed verification request gives no feedback
	 * here.
	 */
	private void auth() {
			AuthAction authAction = new AuthAction();
			authAction.setCallback(new BaseAction.Callback() {

				@Override
				public void onReturn(BaseAction action) {
					if (action.isSuccess()) {
						FlowController.launchPage(AuthBaseInfoActivity.this,
								ActivityType.auth_result, null);
					}
				}
			}).enquene(AuthBaseInfoActivity.this);
	}
	
	/** 显示拍照选择模态对话框
	 * @param isForAvatar
	 */
	protected void showMenus(boolean isForAvatar) {	
		// Kept in the field for the later onActivityResult call, which has no other way to know
		// which slot was tapped.
		this.isForAvatar = isForAvatar;
		String[] taskReportLines = AuthBaseInfoActivity.this.getResources().getStringArray(R.array.select_take_photo_menus);
		MenuItemFragment fragment = MenuItemFragment.newInstance("",
				taskReportLines);
		fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
			@Override
			public void clickItem(int index) {
				// Only index 0 (camera) launches a picker; other menu indexes do nothing in this
				// handler.
				if (index == 0) { // 拍照
					FlowController.launchPage(AuthBaseInfoActivity.this,
							ActivityType.pick_photo, PickPhotoParam.fromCamera());
				}
			}
		});
		
		showFrgmtDlg(fragment);
	
	}
	
	@Override
	protected void showFrgmtDlg(BaseDialogFragment frgmt) {
		// The dialog is shown through a fresh support-fragment transaction under the tag "dialog".
		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		frgmt.show(ft, "dialog");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PickPhotoParam param = null;
		// The picker returns its PickPhotoParam as JSON stored under the class's full name; if
		// parsing throws, param stays null and the result is ignored.
		Bundle bundle = data.getExtras();
		String proto = bundle.getString(PickPhotoParam.class.getName());
		try {
			Gson gson = new Gson();
			param = gson.fromJson(proto, PickPhotoParam.class);
		} catch (Exception e) {

		}
		if (param != null
				&& param.getResult() == PickPhotoParam.RESULT_SUCCESS) {
			// The local path is wrapped in the file scheme so ImageLoader reads the local copy,
			// not the uploaded one.
			final String absolutPath = ImageDownloader.Scheme.FILE.wrap(param.getImageUri());
			final String fileName=param.getImageName();
			// The progress indicator has a no-op cancel and is hidden in the upload callback,
			// whether or not the upload succeeded.
			showProgress4Request(new Cancelable() {
				@Override
				public void cancel() {
				}
			});
			QiniuUpload.upload(new File(param.getImageUri()),
					param.getImageName(), new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info,
								JSONObject response) {
							hideProgress();
							ImageLoader loader = ImageLoader.getInstance();
							// If the upload fails, neither the slot nor the model changes.
							if (info.isOK()) {
								loader.loadImage(absolutPath, new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String imageUri, View view) {
									}
									
									@Override
									public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {
									}
									
									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage) {
										if (isForAvatar) {
											// The remote URL is the download base plus the file
											// name. For the avatar it is written to the model,
											// sent to the server, posted in UpdateProfileEvent,
											// shown in img_avater from the model, and the bitmap
											// is then posted in UpdateAvaterEvent.
											ModelManager.getMemoryModel().getUserProfile().setAvatar(QiniuUpload.getDownloadUrl("http://image.appmaker.example/")+fileName);
											updatePic(fileName,true);
											UpdateProfileEvent event=new UpdateProfileEvent();
											event.avatar=QiniuUpload.getDownloadUrl("http://image.appmaker.example/")+fileName;
											EventBus.getDefault().post(event);
											//更新设置个人用户头像
											UpdateAvaterEvent avaterEvent=new UpdateAvaterEvent();
											avaterEvent.loadedImage=loadedImage;
											ImageLoaderUtils.displayImageView(img_avater, ModelManager.getMemoryModel().getUserProfile().getAvatar(), UiUtil.dip2Pixel(200),
													UiUtil.dip2Pixel(200), UiUtil.dip2Pixel(4),
													ImageLoaderUtils.ImageShape.boundedRectangle);
											EventBus.getDefault().post(avaterEvent);
										}else {
											// Clearing first replaces any earlier verification
											// picture, so one entry is submitted; the slot shows
											// the locally loaded bitmap.
											pics.clear();
											pics.add(new AuthPicData(QiniuUpload.getDownloadUrl("http://image.appmaker.example/")+fileName));
											image_avatar_auth.setImageBitmap(loadedImage);
										}
									}
									
									@Override
									public void onLoadingCancelled(String imageUri, View view) {
									}
								});
							}
						}
					});
		}
	}
	/**
	 * Only acts when isAvatar is true, sending the file name as the avatar field; the server
	 * result is not acted on.
	 */
	public void updatePic(String fileName,boolean isAvatar){
		if(isAvatar){
			UpdateAction updateAction=new UpdateAction(null, null, fileName, null, "avatar");
			updateAction.setCallback(new BaseAction.Callback() {
				
				@Override
				public void onReturn(BaseAction action) {
					if(action.isSuccess()){
					}
				}
			}).enquene(null);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so the destroyed activity no longer receives events.
		EventBus.getDefault().unregister(this);
	}
	@Subscribe
	public void onEventMainThread(ActivityType type){
		if(ActivityType.auth_baseinfo==type){
			finish();
		}
	}
	
	/**
	 * Stores a fresh profile in the memory model and opens the detail page as the user's own
	 * profile; failure or null data does nothing.
	 */
	private void getMyProfile(){
		final QueryProfileAction queryProfileAction=new QueryProfileAction(null);
		queryProfileAction.setCallback(new BaseAction.Callback() {
			
			@Override
			public void onReturn(BaseAction action) {
				if(action.isSuccess()){
					UserProfileData data=queryProfileAction.getData(UserProfileData.class);
					if(data!=null){
						ModelManager.getMemoryModel().setUserProfile(data);
						ProfileDetailParam param = new ProfileDetailParam();
						param.setData(data);
						param.setIsSelf(true);
						FlowController.launchPage(AuthBaseInfoActivity.this, ActivityType.detail, param);
					}
				}
			}
		}).enquene(null);
	}
}

/*
 * Fills a list of picture-wall rows. Each row shows the poster's avatar, VIP mark, level badge,
 * post time and like count, plus a square picture or video cover. Taps open a profile, a full-size
 * preview, a video player, a share popup, or toggle a like. getView binds recycled rows through
 * ViewHolder, and the idle flag set by beIdle decides whether the big picture is fetched now or
 * left gray while the list scrolls. The picture's URL is kept as the ImageView tag so a late load
 * can tell whether its row still shows the same item. MyListener updates the like state locally,
 * then enqueues a LikeAction on the context.
 */
package com.evranor.icebreaker.view.hunt.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PlayVideoParam;
import com.evranor.icebreaker.login.ShareActivity;
import com.evranor.icebreaker.remote.action.follow.LikeAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.base.BaseAction.Callback;
import com.evranor.icebreaker.remote.data.picture.PictureWallData;
import com.evranor.icebreaker.util.CheckInstallUtil;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.common.BaseCommonFactory;
import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.evranor.icebreaker.view.hunt.TimeUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sylarix.common.component.UiActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.Logger;
import com.sylarix.common.util.UiUtil;

import java.util.List;

public class ListHandPickAdapter extends BaseAdapter {

	private List<PictureWallData> listDatas;
	private Context context;
	private MyListener listener;
	private LayoutInflater layoutInflater; 
    /**
     * True while the list is not scrolling; getView reads it to choose between loading the big
     * picture and leaving a gray placeholder, and passes it on to ImageLoaderUtils.showImage.
     */
    boolean idle = true;
	public ListHandPickAdapter(Context context,List<PictureWallData> listDatas) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.listDatas = listDatas;
	}

	/**
	 * Only rows bound after this call see the new value; rows already on screen keep what they
	 * show until getView binds them again.
	 */
	public void beIdle(boolean idle) {
		this.idle = idle;
	}

	@Override
	public int getCount() {
		return listDatas == null ? 0 : listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty; otherwise position must be in range for the
		// list.
		return ((null == listDatas) || listDatas.isEmpty()) ? null
				: listDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the items
		// themselves.
		return position;
	}

	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated once and its children are cached in a ViewHolder stored as the
		// row's tag; recycled rows skip every findViewById.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_handpick, null);
			holder = new ViewHolder();
			holder.img_avater=(ImageView) convertView.findViewById(R.id.img_avater);
			holder.v=(ImageView)convertView.findViewById(R.id.v);
			holder.img_share=(ImageView) convertView.findViewById(R.id.img_share);
			holder.handpink_username=(TextView) convertView.findViewById(R.id.handpink_username);
			 holder.user_level=(TextView) convertView.findViewById(R.id.user_level);
			holder.handpink_time=(TextView)convertView.findViewById(R.id.handpink_time);
			holder.tv_like_count=(TextView) convertView.findViewById(R.id.tv_like_count);
			holder.img_like=(ImageView) convertView.findViewById(R.id.img_like);
			holder.ll_zan=(LinearLayout) convertView.findViewById(R.id.ll_zan);
			holder.handpick_image=(ImageView) convertView.findViewById(R.id.handpick_image);
			
			holder.img_video=(ImageView)convertView.findViewById(R.id.img_video);
			holder.fr_handpick=(FrameLayout)convertView.findViewById(R.id.fr_handpick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item's user is read below without a null check, so every item needs a non-null user.
		final PictureWallData pictureWallData = listDatas.get(position);
		
		//vip and lv
		if(pictureWallData.user.vipEndDate != null && pictureWallData.user.vipEndDate > 0){
			holder.v.setVisibility(View.VISIBLE);
		}else{
			holder.v.setVisibility(View.GONE);
		}
		holder.handpink_username.setText(pictureWallData.user.getNickName());
		// The badge background is chosen by level band. For example, level 5 gives "Lv5" on the
		// 4–6 background and level 14 the 13–15 one, as does any level above 12. A null level
		// shows "Lv0" on the lowest band.
		if(!"null".equals(pictureWallData.user.myLevel) && pictureWallData.user.myLevel!=null){
			holder.user_level.setText("Lv"+pictureWallData.user.myLevel);
			if(pictureWallData.user.myLevel<=3){
				holder.user_level.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_1_3));
			}else if(pictureWallData.user.myLevel<=6){
				holder.user_level.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_4_6));
				
			}else if(pictureWallData.user.myLevel<=9){
				holder.user_level.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_7_9));
			}else if(pictureWallData.user.myLevel<=12){
				holder.user_level.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_10_12));
			}else{
				holder.user_level.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_13_15));
			}
			
		}else{
			holder.user_level.setText("Lv0");
			holder.user_level.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_1_3));
		}
		// Only the exact string "y" counts as liked; any other value, null included, shows the
		// unliked icon.
		if("y".equals(pictureWallData.liked)){
			holder.img_like.setImageResource(R.drawable.likeon);;
		}else{
			holder.img_like.setImageResource(R.drawable.entertainlike);
		}
		// A fresh listener is made on every bind and tied to this row's holder and current item,
		// so a recycled row never toggles the item it showed before.
		listener = new MyListener(holder,pictureWallData,holder.tv_like_count);
		holder.ll_zan.setOnClickListener(listener);
		
		holder.handpink_time.setText(TimeUtils.getTime(pictureWallData.createAt));
		// The share icon carries the picture URL in its tag; showPopwindow reads it back from the
		// tapped view.
		holder.img_share.setTag(pictureWallData.imageUrl);
		holder.img_share.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				showPopwindow(v);
				}
			});
		holder.tv_like_count.setText(String.valueOf(pictureWallData.likeCnt));
	
		//get the screen info
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The picture area is a square as wide as the display, and the same width and height are
		// the target size for loading the bitmap below.
		int width = wm.getDefaultDisplay().getWidth();
		int height=width;
		
	
		// The cast requires fr_handpick's parent in item_handpick to be a LinearLayout.
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.fr_handpick.getLayoutParams();// current layout params of fr_handpick
		 linearParams.width =width;
		 linearParams.height =height;
		holder.fr_handpick.setLayoutParams(linearParams); 
		
		
		ImageLoaderUtils.showImage(holder.img_avater, pictureWallData.user.getAvatar(),
				UiUtil.dip2Pixel(70), UiUtil.dip2Pixel(70), 0,
				ImageLoaderUtils.ImageShape.circle, R.drawable.gray_circle, idle);
		holder.img_avater.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseCommonFactory.queryProfile(pictureWallData.user.getUserId(), context);
			}
		});
		
		 // When idle, a fetch starts only if the view's tag differs from this item's URL, so
		 // rebinding the same item does not fetch again. The tag is set before the fetch so the
		 // callback can compare against it.
		 if(idle){
			 //finger released, scrolling stopped
	    	if (!TextUtils.isEmpty(pictureWallData.imageUrl)) {
	    		String tag=null;
	    		if(holder.handpick_image.getTag()==null){
	    			tag=null;
	    		}else{
	    			tag=(String)holder.handpick_image.getTag();
	    		}
	    		if(!pictureWallData.imageUrl.equals(tag)){
	    		//load the image only when it differs from the one already shown
	    			holder.handpick_image.setTag(pictureWallData.imageUrl);
        	    	final ImageView imageView = holder.handpick_image;
	    	    	ImageLoaderUtils.loadImageBitmap(pictureWallData.imageUrl, width, height,
	    					0, ImageLoaderUtils.ImageShape.boundedRectangle,new SimpleImageLoadingListener(){

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);

					    		String temp_tag=null;
					    		if(imageView.getTag()==null){
					    			temp_tag=null;
					    		}else{
					    			temp_tag=(String)imageView.getTag();
					    		}
					    		
					    		Logger.v("ListHandPickAdapter", "tag :  "+imageView.getTag());
					    		// The row may have been recycled for another item while this load
					    		// ran. The bitmap is drawn only if the tag still names this URL;
					    		// otherwise the row goes gray only when it has no tag, so an old
					    		// picture never lands in the wrong row.
					    		if(temp_tag!=null&&imageUri.contains(temp_tag)){
					    			if(loadedImage!=null){ 
				                		imageView.setImageBitmap(loadedImage);
				                	}else{
				                		imageView.setImageResource(R.drawable.light_gray_bg);
				                	}
				                }else if(temp_tag==null){
				                	imageView.setImageResource(R.drawable.light_gray_bg);
				                }
							}
	    	    		
	    	    	});
	    		}
	    	}else{
	    		//no image url: show gray
	    		holder.handpick_image.setImageResource(R.drawable.light_gray_bg);
	    		// With the tag cleared, a late callback for an older URL finds no tag and paints
	    		// gray, which matches what this row already shows.
	    		holder.handpick_image.setTag(null);
	    	}
	     }else{
	    	// While scrolling, nothing is fetched here. A row already tagged with this item's URL
	    	// keeps its picture; otherwise it goes gray and untagged. Example: a recycled row
	    	// tagged with URL A is bound to an item with URL B during a fling, so it turns gray
	    	// with a null tag. After beIdle(true) and a rebind, the null tag differs from B, and B
	    	// is loaded.
	    	String temp_tag=null;
    		if(holder.handpick_image.getTag()==null){
    			temp_tag=null;
    		}else{
    			temp_tag=(String)holder.handpick_image.getTag();
    		}
    		
    		if(!TextUtils.isEmpty(pictureWallData.imageUrl)){
    			if(!pictureWallData.imageUrl.equals(temp_tag)){
        			holder.handpick_image.setImageResource(R.drawable.light_gray_bg);
		    		holder.handpick_image.setTag(null);
        		}
    		}else{
    			holder.handpick_image.setImageResource(R.drawable.light_gray_bg);
		    	holder.handpick_image.setTag(null);
    		}       	        	
	  }
		//show the image normally
		ImageLoaderUtils.showImage(holder.handpick_image, pictureWallData.imageUrl,
				width, height, 0, ImageLoaderUtils.ImageShape.boundedRectangle, R.drawable.light_gray_bg, idle);
		// Center-crop fills the whole square, whatever the bitmap's shape.
		holder.handpick_image.setScaleType(ScaleType.CENTER_CROP);
		// Only a type of exactly "pic" is treated as a still picture. Any other value, null
		// included, shows the play overlay, and its click reads video.url, so such items need a
		// non-null video.
		if("pic".equals(pictureWallData.type)){
			//not a video: click to view the large image
			holder.img_video.setVisibility(View.GONE);
			holder.handpick_image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The preview opens on a one-element URL array, starting at index 0.
					String[] urls = new String[] { pictureWallData.imageUrl };
					Intent it = ImagePreviewActivity.getIntent(context, urls, 0,
							ImagePreViewBuilder.class, "n");
					context.startActivity(it);

					}
				});
		}else{
			holder.img_video.setVisibility(View.VISIBLE);
			holder.handpick_image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String video_url=pictureWallData.video.url;
					String image_url=pictureWallData.imageUrl;
					
					 PlayVideoParam param = new PlayVideoParam();
					 param.setVideo_url(video_url);
					 param.setImage_url(image_url);
			    	 // Both URLs go to the video player page, the picture as its cover.
			    	 FlowController.launchPage(context, ActivityType.video_player,param);
			    	 
			    	
				}
			});
		}
		return convertView;
	}

	
	  /**
	   * Holds one row's child views so lookups happen only at inflation; the fields are
	   * package-visible so getView and MyListener can reach them directly.
	   */
	  public class ViewHolder{
		   ImageView img_avater;
		   ImageView v;
		   ImageView img_share;
		   TextView handpink_username;
		   TextView user_level;
		   TextView handpink_time;
		   TextView tv_like_count;	
		   ImageView img_like;
		   LinearLayout ll_zan;
		   ImageView handpick_image;
		   ImageView img_video;
		   FrameLayout fr_handpick;
		   
		  }
		
		/**
		 * Builds a new popup on each tap and places it at the bottom of the tapped view's parent.
		 * Every share target, and the cancel text, closes it after acting. The URL to share comes
		 * from the tapped view's tag.
		 */
		public void showPopwindow(View view_share) {

			View view = LayoutInflater.from(context).inflate(
					R.layout.popup_hunt_share, null);
			// share targets
			ImageView share_wechat = (ImageView) view.findViewById(R.id.share_wechat);
			ImageView share_pengyouquan=(ImageView) view.findViewById(R.id.share_pengyouquan);
			ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
			ImageView share_weibo = (ImageView) view.findViewById(R.id.share_weibo);
			TextView cancel = (TextView) view.findViewById(R.id.share_cancel);

			// create the PopupWindow
			final PopupWindow window = new PopupWindow(view,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			window.setFocusable(true);
			// ARGB color: alpha 0xb0 (176 of 255) over black, a dark translucent backdrop behind
			// the share targets.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			window.setBackgroundDrawable(dw);
			
			//popup animation
			window.setAnimationStyle(R.style.mypopwindow_anim_style);
			// position the popup at the bottom of the share button's parent
			window.showAtLocation(
					(View) view_share.getParent(),
					Gravity.BOTTOM, 0, 0);
			//listen for the popup being dismissed
			window.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					System.out.println("popWindow\u6d88\u5931");
					
				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});

			// Read once when the popup opens, so every target shares the picture of the row that
			// was tapped.
			final String imageUrl=(String)view_share.getTag();//image url passed via the tag
			share_wechat.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The first two targets use the same install check and show the same notice
					// when it fails; the popup closes either way.
					boolean installedWechat = CheckInstallUtil.isWeixinAvilible(context);
					if (!installedWechat) {

						AlertManager.getInstance().createNormal(context, null,
								"\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u54e6", "\u77e5\u9053\u4e86", null);
					} else {
						//share
						ShareActivity.getInstance().shareImage("wechat", imageUrl);
					}
					window.dismiss();
					
				}
			});
			share_pengyouquan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean installedWechat = CheckInstallUtil.isWeixinAvilible(context);
					if (!installedWechat) {

						AlertManager.getInstance().createNormal(context, null,
								"\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u54e6", "\u77e5\u9053\u4e86", null);
					} else {
						//share
						ShareActivity.getInstance().shareImage("moments", imageUrl);
					}
					window.dismiss();
					
				}
			});
				
			share_qq.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The third target uses a different install check from the first two.
					boolean installedQQ = CheckInstallUtil.isQQClientAvailable(context);
					if(!installedQQ) {
						AlertManager.getInstance().createNormal(context, null,
								"\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5QQ\u54e6", "\u77e5\u9053\u4e86", null);
					} else {
						//share
						ShareActivity.getInstance().shareImage("qq", imageUrl);;
					}
					window.dismiss();
					
				}
			});
			share_weibo.setOnClickListener(new OnClickListener() {
				
				// The fourth target shares with no install check at all.
				@Override
				public void onClick(View v) {
					//share
					ShareActivity.getInstance().shareImage("weibo", imageUrl);
					window.dismiss();
					
				}
			});
		}
		 //like click listener
		 public  class MyListener implements OnClickListener{
             ViewHolder holder;
             PictureWallData pictureWallData;
             TextView tv_like_count;
			/**
			 * tv_like_count is the same TextView as holder.tv_like_count, which onClick writes
			 * through.
			 */
			public MyListener(ViewHolder holder,PictureWallData pictureWallData,TextView tv_like_count ){
				this.holder=holder;
				this.pictureWallData=pictureWallData;
				this.tv_like_count=tv_like_count;
			}
			@Override
			public void onClick(View v) {
				// The toggle changes the shared PictureWallData, so a later rebind shows the new
				// state. Example: liked "y" with likeCnt 10 becomes "n" and 9; otherwise it
				// becomes "y" and 11.
				if("y".equals(pictureWallData.liked)){
					pictureWallData.liked="n";
					holder.img_like.setImageResource(R.drawable.entertainlike);
					pictureWallData.likeCnt--;
				}else{
					pictureWallData.liked="y";
					holder.img_like.setImageResource(R.drawable.likeon);;
					pictureWallData.likeCnt++;
				}
				holder.tv_like_count.setText(String.valueOf(pictureWallData.likeCnt));
				// The request is sent after the screen has changed, and its callback is empty, so
				// the shown state does not depend on the reply. The cast means the adapter's
				// context must be a UiActivity.
				LikeAction likeAction=new LikeAction(pictureWallData.id);

				likeAction.setCallback(new Callback(){
					@Override
					public void onReturn(BaseAction action) {
					}}).enquene((UiActivity)context);
			}
			 
   }

}

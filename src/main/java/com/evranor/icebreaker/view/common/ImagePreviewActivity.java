/*
 * Shows a set of image URLs as swipeable full-screen pages, with a "current/total" counter in the
 * title bar and, depending on the extras, a per-page like bar, a video marker that opens a player
 * on tap, a delete button for the current page, and a menu supplied by a pluggable Builder. The
 * static getIntent overloads pack URLs, ids, like flags and counts, types, and video and cover
 * URLs into parallel arrays. onCreate reads them back through initTitle, initViews and initData,
 * in that order. initData picks the Builder, copies the arrays into lists when deleting is
 * enabled, and hands the URLs to ImageViewAdapter, which builds each page and asks the Builder's
 * ImageLoader to fill it. The static fields type, showLike and video_type are shared between the
 * intent builders and every running instance.
 */
package com.evranor.icebreaker.view.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.event.PicEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PlayVideoParam;
import com.evranor.icebreaker.remote.action.follow.LikeAction;
import com.evranor.icebreaker.remote.action.user.UpdatePicAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.PicData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.sylarix.common.component.TextTitleFragment;
import com.sylarix.common.io.AsyncBitmap;
import com.sylarix.common.io.AsyncBitmap.ExecuteCustom;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.MD5Helper;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;
import com.sylarix.common.view.CustomedToast;
import com.sylarix.common.view.GestureImageView;
import com.sylarix.common.view.PopupMenu;
import com.sylarix.common.view.PopupMenu.MenuItem;
import com.sylarix.common.view.PopupMenu.MenuOnClickListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePreviewActivity extends BaseActivity {

	private static final String TAG = ImagePreviewActivity.class.getSimpleName();
	/**
	 * Static, so the value a getIntent overload stores is seen by every instance; instantiateItem
	 * sets it back to null.
	 */
	private static String type = "";
	/**
	 * Chosen in initData, either from the class named in the intent or from getDefaultBuilder;
	 * finish() calls onActivityFinish on it.
	 */
	private Builder builder;
	private ImageViewPager viewPager;
	ImageViewAdapter adapter;
	private View titleBar;
	private PopupMenu popupMenu;
	/**
	 * Scratch value: ImageListener copies the clicked page's id here just before building the
	 * LikeAction.
	 */
	private long id;
	/**
	 * like and likeCnt hold the values of the page that instantiateItem built last, which hands
	 * them to that page's ImageListener.
	 */
	private String like;
	/**
	 * video_url, video_img_type and image_url are rewritten by page creation, by the image tap
	 * handler and by the delete confirmation, so they only carry a value within one of those
	 * steps.
	 */
	private String video_url;
	private int likeCnt;
	private String video_img_type;
	private String image_url;
	/**
	 * Taken from the "show_delete_btn" extra. When true, the like bar is hidden and video and
	 * cover URLs come from the editable lists instead of the intent.
	 */
	private boolean showDelete = false;
	/**
	 * Stores picType in the static type field, turns likes off and delegates with the delete
	 * button off.
	 */
	public static Intent getIntent(Context context, String[] imageUrs, int index,
			Class<? extends Builder> builderClass,String picType) {
		type = picType;
		showLike = false;
		return getIntent(context, imageUrs, index, builderClass, false);
	}

	/**
	 * Same as the overload above but leaves the static type untouched.
	 */
	public static Intent getIntent(Context context, String[] imageUrs, int index,
			Class<? extends Builder> builderClass) {
		showLike = false;
		return getIntent(context, imageUrs, index, builderClass, false);
	}


	/**
	 * The builder class travels by name so that initBuilder can create it by reflection. No like,
	 * id or video extras are added, so pages from this intent show neither likes nor video
	 * markers.
	 */
	public static Intent getIntent(Context context, String[] imageUrs, int index,
			Class<? extends Builder> builderClass, boolean showDelete) {
		Intent intent = new Intent(context.getApplicationContext(),
				ImagePreviewActivity.class);
		intent.putExtra("extra_image_urls", imageUrs);
		intent.putExtra("extra_image_index", index);
		intent.putExtra("show_delete_btn", showDelete);
		if (builderClass != null) {
			intent.putExtra("extra_image_builder", builderClass.getName());
		}
		showLike = false;
		return intent;
	}
	
	/**
	 * Flattens the list into parallel arrays in list order, so pager position i maps to ids[i],
	 * likes[i], like_cnts[i] and so on. A null list leaves every array null, and initData then
	 * finishes because there are no URLs.
	 */
	public static Intent getIntent(Context context, List<PicData> PicData, int index,
			Class<? extends Builder> builderClass,boolean showDelete,String picType) {
		Intent intent = new Intent(context.getApplicationContext(),
				ImagePreviewActivity.class);
		String[] urls = null;
		type = picType;
		showLike = true;
		int[] ids = null;
		String[] likes = null;
		String[] video_img_type = null;
		String[] video_url = null;
		int[] like_cnts = null;
		String[] image_url = null;

		if(PicData != null){
			urls = new String[PicData.size()];
			ids = new int[PicData.size()];
			likes = new String[PicData.size()];
			video_img_type = new String[PicData.size()];
			String[] type = new String[PicData.size()];
			like_cnts = new int[PicData.size()];
			video_url = new String[PicData.size()];
			image_url = new String[PicData.size()];
			for(int i = 0 ; i< PicData.size();i++){
				urls[i] = PicData.get(i).url;
				ids[i] = PicData.get(i).id;
				likes[i] = PicData.get(i).like;
				video_img_type[i] = PicData.get(i).type;
				
				for(int j = 0; j<video_img_type.length; j++){
					video_type.add(video_img_type[j]);
				}
				type[i] = picType;
				like_cnts[i] = PicData.get(i).likeCnt;
				
				// Only entries with a video object get a video and cover URL. For two items where
				// only the second has a video, video_url is {null, v}, and a null slot is later
				// shown as a plain picture.
				if(PicData.get(i).video!=null){
					video_url[i] = PicData.get(i).video.url;
					image_url[i] = PicData.get(i).video.coverUrl;
				}
			}
		}

		intent.putExtra("extra_image_urls", urls);
		intent.putExtra("extra_image_index", index);
		intent.putExtra("show_delete_btn", showDelete);
		intent.putExtra("extra_ids", ids);
		intent.putExtra("extra_like", likes);
		intent.putExtra("extra_like_cnt", like_cnts);
		intent.putExtra("extra_video_image_type", video_img_type);
		
		intent.putExtra("extra_video_url", video_url);
		intent.putExtra("extra_image_url", image_url);
		// This is the only overload that sends "show_like_btn"; initData reads it and defaults to
		// false when it is missing.
		intent.putExtra("show_like_btn", showLike);
		if (builderClass != null) {
			intent.putExtra("extra_image_builder", builderClass.getName());
		}
		return intent;
	}

	//是否展示点赞  false为不展示点赞  true 为展示点赞
	static boolean showLike = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTitle and initViews must run before initData, because initData uses title, textTitle
		// and viewPager.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		initTitle();
		initViews();
		initData(getIntent());
	}

	private void initViews() {
		viewPager = (ImageViewPager) findViewById(R.id.images);
		// Keeps the counter in step with swipes; the scroll callbacks are not needed.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setTitleNum(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Gap between pages, 5dp converted to pixels for this screen.
		viewPager.setPageMargin(UiUtil.dip2Pixel(5, this.getResources()));
		// initData adds the delete button to this fragment.
		textTitle = (TextTitleFragment) getSupportFragmentManager().findFragmentById(
				R.id.image_preview_title);
		
	}
	TextTitleFragment textTitle;
	TextView title;
	View rightBtn;
	/**
	 * One-based counter over the adapter's current size. For example, position 0 of 3 shows "1/3",
	 * and after a delete the total shrinks with the adapter.
	 */
	void setTitleNum(int position) {
		//这里可以写在title 右下角的数字
		title.setText((position + 1) + "/" + adapter.getCount());
	}

	private void initTitle() {
		// The right button stays hidden until initData finds that the builder has a menu.
		titleBar = findViewById(R.id.image_title_bar);
		findViewById(R.id.image_title_leftbtn).setOnClickListener(backBtnListener);
		title = (TextView) findViewById(R.id.image_title);
		rightBtn = findViewById(R.id.image_title_rightbtn);
		rightBtn.setVisibility(View.GONE);
	}
	/**
	 * list, video_path, img_path and cover_path, together with the static video_type, are parallel
	 * copies filled only in delete mode, so one index removal keeps the entries aligned. Each list
	 * is filled only if its array exists, so their lengths can differ.
	 */
	List<Integer> list = new ArrayList<Integer>();
	List<String> video_path = new ArrayList<String>();
	List<String> img_path = new ArrayList<String>(); 
	List<String> cover_path = new ArrayList<String>();
	/**
	 * Static and therefore shared; initData clears it before refilling so that entries from
	 * earlier instances do not shift positions.
	 */
	static List<String> video_type = new ArrayList<String>();
	String[] likes;
	int[] like_cnts;
	int[] ids;
	private void initData(Intent intent) {
		likes = intent.getStringArrayExtra("extra_like");
		like_cnts = intent.getIntArrayExtra("extra_like_cnt");
		ids =intent.getIntArrayExtra("extra_ids");
		String[] video_img_types = intent.getStringArrayExtra("extra_video_image_type");
		String[] imgs = intent.getStringArrayExtra("extra_image_urls");
		String className = intent.getStringExtra("extra_image_builder");
		// Falls back to the default builder when no class name was passed or the named class
		// cannot be instantiated. It is set before the check below, since finish() tells it.
		if (StringUtil.isEmpty(className) || !initBuilder(className)) {
			builder = getDefaultBuilder(getApplicationContext());
		}
		// With no URLs there is nothing to page through; finish() runs and initData returns before
		// any view is set up.
		if(imgs == null || imgs.length == 0){
			finish();
			return;
		}
		int imageIndex = intent.getIntExtra("extra_image_index", 0);
		showDelete = intent.getBooleanExtra("show_delete_btn", false);
		// The extra overrides whatever a getIntent overload left in the static field.
		showLike = intent.getBooleanExtra("show_like_btn", false);
		if(showDelete){
			int[] id = getIntent().getIntArrayExtra("extra_ids");
			
			for(int i =0; id != null && i < id.length; i++){
				list.add(id[i]);
			}
			video_type.clear();   //清空video_type 集合
			for(int i = 0; video_img_types != null && i<video_img_types.length; i++){
				video_type.add(video_img_types[i]);  //加进去视频集合
			}
			String[] video_path_url = getIntent().getStringArrayExtra("extra_video_url");      //视频路径
			for(int i = 0; video_path_url != null && i<video_path_url.length; i++){
				video_path.add(video_path_url[i]);
			}
			String[] cover_url = getIntent().getStringArrayExtra("extra_image_url");
			for(int i = 0; cover_url != null && i<cover_url.length; i++){
				cover_path.add(cover_url[i]);
			}
			String[] img_path_url = getIntent().getStringArrayExtra("extra_image_urls");         //图片路径
			// No null check is needed here: this is the same extra as imgs, which was already
			// checked above.
			for(int i = 0; i<img_path_url.length; i++){
				img_path.add(img_path_url[i]);
			}
			textTitle.setRight(0, R.string.image_preview_delete);
			textTitle.setRightClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SweetAlertDialog pDialog = new SweetAlertDialog(ImagePreviewActivity.this, SweetAlertDialog.NORMAL_TYPE);
					pDialog.setContentText("\u5220\u9664\u7167\u7247\u548c\u89c6\u9891\u7684\u540c\u65f6\uff0c\u5bf9\u5b83\u7684\u70b9\u8d5e\u4e5f\u4f1a\u6d88\u5931");
					pDialog.setCancelable(true);
					pDialog.setCancelText("\u53d6\u6d88");
					pDialog.setConfirmText("\u9a6c\u4e0a\u5220\u9664");
					pDialog.setConfirmClickListener(new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							// Stays 0 if the ids list is shorter than the current index.
							int id = 0;
							final int index = viewPager.getCurrentItem();
							// Snapshots taken before any removal, so the failure branch below can
							// put every list back exactly as it was.
							final List<Integer> keptIds = new ArrayList<Integer>(list);
							final List<String> keptTypes = new ArrayList<String>(video_type);
							final List<String> keptVideos = new ArrayList<String>(video_path);
							final List<String> keptImgs = new ArrayList<String>(img_path);
							final List<String> keptCovers = new ArrayList<String>(cover_path);
							// Each list gets its own size check because the lists may have
							// different lengths. Once the last id is removed, finish() is
							// requested, but the method still goes on to send the request.
							if(list != null && list.size()>index){
								id = list.get(index);
								list.remove(index);
								if(list.size() == 0){
									finish();
								}
							}      
							
							if(video_type != null && video_type.size()>index){
								video_img_type = video_type.get(index);
								video_type.remove(index);
							}
							if(video_path != null && video_path.size()>index){
								video_url = video_path.get(index);
								video_path.remove(index);
							}
							if(img_path != null && img_path.size()>index){
								image_url = img_path.get(index);
								img_path.remove(index);
							}
							if(cover_path.size()>index){
								cover_path.remove(index);
							}
							
							String[] img = new String[img_path.size()];
							for(int i = 0; i<img_path.size(); i++){
								img[i] = img_path.get(i);
							}
							
							// This rebuilds the pages, since getItemPosition returns
							// POSITION_NONE, so they re-read the shortened video and cover lists.
							// The adapter's own URL list is only shortened later, by deleteImage.
							adapter.notifyDataSetChanged();
							UpdatePicAction updatePicAction = new UpdatePicAction(id);
							updatePicAction.setCallback(new BaseAction.Callback() {
								@Override
								public void onReturn(BaseAction action) {
									// On success, deleteImage removes the adapter entry at the
									// current page, and a PicEvent is posted on the default
									// EventBus for its subscribers.
									if(action.isSuccess()){
										viewPager.setCurrentItem(index, false);
										deleteImage();
										EventBus.getDefault().post(new PicEvent());
									} else {
										// On failure, every list is restored from its snapshot and
										// the pages are rebuilt.
										list.clear();
										list.addAll(keptIds);
										video_type.clear();
										video_type.addAll(keptTypes);
										video_path.clear();
										video_path.addAll(keptVideos);
										img_path.clear();
										img_path.addAll(keptImgs);
										cover_path.clear();
										cover_path.addAll(keptCovers);
										adapter.notifyDataSetChanged();
									}
								}
							}).enquene(ImagePreviewActivity.this);
							// The dialog closes right after the request is queued, without waiting
							// for its result.
							sweetAlertDialog.dismissWithAnimation();
						}
					});
					pDialog.show();
				}
			});
		}
		
		adapter = new ImageViewAdapter(this, titleBar);
		// Each method reads the pager at the time it is called, so the Builder always acts on the
		// page currently shown.
		builder.setBuilderContext(new BuilderContext() {
			
			@Override
			public String getCurImageUrl() {
				return adapter.getImageUrl(viewPager.getCurrentItem());
			}
			
			@Override
			public Context getContext() {
				return ImagePreviewActivity.this;
			}

			@Override
			public void likeCurImage() {
				// Finds the page by the Integer tag set in instantiateItem and clicks its like
				// icon, which runs that page's ImageListener.
				viewPager.findViewWithTag(viewPager.getCurrentItem()).findViewById(R.id.iv_like).performClick();
			}
		});
		// Must come before setAdapter, because getCount reads the list that init creates.
		adapter.init(imgs, builder.getImageLoader());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(imageIndex);
		// The counter is set directly rather than left to the page listener.
		setTitleNum(imageIndex);
		
		// The default builder always has a menu; a named builder decides for itself.
		if(builder.hasMenu()){        
			
			 	/** 右上角更多的菜单
                * 显示 PopupMenu
                * **/
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					showMenu();
				}
			});
		}
	}
	
	/**
	 * Removes the current URL, then detaches and reattaches the adapter so every page is rebuilt.
	 * It then steps back one page unless it is already on the first. Deleting index 2 of 4 shows
	 * index 1 as "2/3"; deleting index 0 stays on 0.
	 */
	private void deleteImage(){
		int index = viewPager.getCurrentItem();
		adapter.remove(index);
		viewPager.setAdapter(null);
		viewPager.setAdapter(adapter);
		if(index > 0){
			index--;
		}
		
		viewPager.setCurrentItem(index);
		setTitleNum(index);
	}

	/**
	 * Offers a single "save" menu item. The Handler is created when this builder is created, which
	 * is in initData on the main thread, so the toasts posted from the save thread run on that
	 * thread.
	 */
	static Builder getDefaultBuilder(final Context context) {
		return new Builder() {
			private Handler handler = new Handler();
			private BuilderContext builderContext;
			
			@Override
			public void setBuilderContext(BuilderContext builderContext) {
				this.builderContext = builderContext;
			}

			@Override
			public boolean hasMenu() {
				return true;
			}

			@Override
			public MenuOnClickListener getMenuClickListener() {
				return new MenuOnClickListener() {

					@Override
					public void onClick(int actionId) {
						// 101 is the actionId that getMenuItems gives the save item.
						if (actionId == 101) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									saveImage();
								}
							}).start();
							
						}

					}
				};
			}

			// Needs an SD card. The file name is the MD5 of the URL plus its extension, so the
			// same image always maps to the same file; an existing copy is deleted first and is
			// overwritten. If that delete fails, the save stops.
			void saveImage(){
				if (!com.sylarix.common.io.FileUtils.checkSDCardExists()) {
					showToast(context.getString(R.string.insert_sdcard));
					return ;
				}
				// builderContext is set in initData, before the menu can be shown.
				final Context currentContext = builderContext.getContext();
				String oriImageUrl = builderContext.getCurImageUrl();
				String filename = MD5Helper.md5(oriImageUrl)
						+ com.sylarix.common.io.FileUtils.getExtension(oriImageUrl);
				File targetFile = new File(com.sylarix.common.io.FileUtils.getImageDataDir(),
						filename);
				if (targetFile.exists()) {
					if (!targetFile.delete()) {
						showToast(currentContext.getString(R.string.img_exists_del_fail));
						return ;
					}
				}
				// A loaded address is copied from the image loader's disk cache, a local path as it is.
				File cached = ImageLoaderUtils.getNoClipDiskCacheFile(oriImageUrl);
				// Copies from the cache file when it exists; otherwise it treats the URL itself as
				// a file path.
				boolean bSuc = com.sylarix.common.io.FileUtils.copyFile(
						cached.exists() ? cached.getPath() : oriImageUrl, targetFile.getPath());

				if (bSuc) {
					showToast(currentContext.getString(R.string.img_save_success,
							targetFile.getParent()));
				} else {
					showToast(currentContext.getString(R.string.img_save_fail));
				}
			}
			
			// saveImage runs on a worker thread, so the toast is posted to the Handler instead of
			// being shown directly.
			void showToast(final String toast){
				handler.post(new Runnable() {
					@Override
					public void run() {
						CustomedToast.info(toast);
					}
				});
			}
			
			@Override
			public List<MenuItem> getMenuItems() {
				List<MenuItem> menuItems = new ArrayList<MenuItem>();
				MenuItem saveItem = new MenuItem();
				saveItem.actionId = 101;
				saveItem.titleId = R.string.save;
				menuItems.add(saveItem);
				return menuItems;
			}

			@Override
			public void onActivityFinish() {

			}

			// Returns a new loader on each call; initData calls this once.
			@Override
			public ImageLoader getImageLoader() {
				return new UrlImageLoader(context);
			}
		};
	}

	/**
	 * Creates the named class through its no-argument constructor. On a missing class or a failed
	 * instantiation it returns false with builder unset, so initData falls back to the default
	 * builder.
	 */
	private boolean initBuilder(String className) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Builder> cls = (Class<? extends Builder>) Class.forName(className);
			builder = cls.newInstance();
			return true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The popup is built on first use only, so menu items and the click listener are taken from
	 * the builder once and reused afterwards.
	 */
	void showMenu() {
		if (popupMenu == null) {
			popupMenu = new PopupMenu();
			popupMenu.initMenu(getApplicationContext(), builder.getMenuItems(), true);
			popupMenu.setOnClickListener(builder.getMenuClickListener());
			popupMenu.buildInActivity(this, true);
		} else {
			popupMenu.show();
		}
	}
	@Override
	public void onBackPressed() {
		// An open popup gets the back key first; the activity closes only if the popup does not
		// consume it.
		if (popupMenu == null || !popupMenu.handleBackKeyPressed()) {
			super.onBackPressed();
		}

	}

	@Override
	public void finish() {
		builder.onActivityFinish();
		super.finish();
	}

	/**
	 * Holds its own list of URLs, which is the pager's count. Likes, video types and ids are read
	 * from the activity's fields by position.
	 */
	private class ImageViewAdapter extends PagerAdapter {

		/**
		 * Overwritten for each page built; each like icon keeps its own instance as its click
		 * listener.
		 */
		private ImageListener imageListener;
		private final LayoutInflater layoutInflater;
		private final View titleBar;
		private ImageLoader loader;

		ImageViewAdapter(Context context, View titleBar) {
			layoutInflater = LayoutInflater.from(context.getApplicationContext());
			this.titleBar = titleBar;
		}

		private List<String> images;

		/**
		 * Copies the array into a mutable list so that remove can shorten it.
		 */
		public void init(String[] images, ImageLoader loader) {
			this.loader = loader;
			this.images = new ArrayList<String>(images.length);
			for (String image : images) {
				this.images.add(image);
			}
		}

		/**
		 * Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages,
		 * so they re-read the shifted lists.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return this.images.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.item_image_preview,
					container, false);
			view.requestDisallowInterceptTouchEvent(true);
			// likeCurImage finds the shown page by its position
			view.setTag(position);
			GestureImageView imageview = (GestureImageView) view.findViewById(R.id.image);
			View progress = view.findViewById(R.id.progress);
			LinearLayout fr_bg = (LinearLayout) view.findViewById(R.id.fr_bg);
			ImageView iv_like = (ImageView) view.findViewById(R.id.iv_like);             //点赞的icon
			TextView tv_like_cnt = (TextView) view.findViewById(R.id.tv_like_cnt);     //点赞数量

			/**
			 * 这里有点赞
			 */
			
			if(showDelete){
				fr_bg.setVisibility(View.GONE);
			}else{
				fr_bg.setVisibility(View.VISIBLE);
			}
			
			//这里是从另外的界面直接出来的情况，，这里也没有判断是否来自 个人信息里，所以都进这里初始化了一些数据
			if(likes != null && likes.length > position){
				// If the arrays are shorter than position, the values from the previously built
				// page are kept.
				like = likes[position];
			}
			if(like_cnts != null && like_cnts.length > position){
				likeCnt = like_cnts[position];
			}

			// The like bar ends up visible only when likes are on and deleting is off, because the
			// showDelete branch above already hid it.
			if(!showLike){
				fr_bg.setVisibility(View.GONE);
			}else{
				if("y".equals(like)){
					iv_like.setImageResource(R.drawable.image_like_on);
				}else{
					iv_like.setImageResource(R.drawable.image_like_off);
				}
				tv_like_cnt.setText(likeCnt+"");
				// Each page's listener gets its own copy of the flag and count, so a toggle on one
				// page does not change the others.
				imageListener = new ImageListener(position, tv_like_cnt, iv_like, likeCnt, like);
				iv_like.setOnClickListener(imageListener);
			}
			type = null;
			
			
			
			/**
			 * 这里有视频标识
			 */
			
			ImageView img_video = (ImageView) view.findViewById(R.id.img_video);   //视频标识
			
			video_img_type = null;
			// This value is replaced just below: a page counts as a video only if its video URL is
			// non-empty.
			if(video_type != null && video_type.size() > position){
				video_img_type = video_type.get(position);
			}
			
			
			//这里是从另外的界面直接出来的情况，，这里也没有判断是否来自 个人信息里，所以都进这里初始化了一些数据，这里是list 在前一个界面点击的position 从而拿到video集合中相对应的位置
			final String[] video_urls = showDelete ? video_path.toArray(new String[video_path.size()]) : getIntent().getStringArrayExtra("extra_video_url");    //视频播放路径video 的下标
			// In delete mode the URLs come from the shrinking video_path list, otherwise from the
			// intent. With URLs {null, v}, page 0 is a picture, page 1 is a video, and any page
			// beyond the array is a picture.
			if(video_urls != null && video_urls.length > position){
				 video_url = video_urls[position];
				if(!StringUtil.isEmpty(video_url)){
					video_img_type = "video";
				}else{
					video_img_type = "pic";
				}
				
			}else{
				video_img_type = "pic";
			}
			
			if(!"video".equals(video_img_type)){
				img_video.setVisibility(View.GONE);
			}else{
				img_video.setVisibility(View.VISIBLE);
			}
			
			// The page is attached before the load starts, so its progress view is on screen while
			// the image loads.
			container.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			loader.loadImage(images.get(position), imageview, progress, position);
			
			// The tap handler uses the URL array captured when this page was built and only opens
			// the player when that page has a video URL.
			imageview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					/**
					 * 播放视频点击事件
					 */
					//这里是从另外的界面直接出来的情况，，这里也没有判断是否来自 个人信息里，所以都进这里初始化了一些数据，这里是list 在前一个界面点击的position 从而拿到video集合中相对应的位置
					if(video_urls != null && video_urls.length > position){
						video_url = video_urls[position];
						if(!StringUtil.isEmpty(video_url)){
							video_img_type = "video";
						}else{
							video_img_type = "pic";
						}
						
					}else{
						video_img_type = "pic";
					}
					
					
					if("video".equals(video_img_type)){
						if(video_urls != null && video_urls.length > position){
							 video_url = video_urls[position];
						}
						// Cover URLs follow the same source rule as video URLs: the editable list
						// in delete mode, otherwise the intent.
						final String[] image_urls = showDelete ? cover_path.toArray(new String[cover_path.size()]) : getIntent().getStringArrayExtra("extra_image_url");    //视频图片作用图 下标
						if(image_urls !=null && image_urls.length > position){
							image_url = image_urls[position];
						}
						
						PlayVideoParam param = new PlayVideoParam();
						param.setVideo_url(video_url);
						param.setImage_url(image_url);
						FlowController.launchPage(ImagePreviewActivity.this, ActivityType.video_player, param);
						video_img_type = null;      
					}
					
				}
			});

			return view;
		}
		/**
		 * Toggles the icon and count at once, then sends LikeAction. The display is not rolled
		 * back if the request fails; a PicEvent is posted only on success.
		 */
		public class ImageListener implements View.OnClickListener {
			private ImageView iv_like;
			private int position;
			private TextView tv_like_cnt;
			private int like_cnt;
			private String like;
			public ImageListener(int position,TextView tv_like_cnt,ImageView iv_like,int like_cnt ,String like) {
				this.iv_like = iv_like;
				this.position = position;
				this.tv_like_cnt = tv_like_cnt;
				this.like_cnt = like_cnt;
				this.like = like;
			}

			@Override
			public void onClick(View v) {
				// If ids is missing or too short, the id from an earlier click is used.
				if(ids != null && ids.length > position){
					id = ids[position];
				}
				// Example: a page liked with count 5 switches to "n" and 4; tapping again gives
				// "y" and 5.
				if("y".equals(like)){
					iv_like.setImageResource(R.drawable.image_like_off);
					like="n";
					like_cnt--;
				}else{
					iv_like.setImageResource(R.drawable.image_like_on);
					like="y";
					like_cnt++;
				}
				tv_like_cnt.setText(like_cnt+"");
				
				/**
				 * 调接口的内容
				 */
				LikeAction likeAction = new LikeAction(id);
				likeAction.setCallback(new BaseAction.Callback() {
					
					@Override
					public void onReturn(BaseAction action) {
						if(action.isSuccess()){
							EventBus.getDefault()
							.post(new PicEvent());
						}
					}
				}).enquene(ImagePreviewActivity.this);
			}
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public String getImageUrl(int index) {
			return images.get(index);
		}


		/**
		 * Ignores an index past the end instead of throwing.
		 */
		public void remove(int index){
			if(images.size()>index){
				images.remove(index);
			}
		}
	}

	/**
	 * Each request carries a Holder and the page index in a map. The callback shows the bitmap and
	 * hides the progress view only when the holder's index equals the index stored with the
	 * request.
	 */
	public static class UrlImageLoader implements ImageLoader {

		public static class Holder {
			volatile int index;
			GestureImageView image;
			View progressBar;
		}

		private final AsyncBitmap loader;

		public UrlImageLoader(Context context) {
			// Bitmap passed to AsyncBitmap, decoded once per loader from the large load-error
			// drawable.
			loader = new AsyncBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.image_load_error_big));
			loader.setExecuteCustom(new ExecuteCustom() {

				@Override
				public void doExecute(ImageView imageView, Bitmap bitmap, Map<String, Object> extData) {
					// Requests made without extra data are ignored here.
					if (extData == null) {
						return;
					}
					Holder holder = (Holder) extData.get("holder");
					int index = (Integer) extData.get("index");
					if (holder.index == index) {                  //判断滑动和点击的是不是一张图片
						holder.image.setBitmap(bitmap);           //显示图片
						holder.image.invalidate();                //图片重绘
						holder.progressBar.setVisibility(View.GONE);
						holder.image.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		@Override
		public void loadImage(String url, GestureImageView view, View progressBar, int index) {
			// A new Holder per request. The progress view stays visible and the image hidden and
			// reset until the callback succeeds.
			Holder holder = new Holder();
			holder.index = index;               //拿到（点击，滑动）操作 图片下标
			holder.progressBar = progressBar;   
			holder.image = view;
			holder.progressBar.setVisibility(View.VISIBLE);   //加载条
			holder.image.setVisibility(View.GONE);            //图片
			holder.image.reset();

			Map<String, Object> data = new HashMap<String, Object>();
			data.put("holder", holder);          //容器
			data.put("index", index);            //图片下标
			loader.loadBitmap(url, holder.image, data);

		}
	}

	/**
	 * initData calls setBuilderContext before any other use. A Builder named through the intent is
	 * created with Class.newInstance, so it needs a no-argument constructor it can reach.
	 */
	public interface Builder {
		void setBuilderContext(BuilderContext builderContext);
		boolean hasMenu();
		MenuOnClickListener getMenuClickListener();
		List<MenuItem> getMenuItems();
		void onActivityFinish();
		ImageLoader getImageLoader();
	}

	public static interface ImageLoader {
		/**
		 * index is the pager position and comes back with the result, so the result can be matched
		 * to its request.
		 */
		void loadImage(String url, GestureImageView view, View progressBar, int index);
	}

	
	/**
	 * Lets a Builder act on the page being shown without holding the activity's views.
	 */
	public static interface BuilderContext {
		String getCurImageUrl();
		Context getContext();
		/** Clicks the shown page's like button. */
		void likeCurImage();
	}

	@Override
	public ActivityType getType() {
		return ActivityType.image_preview;
	}

}

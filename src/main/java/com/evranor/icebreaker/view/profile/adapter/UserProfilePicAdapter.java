/*
 * Shows a profile's pictures and videos as rows of three square cells; when self is set, cell 0
 * becomes an add cell that starts the upload flow. getCount and getView work in cell indices,
 * where the owner's cell k shows data item k-1, and each cell stores its index in its tag for
 * pickClickListener. Tapping a picture fills the shared PicParam and opens ImagePreviewActivity;
 * tapping the add cell runs showMenus, showPhotoSelectMenu and possibly wantPhoto, which share
 * isFirst, count and photo_video before a pick page is launched. setSelf and setIconWidth must be
 * called before rows are built, since both are read while laying out and binding cells.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OnSweetClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.PicParam;
import com.evranor.icebreaker.flow.PickPhotoParam;
import com.evranor.icebreaker.flow.PickVideoParam;
import com.evranor.icebreaker.flow.VideoParam;
import com.evranor.icebreaker.remote.action.picture.ViewPictureAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.PicData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseDialogFragment;
import com.evranor.icebreaker.view.base.MenuItemFragment;
import com.evranor.icebreaker.view.common.ImagePreViewBuilder;
import com.evranor.icebreaker.view.common.ImagePreviewActivity;
import com.evranor.icebreaker.view.profile.UserProfileActivity;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.view.SimpleMenuGroup;

import java.util.ArrayList;
import java.util.List;

public class UserProfilePicAdapter extends BaseAdapter {
	private final String TAG = UserProfilePicAdapter.class.getSimpleName();
	/**
	 * Replaced with a new instance each time getView creates a row view, and filled by
	 * pickClickListener just before a preview opens.
	 */
	private PicParam param;
	private VideoParam videoParam;
	private boolean self;
	/**
	 * -1 equals LinearLayout.LayoutParams.MATCH_PARENT, so cells built before setIconWidth is
	 * called get that instead of a fixed square size; the value is also passed as the thumbnail
	 * size.
	 */
	private int iconWidth = -1;
	List<PicData> data;
	private FragmentActivity context;
	/**
	 * Stays true until the user confirms the wantPhoto dialog; while true and pic_type is not "y",
	 * each pick goes through that dialog first.
	 */
	private boolean isFirst = true;
	private boolean isTure = false;
	/**
	 * Source chosen in the second menu, 0 for camera and 1 for album, handed to wantPhoto.
	 */
	private int count = 0;
	/**
	 * Media kind chosen in the first menu, 0 for photo and 1 for video, read by wantPhoto's
	 * confirm handler.
	 */
	private int photo_video = 0;

	public UserProfilePicAdapter(FragmentActivity context) {
		this.context = context;
		data = new ArrayList<PicData>();
	}

	public int getIconWidth() {
		return iconWidth;
	}

	public void setIconWidth(int iconWidth) {
		this.iconWidth = iconWidth;
	}

	public void setData(List<PicData> data) {
		// Keeps the caller's list reference, so later changes to that list appear on the next
		// redraw.
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Three cells per row; the owner gets an extra "add" cell in front
		int count = 0;
		if (this.data != null) {
			int dataSize = this.data.size();
			if (this.self) {
				dataSize++;
			}
			// Example: an owner with 4 pictures has 5 cells, 5 / 3 = 1 with remainder 2, so 2
			// rows; a visitor with 6 pictures gets exactly 2 rows. This local count hides the
			// field of the same name.
			count = dataSize / 3;
			if (dataSize % 3 != 0) {
				count++;
			}
		} else if (this.self){
			// With no list, the owner still gets one row holding the add cell.
			count = 1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new PicParam and VideoParam are made only when a row view is created; recycled
			// rows leave the latest ones in place.
			param = new PicParam();
			videoParam = new VideoParam();
			convertView = new LinearLayout(this.context);
			((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);
			convertView.setBackgroundDrawable(this.context.getResources().getDrawable(R.color.white));
			// This local param hides the PicParam field; each of the three inflated cells is sized
			// iconWidth square.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(this.iconWidth, this.iconWidth);
			View view;
			view = LayoutInflater.from(this.context).inflate(R.layout.user_picture_item_layout, parent, false);
			((LinearLayout) convertView).addView(view, param);
			view = LayoutInflater.from(this.context).inflate(R.layout.user_picture_item_layout, parent, false);
			((LinearLayout) convertView).addView(view, param);
			view = LayoutInflater.from(this.context).inflate(R.layout.user_picture_item_layout, parent, false);
			((LinearLayout) convertView).addView(view, param);
		}
		// Cell range for this row. Example: an owner with 4 pictures at row 1 gives cells 3 to 5;
		// the highest cell index is 4 (data 0 to 3 shifted by the add cell), so the range is
		// clamped to 3 to 4 and the third child is hidden.
		int firstDataIndex = position * 3;
		int lastDataIndex = firstDataIndex + 2;
		if (self) {
			int size = this.data == null ? 0 : this.data.size();
			if (lastDataIndex > size) {
				lastDataIndex = size;
			}
		} else {
			// For visitors, cell and data indices coincide, so the bound is size - 1.
			if (lastDataIndex > this.data.size() - 1) {
				lastDataIndex = this.data.size() - 1;
			}
		}
		this.initConvertView((ViewGroup) convertView, firstDataIndex, lastDataIndex);

		return convertView;
	}

	/**
	 * Binds children left to right for cells firstDataIndex to lastDataIndex; if the range is
	 * empty, as for a visitor with no data (last is -1), all three children are hidden.
	 */
	void initConvertView(ViewGroup convertView, int firstDataIndex, int lastDataIndex) {
		int mIndex = 0;
		int i = firstDataIndex;
		for (; i<=lastDataIndex; i++) {
			View view = convertView.getChildAt(mIndex);
			mIndex ++;
			this.initConvertItemView(view, i);
		}
		// Leftover children turn INVISIBLE rather than GONE so the filled cells keep their
		// columns.
		while (mIndex < 3) {
			convertView.getChildAt(mIndex).setVisibility(View.INVISIBLE);
			mIndex ++;
		}
	}

	/**
	 * Maps a cell index to a data index (one less for the owner) and binds either the add cell or
	 * a media cell, then makes the view visible and tags it with the cell index.
	 */
	void initConvertItemView(View view, int dataPosition) {
		int position = dataPosition;
		if (this.self) {
			position--;
		} else if (this.data == null || this.data.size() <= 0) {
			// For a visitor with no data the cell is left as it was.
			return;
		}
		if (dataPosition == 0 && this.self) {
			ImageView iv_pic_state = (ImageView) view.findViewById(R.id.user_picture_state);
			TextView tv_likeCnt = (TextView) view.findViewById(R.id.user_picture_support_num);
			iv_pic_state.setVisibility(View.GONE);
			tv_likeCnt.setVisibility(View.GONE);
			ImageView icon = (ImageView) view.findViewById(R.id.user_picture_icon);
			// The add cell's icon depends on the static pic_type of UserProfileActivity.
			if ("y".equals(UserProfileActivity.pic_type)) {
				icon.setImageResource(R.drawable.login_avatar);
			} else {
				icon.setImageResource(R.drawable.secret_photo);
			}
			icon.setScaleType(ImageView.ScaleType.CENTER);
			// Shares pickClickListener with unlocked cells; a tag of 0 with self set sends the tap
			// to showMenus.
			view.setOnClickListener(this.pickClickListener);
			view.setBackgroundColor(this.context.getResources().getColor(R.color.purple));
		} else {
			final PicData item = this.data.get(position);
			ImageView iv_is_video = (ImageView) view.findViewById(R.id.is_video);
			ImageView icon = (ImageView) view.findViewById(R.id.user_picture_icon);
			ImageView state = (ImageView) view.findViewById(R.id.user_picture_state);
			View lock = view.findViewById(R.id.user_picture_lock);
			TextView likeCnt = (TextView) view.findViewById(R.id.user_picture_support_num);
			icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A gray placeholder goes in first, so a recycled cell does not show the previous
			// image while the thumbnail loads.
			icon.setImageDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.gray)));

			ImageLoaderUtils.displayThumbnail(icon, item.url, this.iconWidth, this.iconWidth, 0, ImageLoaderUtils.ImageShape.rectangle);
			if ("video".equals(item.type)) {
				iv_is_video.setVisibility(View.VISIBLE);
			} else {
				iv_is_video.setVisibility(View.GONE);
			}
			// Locked items hide their like state, like count and video badge, and a tap opens a
			// purchase alert for this item's id instead of the preview.
			if ("y".equals(item.lock)) {
				state.setVisibility(View.GONE);
				lock.setVisibility(View.VISIBLE);
				iv_is_video.setVisibility(View.GONE);
				likeCnt.setVisibility(View.GONE);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertManager.getInstance().createBuyAlert(UserProfilePicAdapter.this.context, "pic", item.id);
					}
				});
			} else {
				state.setVisibility(View.VISIBLE);
				// The like count is shown only when above zero.
				if (item.likeCnt > 0) {
					likeCnt.setVisibility(View.VISIBLE);
					likeCnt.setText(String.valueOf(item.likeCnt));
				} else {
					likeCnt.setVisibility(View.GONE);
				}
				if ("y".equals(item.like)) {
					state.setImageResource(R.drawable.likeon);
				} else {
					state.setImageResource(R.drawable.entertainlike);
				}
				lock.setVisibility(View.GONE);
				view.setOnClickListener(this.pickClickListener);
			}
			// The white background resets the purple that a recycled add cell may carry.
			view.setBackgroundColor(this.context.getResources().getColor(R.color.white));
		}
		// A cell hidden by initConvertView for a shorter row is shown again here.
		view.setVisibility(View.VISIBLE);
		// The cell index, not the data index, is stored; pickClickListener undoes the owner's
		// shift of one.
		view.setTag(Integer.valueOf(dataPosition));
	}

	private View.OnClickListener pickClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads back the cell index set in initConvertItemView; for the owner, cell 0 is the
			// add cell and cell k maps to data k-1.
			int position = (int) v.getTag();
			if (position == 0 && self) {
				showMenus();
			} else {
				int start = 0;
				if (!self) {
					start = position;
				} else {
					start = position - 1;
				}
				// Writes into the PicParam created by the most recent row creation in getView.
				param.setLike(data.get(start).like);
				param.setLikeCnt(data.get(start).likeCnt);
				param.setId(data.get(start).id);
				param.setPicData(data.get(start));
				param.setVideoData(data.get(start).video);
				param.setVideo_img_type(data.get(start).type);
				String type = data.get(start).type;
				Intent intent;
				if (self) {
					// The preview gets the whole list and the start index; the owner passes true
					// and "n", while a visitor passes false and "y" and also reports the view
					// through viewPic.
					intent = ImagePreviewActivity.getIntent(context, data, start, ImagePreViewBuilder.class, true, "n");
				} else {
					intent = ImagePreviewActivity.getIntent(context, data, start, ImagePreViewBuilder.class, false, "y");
					// The id is turned into a Long through its string form, which throws
					// NumberFormatException for non-numeric text.
					viewPic(Long.valueOf(String.valueOf(data.get(start).id)));
				}
				// Request code 3; the result goes to the hosting activity's onActivityResult.
				UserProfilePicAdapter.this.context.startActivityForResult(intent, 3);

			}
		}
	};

	/**
	 * For pic_type "n", shows a one-time notice before the select menu; any other type goes
	 * straight to the menu.
	 */
	protected void showMenus() {
		boolean showSecretTip = false;
		if ("n".equals(UserProfileActivity.pic_type)) {
			showSecretTip = PreferencesAccessor.get("").getSavedBoolean("showSecretTip");
			if (!showSecretTip) {
				final SweetAlertDialog dialog = new SweetAlertDialog(this.context, 0);
				dialog.setContentText("私密相册只有好友或使用钻石才能查看。如果对方使用钻石查看,您可以获得5钻石奖励哟");
				dialog.setConfirmText("继续上传");
				dialog.setCancelText("取消");
				dialog.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						showPhotoSelectMenu();
						dialog.dismiss();
					}
				});
				dialog.setCancelClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
				// The flag is saved as soon as the notice is shown, so cancelling it still keeps
				// it from appearing again.
				PreferencesAccessor.get("").saveBoolean("showSecretTip", true);
			} else {
				showPhotoSelectMenu();
			}
		} else {
			showPhotoSelectMenu();
		}
	}

	/**
	 * Two-level menu: in the first, item 0 is photo, 1 is video and anything else closes; in the
	 * second, item 0 is camera, 1 is album and anything else closes. Each choice either goes
	 * through wantPhoto or launches the pick page directly.
	 */
	protected void showPhotoSelectMenu() {
		final MenuItemFragment fragment = MenuItemFragment.newInstance(
				"", this.context.getResources().getStringArray(R.array.select_photo_video_menus));
		fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
			@Override
			public void clickItem(int index) {
				if (index == 0) {
					fragment.dismiss();
					final MenuItemFragment photo_fragment = MenuItemFragment.newInstance(
							"", UserProfilePicAdapter.this.context.getResources().getStringArray(R.array.select_photo_menus));
					photo_fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
						@Override
						public void clickItem(int index) {
							if (index == 0) {
								photo_fragment.dismiss();
								// The confirmation step applies only while isFirst holds and
								// pic_type is not "y"; otherwise the camera page opens at once.
								if (isFirst) {
									if (!"y".equals(UserProfileActivity.pic_type)) {
										// index is 0 in this branch, so count records the camera
										// source for wantPhoto.
										count = index;
										photo_video = 0;
										wantPhoto(count);
									} else {
										FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_photo,
												PickPhotoParam.fromCamera());
									}
								} else {
									FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_photo,
											PickPhotoParam.fromCamera());
								}
							} else if (index == 1) {
								photo_fragment.dismiss();
								if (isFirst) {
									if (!"y".equals(UserProfileActivity.pic_type)) {
										count = index;
										photo_video = 0;
										wantPhoto(count);
									} else {
										FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_photo,
												PickPhotoParam.fromAlbum());
									}
								} else {
									FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_photo,
											PickPhotoParam.fromAlbum());
								}
							} else {
								photo_fragment.dismiss();
							}
						}
					});
					showFrgmtDlg(photo_fragment);
				} else if (index == 1) {
					fragment.dismiss();
					final MenuItemFragment video_fragment = MenuItemFragment.newInstance(
							"", UserProfilePicAdapter.this.context.getResources().getStringArray(R.array.select_video_menus));
					video_fragment.setSimpleMenuItemClick(new SimpleMenuGroup.SimpleMenuItemClick() {
						@Override
						public void clickItem(int index) {
							// The video menu is dismissed up front, so the dismiss calls later in
							// this handler repeat it.
							video_fragment.dismiss();
							if (index == 0) {
								if (isFirst) {
									if (!"y".equals(UserProfileActivity.pic_type)) {
										count = index;
										photo_video = 1;
										wantPhoto(count);
									} else {
										FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_video,
												PickVideoParam.fromCamera());
									}
								} else {
									FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_video,
											PickVideoParam.fromCamera());
								}
							} else if (index == 1) {
								video_fragment.dismiss();
								if (isFirst) {
									if (!"y".equals(UserProfileActivity.pic_type)) {
										count = index;
										photo_video = 1;
										wantPhoto(count);
									} else {
										FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_video,
												PickVideoParam.fromAlbum());
									}
								} else {
									FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_video,
											PickVideoParam.fromAlbum());
								}
							} else {
								video_fragment.dismiss();
							}
						}
					});
					showFrgmtDlg(video_fragment);
				} else {
					fragment.dismiss();
				}
			}
		});
		showFrgmtDlg(fragment);
	}

	/**
	 * Shows the dialog fragment under the tag "dialog" with a fresh transaction from the
	 * activity's support fragment manager.
	 */
	protected void showFrgmtDlg(BaseDialogFragment frgmt) {
		FragmentTransaction ft = this.context.getSupportFragmentManager().beginTransaction();
		frgmt.show(ft, "dialog");
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	/**
	 * Asks for confirmation, then launches the page for source num and kind photo_video: (0,0)
	 * camera photo, (1,0) album photo, (0,1) camera video, (1,1) album video.
	 */
	public void wantPhoto(final int num) {
		SweetAlertDialog pDialog = new SweetAlertDialog(this.context, 4);
		pDialog.setContentText(this.context.getResources().getString(R.string.photo_secret));
		pDialog.setCancelable(true);
		pDialog.setCancelText("取消");
		pDialog.setConfirmText(this.context.getResources().getString(R.string.photo_yes));
		pDialog.setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Cleared only on confirm; cancelling leaves isFirst true, so the next pick asks
				// again.
				isFirst = false;
				if (num == 0 && photo_video == 0) {
					FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_photo,
							PickPhotoParam.fromCamera());
				} else if (num == 1 && photo_video == 0) {
					FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_photo,
							PickPhotoParam.fromAlbum());
				} else if (num == 0 && photo_video == 1) {
					FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_video,
							PickVideoParam.fromCamera());
				} else if (num == 1 && photo_video == 1) {
					FlowController.launchPage(UserProfilePicAdapter.this.context, ActivityType.pick_video,
							PickVideoParam.fromAlbum());
				}
				sweetAlertDialog.dismissWithAnimation();
			}
		});
		pDialog.show();

	}

	/**
	 * Sends a view report for picId; the callback ignores the reply.
	 */
	private void viewPic(Long picId) {
		ViewPictureAction viewPictureAction = new ViewPictureAction(picId);
		viewPictureAction.setCallback(new BaseAction.Callback() {
			@Override
			public void onReturn(BaseAction action) {

			}
		}).enquene(null);
	}
}

/*
 * Displays one chat message by switching visibility among three child views of an inflated layout.
 * Plain or mixed text with inline emoji pictures goes to a TextView, a static emoji image to an
 * ImageView, and an animated emoji to a GifMovieView. The isleftview attribute chooses the left or
 * right layout at construction. loadDefaultFaceView and loadDefaultTextView set placeholder
 * states, while showFaceMessage and showMixedMessage fill in content. showFaceMessage attaches
 * ImageClickListener and GifClickListener built from this view and the Emoji.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.bitmap.BitmapCreate;
import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.baseframe.utils.StringUtils;
import com.ixdetec.bqmmsdk.ResourceUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.ui.store.EmojiDetail;
import com.thirdparty.bumptech.glide.Glide;

import java.util.List;

public class BQMMMessageView extends RelativeLayout {
	private TextView mTextView;
	private ImageView mImageView;
	private GifMovieView mGifView;
	Context mContext;
	/**
	 * Chooses which layout is inflated; only read during construction.
	 */
	private volatile boolean mIsLeftView = false;
	/**
	 * Pixel size of inline emoji bitmaps in mixed messages: 26dp converted to pixels, unless
	 * replaced through setBQMMMessageEmojiSize.
	 */
	private int mEmojiSize;
	/**
	 * Reads isleftview before inflating because that flag fixes the layout. Styleables, layouts
	 * and ids are all looked up by name through ResourceUtils.
	 */
	public BQMMMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceUtils.getStyleable(context, "styleable", "BQMMMessageView"));
		mIsLeftView = a.getBoolean(ResourceUtils.getResId(context, "styleable", "BQMMMessageView_isleftview"), false);
		a.recycle();
		mContext = context;
		if (mIsLeftView) {
			LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "bqmm_message_view_left"), this, true);
		} else {
			LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "bqmm_message_view_right"), this, true);
		}
		// The show and placeholder methods use these views without null checks, so both layouts
		// need all three ids.
		mTextView = (TextView) findViewById(ResourceUtils.getResId(context, "id", "bqmm_message_tv"));
		mImageView = (ImageView) findViewById(ResourceUtils.getResId(context, "id", "bqmm_message_img"));
		mGifView = (GifMovieView) findViewById(ResourceUtils.getResId(context, "id", "bqmm_message_gif"));
		mEmojiSize = DensityUtils.dip2px(context, 26f);
	}

	public BQMMMessageView(Context context) {
		// Without attributes, mIsLeftView stays false and the right layout is inflated.
		super(context);
		initViews(context);
	}

	/**
	 * Does the same inflation and lookups as the attribute constructor, without reading
	 * attributes.
	 */
	private void initViews(Context context) {
		mContext = context;
		if (mIsLeftView) {
			LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "bqmm_message_view_left"), this, true);
		} else {
			LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "bqmm_message_view_right"), this, true);
		}
		mTextView = (TextView) findViewById(ResourceUtils.getResId(context, "id", "bqmm_message_tv"));
		mImageView = (ImageView) findViewById(ResourceUtils.getResId(context, "id", "bqmm_message_img"));
		mGifView = (GifMovieView) findViewById(ResourceUtils.getResId(context, "id", "bqmm_message_gif"));
		mEmojiSize = DensityUtils.dip2px(context, 26f);
	}

	/**
	 * Reads isleftview with false as the default.
	 */
	private void readStyle(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceUtils.getStyleable(context, "styleable", "BQMMMessageView"));
		mIsLeftView = a.getBoolean(ResourceUtils.getResId(context, "styleable", "BQMMMessageView_isleftview"), false);
		a.recycle();
	}

	/**
	 * Opens EmojiDetail with the Emoji put in as a Serializable extra under the key Emoji_Detail.
	 */
	private static void startEmojiDetail(Context context, Emoji emoji) {
		Intent intent = new Intent(context, EmojiDetail.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Emoji_Detail", emoji);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void setImageView(ImageView imageView) {
		this.mImageView = imageView;
	}

	private void setTextView(TextView textView) {
		this.mTextView = textView;
	}

	private void setGifView(GifMovieView gifView) {
		this.mGifView = gifView;
	}

	/**
	 * 
	 * 返回动态表情显示view
	 * @return GifMovieView
	 *     返回动态表情显示view
	 */
	public GifMovieView getmGifMovieView() {
		return mGifView;
	}
	
	/**
	 * 
	 * 返回静态表情显示view
	 * @return ImageView
	 *     返回静态表情显示view
	 */
	public ImageView getmImageView() {
		return mImageView;
	}
	
	/**
	 * 
	 * 返回文本消息和混合消息显示view
	 * @return TextView
	 *     返回文本消息和混合消息显示view
	 */
	public TextView getmTextView() {
		return mTextView;
	}

	/**
	 * 
	 * 加载占位图 当表情信息被加载时，ImageView(mImageView)首先显示Emoji_loading.gif
	 * 
	 */
	public void loadDefaultFaceView() {
		mTextView.setVisibility(View.GONE);
		mImageView.setVisibility(View.VISIBLE);
		Glide.with(getContext()).load(ResourceUtils.getResId(getContext(), "drawable", "bqmm_emoji_loading")).into(mImageView);
		mGifView.setVisibility(View.GONE);
		// Clicks stay off on both emoji views until showFaceMessage turns them back on.
		mImageView.setClickable(false);
		mGifView.setClickable(false);
	}

	/**
	 * 
	 * 加载占位图 当文本信息或混合消息信息被加载时，TextView(mTextView)显示空白
	 * 
	 */
	public void loadDefaultTextView() {
		mTextView.setVisibility(View.VISIBLE);
		mImageView.setVisibility(View.GONE);
		mGifView.setVisibility(View.GONE);
		mTextView.setText("");
	}

	/**
	 * Only unitSize is stored, and it is used as the pixel width and height of inline emoji
	 * bitmaps; unit is not read.
	 */
	public void setBQMMMessageEmojiSize(int unit, int unitSize) {
		mEmojiSize = unitSize;
	}

	/**
	 * 
	 * 显示一个或多个表情,多个表情时仅显示第一个表情.
	 * @param dataSet 表情的信息（来自sdk）
	 */
	public void showFaceMessage(List<Emoji> dataSet) {
		// A null or empty list, a first element that is not an Emoji, or a null or empty guid
		// loads the failure drawable into mImageView without changing which views are visible.
		if (dataSet != null && dataSet.size() > 0) {
			Object object = dataSet.get(0);
			if (object instanceof Emoji) {
				Emoji emoji = (Emoji) object;
				if (emoji.getGuid() != null && !emoji.getGuid().equals("")) {
					// The main image's extension picks the view: .png goes to the ImageView
					// through Glide with a loading placeholder, and .gif goes to the GIF view. Any
					// other extension changes neither view but still gets click handling below.
					if (emoji.getMainImage().endsWith(".png")) {
						mImageView.setVisibility(View.VISIBLE);
						mGifView.setVisibility(View.GONE);
						Glide.with(getContext()).load(emoji.getMainImage()).placeholder(ResourceUtils.getResId(getContext(), "drawable", "icon_emoticon_loading")).into(mImageView);
					} else if (emoji.getMainImage().endsWith(".gif")) {
						mImageView.setVisibility(View.GONE);
						mGifView.setVisibility(View.VISIBLE);
						// A local file path is used when set; otherwise the GIF view gets the main
						// image string after StringUtils.decodestr.
						if (emoji.getPathofImage() != null && !emoji.getPathofImage().equals("")) {
							mGifView.setMovieResourceByUri(emoji.getPathofImage());
						} else {
							mGifView.setResource(StringUtils.decodestr(emoji.getMainImage()));
						}
					}
					// Both views are made clickable for this emoji, whichever one is visible.
					mGifView.setClickable(true);
					mImageView.setClickable(true);
					mImageView.setOnClickListener(new ImageClickListener(this, emoji));
					mGifView.setOnClickListener(new GifClickListener(this, emoji));
				} else {
					Glide.with(getContext()).load(ResourceUtils.getResId(getContext(), "drawable", "bqmm_emoji_loadfail")).into(mImageView);
				}
			} else {
				Glide.with(getContext()).load(ResourceUtils.getResId(getContext(), "drawable", "bqmm_emoji_loadfail")).into(mImageView);
			}
		} else {
			Glide.with(getContext()).load(ResourceUtils.getResId(getContext(), "drawable", "bqmm_emoji_loadfail")).into(mImageView);
		}
	}

	
	/**
	 * 显示混合/文本消息
	 * @param dataSet 消息的设置列表
	 *     List<Object>
	 *       返回混合消息列表的每一项应该是如下之一： Emoji,String
	 */
	public void showMixedMessage(List<Object> dataSet) {
		// A null list leaves the current text unchanged.
		if (dataSet != null) {
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
			for (int j = 0; j < dataSet.size(); j++) {
				// This is an exact class match, so an Emoji subclass would be appended as its
				// toString text.
				if (dataSet.get(j).getClass().equals(Emoji.class)) {
					Emoji emoji = (Emoji) dataSet.get(j);
					// For example, text "Hi " followed by an emoji with code smile builds "Hi
					// [smile]", and the image span covers positions 3 to 10, the seven characters
					// of "[smile]".
					String emoCode = "[" + emoji.getEmoCode() + "]";
					mSpannableStringBuilder.append(emoCode);
					// Here the guid is compared with the literal string "null". When the check
					// fails, the bracketed code stays as plain text.
					if (emoji.getGuid() != null && !emoji.getGuid().equals("null")) {
						try {
							Bitmap imgbitmap;
							// The thumbnail is decoded from its file at mEmojiSize square. Any
							// exception is printed, and the code is left as text with no image.
							imgbitmap = BitmapCreate.bitmapFromFile(emoji.getPathofThumb(), mEmojiSize, mEmojiSize);
							mSpannableStringBuilder.setSpan(new ImageSpan(getContext(), imgbitmap),
									mSpannableStringBuilder.length() - emoCode.length(),
									mSpannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					mSpannableStringBuilder.append(dataSet.get(j).toString());
				}
			}
			mTextView.setText(mSpannableStringBuilder);
		}
	}
}

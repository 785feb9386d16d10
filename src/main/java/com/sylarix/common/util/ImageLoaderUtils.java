/*
 * Fetches pictures through the shared Universal Image Loader and either hands the decoded bitmap
 * to a listener or shows it in an ImageView. A url that does not start with http: is treated as a
 * name on the download host and gets that prefix. Urls on that host then get resize parameters for
 * the target size. A post-processor can reshape the bitmap according to ImageShape. The view path
 * runs displayThumbnail → displayImageView → displayBlurImageView, and showImage uses the view's
 * tag to remember which url it last requested.
 */
package com.sylarix.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.evranor.icebreaker.util.QiniuUpload;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoaderUtils {
	/**
	 * Shared by every options builder below; no shown code changes it, so bitmaps are always kept
	 * in the memory cache as well as on disk.
	 */
	private static boolean cacheInMemory = true;

	/**
	 * Listener-based load: rectangle, or any shape not matched below, adds no post-processor, so
	 * the listener gets the decoded bitmap unchanged.
	 */
	public static void loadImageBitmap(String url, int maxWidth, int maxHeight, final int radius, final ImageShape type, final ImageLoadingListener listener) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!url.startsWith("http:")) {
			url = (QiniuUpload.getDownloadUrl("http://img.photohost.example/") + url);
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// A zero size means the whole screen, so it is replaced here, before the url parameters
		// and the ImageSize are built from it.
		if (maxWidth == 0) {
			maxWidth = UiUtil.getScreenWidth();
		}
		if (maxHeight == 0) {
			maxHeight = UiUtil.getScreenHeight();
		}
		// The anonymous processors can only capture effectively final locals, hence these copies
		// of the adjusted sizes.
		final int newMaxWidth = maxWidth;
		final int newMaxHeight = maxHeight;
		url = parseQiNiuUrl(url, maxWidth, maxHeight);
		// RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes at a power-of-two
		// reduction toward the target size.
		DisplayImageOptions.Builder displayImageOption = new DisplayImageOptions.Builder()
		.cacheInMemory(cacheInMemory).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565);
		if (type == ImageShape.circle) {
			displayImageOption = displayImageOption.postProcessor(new BitmapProcessor() {

				@Override
				public Bitmap process(Bitmap source) {
					return source != null?ImageUtils.toCirlceBitmapWithBorder(source, 0):null;
				}
			});
		} else if (type == ImageShape.boundedRectangle) {
			displayImageOption = displayImageOption.postProcessor(new BitmapProcessor() {

				@Override
				public Bitmap process(Bitmap source) {
					return source != null?ImageUtils.toRoundCorner(source, radius):null;
				}
			});
		} else if (type == ImageShape.topBoundedRect){
			displayImageOption = displayImageOption.postProcessor(new BitmapProcessor() {

				@Override
				public Bitmap process(Bitmap source) {
					// If toTopRoundCorner throws, the exception is ignored and the unshaped source
					// is returned.
					if (source != null) {
						try {
							source =  ImageUtils.toTopRoundCorner(source, newMaxWidth, newMaxHeight, radius);
						} catch (Exception e) {
						}
					}
					return source;
				}
			});
		}

		// The requested size, after zeros are replaced with the screen size, is the decode target
		// passed to the loader.
		ImageSize size = new ImageSize(maxWidth, maxHeight);
		imageLoader.loadImage(url, size, displayImageOption.build(), listener);
	}

	/**
	 * Same flow as loadImageBitmap, but the address comes from noClipUrl, the same function
	 * getNoClipDiskCacheFile uses to rebuild its cache key.
	 */
	public static void loadNoClipImageBitmap(String url, int maxWidth, int maxHeight, final int radius, final ImageShape type, final ImageLoadingListener listener) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (maxWidth == 0) {
			maxWidth = UiUtil.getScreenWidth();
		}
		if (maxHeight == 0) {
			maxHeight = UiUtil.getScreenHeight();
		}
		final int newMaxWidth = maxWidth;
		final int newMaxHeight = maxHeight;
		url = noClipUrl(url, maxWidth, maxHeight);
		DisplayImageOptions.Builder displayImageOption = new DisplayImageOptions.Builder()
		.cacheInMemory(cacheInMemory).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
		if (type == ImageShape.circle) {
			displayImageOption = displayImageOption.postProcessor(new BitmapProcessor() {

				@Override
				public Bitmap process(Bitmap source) {
					return source != null?ImageUtils.toCirlceBitmapWithBorder(source, 0):null;
				}
			});
		} else if (type == ImageShape.boundedRectangle) {
			displayImageOption = displayImageOption.postProcessor(new BitmapProcessor() {
				@Override
				public Bitmap process(Bitmap source) {
					return source != null?ImageUtils.toRoundCorner(source, radius):null;
				}
			});
		} else if (type == ImageShape.topBoundedRect){
			displayImageOption = displayImageOption.postProcessor(new BitmapProcessor() {

				@Override
				public Bitmap process(Bitmap source) {
					if (source != null) {
						try {
							source = ImageUtils.toTopRoundCorner(source, newMaxWidth, newMaxHeight, radius);
						} catch (Exception e) {
						}
					}
					return source;
				}
			});
		}


		ImageSize size = new ImageSize(maxWidth, maxHeight);
		imageLoader.loadImage(url, size, displayImageOption.build(), listener);
	}

	/**
	 * The address loadNoClipImageBitmap requests: a url not starting with http: is a file name on
	 * the download host.
	 */
	private static String noClipUrl(String url, int maxWidth, int maxHeight) {
		if (!url.startsWith("http:")) {
			url = (QiniuUpload.getDownloadUrl("http://img.photohost.example/") + url);
		}
		return parseNoClipQiNiuUrl(url, maxWidth, maxHeight);
	}

	/**
	 * The disk cache file of a picture that loadNoClipImageBitmap loaded at screen size; it does not
	 * exist for a picture never loaded.
	 */
	public static File getNoClipDiskCacheFile(String url) {
		// A picture loaded with sizes other than the screen's has a different url, so this lookup
		// does not match it.
		return ImageLoader.getInstance().getDiskCache().get(noClipUrl(url, UiUtil.getScreenWidth(), UiUtil.getScreenHeight()));
	}

	public static void saveImage(Context context, String url) {
	}

	/**
	 * Blocking download with no caching, so on Android it must run off the main thread. It returns
	 * null for a malformed url, an I/O failure or data BitmapFactory cannot decode.
	 */
	public static Bitmap returnBitmap(String url) {
		URL imageUrl = null;
		Bitmap bitmap = null;
		try {
			imageUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream and the connection are released on every path, including after a failed
			// connect or read.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Every display path treats rectangle like no shape at all: no post-processor is set for it.
	 */
	public enum ImageShape {
		circle, rectangle, boundedRectangle,topBoundedRect
	}

	public static void displayThumbnail(ImageView view, String url, int width,
			int height, int radius, ImageShape type) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!url.startsWith("http:")) {
			url = (QiniuUpload.getDownloadUrl("http://img.photohost.example/") + url);
		}
		// The trailing "?" steers parseQiNiuUrl into its thumbnail branch; for example name a.jpg
		// becomes …a.jpg?/thumbnail/100x100 when 100 dp is requested.
		if (!url.endsWith("?")) {
			url += "?";
		}

		displayImageView(view, url, width, height, radius, type);
	}

	public static void displayImageView(ImageView view, String url,
			int width, int height, int radius, ImageShape type) {
		displayBlurImageView(view, url, width, height, radius, type, false);
	}

	public static void displayImage(ImageView view, String url, int width, int height, int radius, ImageShape type) {
		displayImageView(view, url, width, height, radius, type);
	}

	public static void loadImage(ImageView view, String url, int width, int height, int radius, ImageShape type) {
		displayImageView(view, url, width, height, radius, type);
	}

	/**
	 * Loads without a view; the listener receives the shaped bitmap.
	 */
	public static void loadImage(String url, int maxWidth, int maxHeight, int radius, ImageShape type, ImageLoadingListener listener) {
		loadImageBitmap(url, maxWidth, maxHeight, radius, type, listener);
	}

	/**
	 * Shows an already loaded bitmap, fading it in, and keeps the url as the view's tag.
	 */
	public static void showImageWithFade(String url, ImageView view, Bitmap bitmap) {
		if (view == null || bitmap == null) {
			return;
		}
		view.setTag(url);
		view.setImageBitmap(bitmap);
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(500);
		view.startAnimation(fade);
	}

	/**
	 * The view's tag holds the url last requested for it and must be a String or null. A repeat
	 * call with the same url does nothing.
	 */
	public static void showImage(ImageView iv, String item, int width,
			int height, int radius, ImageShape type, int placeholderImg, boolean idle) {
		// Only in idle mode is a new url actually loaded; the tag is set first so a repeat call
		// while loading is skipped.
		if (idle) {
			if (!TextUtils.isEmpty(item)) {
				String avaterUrl = iv.getTag() == null ? null : (String) iv.getTag();
				if (item.equals(avaterUrl)) {
					return;
				} else {
					iv.setTag(item);
					displayThumbnail(iv, item, width, height, radius,
							type);
				}
			} else {
				iv.setImageResource(placeholderImg);
				iv.setTag(null);
			}
		} else {
			// When not idle, nothing is fetched: a different url shows the placeholder and clears
			// the tag, so the next idle call loads it.
			if (!TextUtils.isEmpty(item)) {
				String avaterUrl = iv.getTag() == null ? null : (String) iv.getTag();
				if (item.equals(avaterUrl)) {
					return;
				} else {
					iv.setImageResource(placeholderImg);
					iv.setTag(null);
				}
			} else {
				iv.setImageResource(placeholderImg);
				iv.setTag(null);
			}
		}
	}

	/**
	 * View-based load; isBlurred plays no part in the shown body.
	 */
	public static void displayBlurImageView(ImageView view, String url,
			int width, int height, final int radius, final ImageShape type, boolean isBlurred) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!url.startsWith("http:")) {
			url = (QiniuUpload.getDownloadUrl("http://img.photohost.example/") + url);
		}
		ImageLoader loader = ImageLoader.getInstance();
		// The aware object reports the caller's width and height, possibly 0, to the loader
		// instead of the view's measured size.
		SylarixImageAware imageAware = new SylarixImageAware(view, width, height);
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		.cacheInMemory(cacheInMemory).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565);

		// Captured before the zero substitution below, so the top-rounded processor receives the
		// caller's values, 0 included.
		final int requestedWidth = width;
		final int requestedHeight = height;

		if (type == ImageShape.circle) {
			builder.postProcessor(ImageLoaderPlugin.getInstance()
					.getCircleProcessor(url));
		} else if (type == ImageShape.boundedRectangle) {
			builder.postProcessor(ImageLoaderPlugin.getInstance()
					.getBoundedProcessor(url, radius));
		} else if (type == ImageShape.topBoundedRect) {
			builder = builder.postProcessor(new BitmapProcessor() {

				@Override
				public Bitmap process(Bitmap source) {
					return  source != null ? ImageUtils.toTopRoundCorner(source, requestedWidth, requestedHeight, radius) : null;
				}
			});
		}

		// Unlike the listener paths, the sizes go into the url converted by pixel2Dip; for example
		// a 0 width becomes the screen width and is then converted.
		if (width == 0) {
			width = UiUtil.getScreenWidth();
		}
		if (height == 0) {
			height = UiUtil.getScreenHeight();
		}

		url = parseQiNiuUrl(url, UiUtil.pixel2Dip(width), UiUtil.pixel2Dip(height));

		// Cancelling first keeps a recycled view from receiving the bitmap of a url it was earlier
		// asked to show.
		loader.cancelDisplayTask(view);
		loader.displayImage(url, imageAware, builder.build());
	}

	// Appends Qiniu thumbnail parameters to images hosted on the image server
	private static String parseQiNiuUrl(String url, int width, int height) {
		// Only urls containing the download address for the host get parameters; every other url
		// is returned unchanged.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		if (url.contains(QiniuUpload.getDownloadUrl("img.photohost.example"))) {
			// A url with "?" gets a thumbnail segment, e.g. x?/thumbnail/200x100. Otherwise a.jpg
			// becomes a.jpg?imageView2/1/w/200/h/100/format/webp.
			if (url.contains("?")) {
				url = url + "/thumbnail/" + width + "x"
						+ height;
			} else {
				url = url + "?imageView2/1/w/" + width
						+ "/h/" + height + "/format/webp";
			}
		}
		return url;
	}

	/**
	 * Identical to parseQiNiuUrl except for mode 4 instead of 1 in the imageView2 segment, so the
	 * two produce different addresses and cache keys for the same picture.
	 */
	private static String parseNoClipQiNiuUrl(String url, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		if (url.contains(QiniuUpload.getDownloadUrl("img.photohost.example"))) {
			if (url.contains("?")) {
				url = url + "/thumbnail/" + width + "x"
						+ height;
			} else {
				url = url + "?imageView2/4/w/" + width
						+ "/h/" + height + "/format/webp";
			}
		}
		return url;
	}

	/**
	 * Overrides only the reported size, so decode sizing follows the numbers given to
	 * displayBlurImageView.
	 */
	private static class SylarixImageAware extends ImageViewAware {
		int width;
		int height;

		public SylarixImageAware(ImageView imageView, int width, int height) {
			super(imageView);
			this.width = width;
			this.height = height;
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

	}
}

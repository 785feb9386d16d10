/*
 * Loads bitmaps into ImageViews from a URL or an absolute local path, backed by a static in-memory
 * LRU cache and an on-disk cache. loadBitmap only posts a message. The Handler, bound to the
 * thread that built this object, then shows a cached bitmap or the loading placeholder, and queues
 * one LoadJob per URL on a static two-thread pool. Each job posts itself back to the same Handler,
 * which gives the result, or the error bitmap, to each still-live view waiting on that URL. The
 * jobs, imageTargets and imageViews maps together record which view waits for which URL and which
 * job serves it.
 */
package com.sylarix.common.io;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.sylarix.common.util.ImageUtils;
import com.sylarix.common.util.MD5Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncBitmap {

	private static Context context;
	protected Bitmap errorBmp;
	protected Bitmap loadingBmp;

	private Handler handler;

	private boolean cacheByFile = true;
	private boolean cacheInMemory = true;

	/**
	 * Maps a URL to the job currently loading it. queueJob adds entries and onImageReturn removes
	 * them.
	 */
	private Map<String, Job> jobs = Collections.synchronizedMap(new HashMap<String, Job>());
	/**
	 * imageTargets holds each waiting view's latest request, and imageViews lists, per URL, the
	 * views to update when that URL's job returns. A waiting view is in both.
	 */
	private Map<ImageView, Parameter> imageTargets = Collections.synchronizedMap(
			new WeakHashMap<ImageView, Parameter>());
	private Map<String, ArrayList<WeakReference<ImageView>>> imageViews = Collections
			.synchronizedMap(new HashMap<String, ArrayList<WeakReference<ImageView>>>());

	private ExecuteCustom executeCustom;
	private ExecuteBitmap executeBitmap;
	private ExecuteOnError executeOnError;


	public AsyncBitmap() {
		initHandler();
	}

	public AsyncBitmap(Bitmap def) {
		initHandler();
		errorBmp = def;
		loadingBmp = def;
	}

	protected static class Parameter {
		private Map<String, Object> extData;
		private ImageView view;
		private String url;
		private int width;
		private int height;

		Parameter(ImageView view, String url, int width, int height, Map<String, Object> extData) {
			this.view = view;
			this.url = url;
			this.width = width;
			this.height = height;
			this.extData = extData;
		}
	}

	public void setExecuteCustom(ExecuteCustom executeCustom) {
		this.executeCustom = executeCustom;
	}

	public void loadBitmap(String url, ImageView imageView, Map<String, Object> extData) {
		loadBitmap(url, imageView, 0, 0, extData);
	}

	public void loadBitmap(String url, ImageView imageView, int width, int height, Map<String, Object> extData) {
		context = imageView.getContext().getApplicationContext();
		// Even the memory-cache lookup is deferred to the Handler, so all changes to the request
		// maps happen on the Handler's thread, in call order.
		Message msg = handler.obtainMessage(2);
		msg.obj = new Parameter(imageView, url, width, height, extData);
		msg.sendToTarget();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					onImageReturn((LoadJob)msg.obj);
				} else if (msg.what == 2) {
					loadBitmapImpl((Parameter)msg.obj);
				}
			}
		};
	}

	private void onImageReturn(LoadJob job) {
		Bitmap bitmap = job.bitmap;
		String url = job.url;

		// A cancelled job can finish after a newer job for the same URL was queued. Removing the
		// entry only when they match keeps the newer entry.
		Job newJob = jobs.get(url);
		if (job == newJob) {
			jobs.remove(url);
		}

		// Removing the list means a later request for this URL starts a new job instead of joining
		// one that has already finished.
		ArrayList<WeakReference<ImageView>> views = imageViews.remove(url);
		if (views != null) {
			Bitmap rbitmap = bitmap == null ? errorBmp : bitmap;
			for (WeakReference<ImageView> ref : views) {
				ImageView iv = ref.get();
				if (iv != null) {
					Parameter p = imageTargets.remove(iv);
					// The view may have been pointed at another URL since it was queued, so the
					// bitmap is applied only if its latest request is still for this URL.
					if (p != null && url.equals(p.url)) {
						setBitmapToImageView(iv, rbitmap, p);
					}
				}
			}
		}
	}

	private void loadBitmapImpl(Parameter param) {
		String url = param.url;
		ImageView imageView = param.view;

		cancelJobByImageView(imageView);
		Bitmap bitmap = getBitmapFromMemCache(url);
		if (bitmap != null) {
			setBitmapToImageView(imageView, bitmap, param);
		} else {
			imageTargets.put(imageView, param);
			// The placeholder is shown right away. The real bitmap arrives later through
			// onImageReturn.
			setBitmapToImageView(imageView, loadingBmp, param);
			queueJob(imageView, param);
		}
	}

	/**
	 * Detach the view from its previous request, cancelling the job when no other view waits for it.
	 * @param imageView
	 */
	private void cancelJobByImageView(ImageView imageView) {
		// First, cancel the pending jobs
		Parameter old = imageTargets.get(imageView);
		if (old != null) {
			// Cancel the pending job if it is about the old url we wanted to load.
			ArrayList<WeakReference<ImageView>> views = imageViews.get(old.url);
			if (views != null) {
				// alive counts the other live views still waiting. Cleared references are neither
				// counted nor removed.
				int alive = 0;
				for (Iterator<WeakReference<ImageView>> iter = views.iterator(); iter.hasNext(); ) {
					ImageView iv = iter.next().get();
					if (iv != null) {
						if (iv == imageView) {
							iter.remove();
						} else {
							alive++;
						}
					}
				}

				// Example: views A and B wait on url1. When A is reassigned, alive is 1 and the
				// job keeps running for B. When B is reassigned too, alive is 0 and the job is
				// cancelled.
				if (alive == 0) {
					Job oldJob = jobs.get(old.url);
					if (oldJob != null) {
						oldJob.cancel();
						// Dropping the view list makes the next request for old.url queue a fresh
						// job rather than wait on the cancelled one.
						imageViews.remove(oldJob.getUrl());
					}
				}
			}

			imageTargets.remove(imageView);
		}
	}

	/**
	 * A job is queued only when none for this url is pending; later views wait on the pending
	 * one.
	 */
	@SuppressLint("HandlerLeak")
	public void queueJob(ImageView imageView, Parameter param) {
		// url->imageviews Map is for processing in onImageReturn().
		ArrayList<WeakReference<ImageView>> views = imageViews.get(param.url);
		if (views != null) {
			views.add(new WeakReference<ImageView>(imageView));
			return;
		} else {
			ArrayList<WeakReference<ImageView>> newViews = new ArrayList<WeakReference<ImageView>>();
			newViews.add(new WeakReference<ImageView>(imageView));
			imageViews.put(param.url, newViews);
		}
		// Put the job in the map of queued urls
		LoadJob job = createLoadJob(handler, param.url, cacheInMemory, cacheByFile);
		jobs.put(param.url, job);
		// The pool is static, so jobs from every AsyncBitmap instance share its two threads.
		pool.execute(job);
	}

	protected LoadJob createLoadJob(Handler handler, String url, boolean memCache, boolean fileCache) {
		return new LoadJob(handler, url, memCache, fileCache);
	}

	private interface Job extends Runnable {
		/**
		 * Cancel loading.
		 */
		void cancel();

		/**
		 * Return job info.
		 */
		String getUrl();
	}

	protected static class LoadJob implements Job {
		protected Bitmap bitmap;
		protected String url;
		private Handler handler;
		private boolean memCache;
		private boolean fileCache;
		private File cacheFile;
		private volatile boolean isCanceled;

		protected LoadJob(Handler handler, String url, boolean memCache, boolean fileCache) {
			this.handler = handler;
			this.url = url;
			this.memCache = memCache;
			this.fileCache = fileCache;
			isCanceled = false;
		}

		@Override
		public void run() {
			// Cancellation is checked only here and before posting the result. A job cancelled
			// mid-download still does its work but posts nothing.
			if (isCanceled) {
				return;
			}

			if (memCache) {
				bitmap = getBitmapFromMemCache(url);
			}
			// tryLoadBitmap is a hook for subclasses. Returning true skips the local-file and
			// download branches. An absolute path is decoded in place, and anything else is
			// fetched.
			if (bitmap == null && !tryLoadBitmap(url)) {
				// Absolute paths are local files, anything else is downloaded.
				if (url.startsWith("/")) {
					loadLocalBitmap(url);
				} else {
					downloadBitmap();
				}
			}

			if (!isCanceled) {
				final Message message = Message.obtain();
				message.what = 1;
				message.obj = this;
				handler.sendMessage(message);
			}
		}

		@Override
		public void cancel() {
			isCanceled = true;
		}

		@Override
		public String getUrl() {
			return url;
		}

		protected void loadLocalBitmap(String url) {
			this.bitmap = ImageUtils.getBitmap(url, 1024 * 1024); //1MB
		}

		protected boolean tryLoadBitmap(String url) {
			return false;
		}

		protected void downloadBitmap() {
			// The cache file is named by the MD5 of the URL, so the same URL always maps to the
			// same file name.
			String fileName = MD5Helper.md5(url);
			cacheFile = null;
			if (fileCache) {
				cacheFile = new File(FileUtils.getImageDataDir(), fileName);
				if (cacheFile.exists()) {
					loadLocalBitmap(cacheFile.getAbsolutePath());
					if (bitmap != null) {
						if (memCache) {
							addBitmapToMemoryCache();
						}
						return;
					} else {
						// A cached file that fails to decode is deleted, and the image is
						// downloaded again below.
						cacheFile.delete();
					}
				}
			}

			// Data goes to a ".cache" temporary of this pool thread that is renamed to the final name
			// only after it decodes, so a partial download never appears as a cache hit, and a
			// cancelled job still running for the same url never shares the temporary.
			cacheFile = new File(FileUtils.getImageDataDir(), fileName + "." + Thread.currentThread().getId() + ".cache");
			cacheFile.delete();
			InputStream in = null;
			OutputStream out = null;
			try {
				in = (InputStream)new URL(url).getContent();
				out = new FileOutputStream(cacheFile);
				IoUtil.copyStream(in, out);
			} catch (Throwable tr) {
				// Any failure, whether network or file, deletes the partial temporary. bitmap then
				// stays null, and the views get the error bitmap.
				cacheFile.delete();
			} finally {
				IoUtil.close(in);
				IoUtil.close(out);
			}

			if (cacheFile.exists()) {
				loadLocalBitmap(cacheFile.getAbsolutePath());
				if (bitmap != null) {
					if (memCache) {
						addBitmapToMemoryCache();
					}
					// With file caching on, the decoded temporary becomes the cache file named by
					// the URL hash. Otherwise it was needed only for decoding and is removed.
					if (fileCache) {
						File f = new File(cacheFile.getParent(), fileName);
						cacheFile.renameTo(f);
					} else {
						cacheFile.delete();
					}
				} else {
					cacheFile.delete();
				}
			}
		}

		protected void addBitmapToMemoryCache() {
			if (bitmap != null) {
				synchronized (cache) {
					cache.put(url, bitmap);
				}
			}
		}
	}

	protected void setBitmapToImageView(ImageView imageView, Bitmap bitmap, Parameter param) {
		if (bitmap == null) {
			bitmap = errorBmp;
		}

		if (bitmap != null && imageView != null) {
			// Scaling happens only for a positive dimension that differs from the bitmap's. For
			// example, width 100 and height 0 with a 200x150 bitmap gives 100x150, so the aspect
			// ratio is not kept.
			if ((param.width > 0 && param.width != bitmap.getWidth())
					|| (param.height > 0 && param.height != bitmap.getHeight())) {
				bitmap = Bitmap.createScaledBitmap(bitmap, param.width > 0 ? param.width : bitmap.getWidth(),
						param.height > 0 ? param.height : bitmap.getHeight(), true);
			}
			if (bitmap != null) {
				// executeCustom takes precedence over executeBitmap, which takes precedence over
				// setting the bitmap directly. Only the last two force the view visible.
				if (executeCustom != null) {
					executeCustom.doExecute(imageView, bitmap, param.extData);
				} else if (executeBitmap != null) {
					Drawable drawable = executeBitmap.doExecute(bitmap, param.extData);
					if (imageView.getVisibility() != View.VISIBLE) {
						imageView.setVisibility(View.VISIBLE);
					}
					imageView.setImageDrawable(drawable);
				} else {
					if (imageView.getVisibility() != View.VISIBLE) {
						imageView.setVisibility(View.VISIBLE);
					}
					imageView.setImageBitmap(bitmap);
				}
			}
		}
		// With the one-argument constructor, loadingBmp and errorBmp are the same object, so
		// showing the placeholder also reaches onError.
		if (bitmap == errorBmp && executeOnError != null) {
			executeOnError.onError(imageView, param.extData);
		}
	}

	// ================= util functions ========================
	private static ExecutorService pool = Executors.newFixedThreadPool(2);
	/**
	 * Capacity is in KB. maxMemory >> 13 is one eighth of the heap limit expressed in KB, and
	 * sizeOf reports each bitmap in KB. For example, a 64 MB limit gives 8192 KB.
	 */
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int)(Runtime.getRuntime().maxMemory() >> 13)) {
		@Override
		protected int sizeOf(String key, Bitmap bmp) {
			return (bmp.getRowBytes() * bmp.getHeight()) >> 10;
		}
	};

	public static Bitmap getBitmapFromMemCache(String key) {
		// Pool threads and the Handler both use the static cache, so access is synchronized on the
		// cache itself.
		synchronized (cache) {
			return cache.get(key);
		}
	}

	/**
	 * custom execute callback
	 */
	public interface ExecuteCustom {
		void doExecute(ImageView imageView, Bitmap bitmap, Map<String, Object> extData);
	}


	public interface ExecuteBitmap {
		Drawable doExecute(Bitmap bitmap, Map<String, Object> extData);
	}

	public interface ExecuteOnError {
		void onError(ImageView imageView, Map<String, Object> extData);
	}
}

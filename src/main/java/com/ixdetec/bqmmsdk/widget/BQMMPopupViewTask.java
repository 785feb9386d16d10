/*
 * Looks up emojis matching a piece of text and shows at most three of them in a small popup above
 * an anchor view. One instance per Context is kept in a static map and handed out by create.
 * Callers set the text, the anchor view and a selection listener on it, then run it. run queries
 * the local emoji database on whichever thread calls it and passes the result to a
 * PopupShowRunnable on the Activity's UI thread, so the Context must be an Activity.
 */
package com.ixdetec.bqmmsdk.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.codexml.DrawableFactory;
import com.ixdetec.bqmmsdk.sdk.BQMMDBService;
import com.ixdetec.bqmmsdk.sdk.ISdkListener;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 此类的实例维护着一个popwindow对象，用于展示表情
 * 
 */
public class BQMMPopupViewTask implements Runnable {

	/**
	 * One instance per Context, kept in a static map. An Activity's entry is removed when that
	 * Activity is destroyed; other Contexts stay referenced by the map.
	 */
	private static HashMap<Context, BQMMPopupViewTask> sInstances = new HashMap<Context, BQMMPopupViewTask>();
	/**
	 * Popup closed by dismissPopup; while it is null, dismissPopup does nothing.
	 */
	PopupWindow mPopupWindow;
	ISdkListener.OnPopupViewEmojiSelectListener mListener;
	Context mContext;
	View mParentView;
	/**
	 * Text used as the database query key in run, so it must be set before run.
	 */
	private String mEmoText;

	private BQMMPopupViewTask(Context context) {
		mContext = context;
	}

	/**
	 * 
	 * dismiss popup窗口
	 * 
	 */
	private void dismissPopup() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 
	 * 获取实例
	 * @param context 上下文对象
	 * @return BQMMPopupViewTask
	 *     创建实例
	 */
	private synchronized static BQMMPopupViewTask getInstance(Context context) {
		// Synchronized on the class, the same lock the destroy callback takes, so lookups and
		// removals never interleave. Only the first instance for an Activity registers its
		// removal.
		BQMMPopupViewTask instance = sInstances.get(context);
		if (instance == null) {
			instance = new BQMMPopupViewTask(context);
			sInstances.put(context, instance);
			if (context instanceof Activity) {
				removeOnDestroy((Activity) context);
			}
		}
		return instance;
	}

	/**
	 * The callback's identity check ignores every other Activity. After removing the entry, it
	 * unregisters itself so it fires only once.
	 */
	private static void removeOnDestroy(final Activity activity) {
		final Application app = activity.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {
				if (a == activity) {
					synchronized (BQMMPopupViewTask.class) {
						sInstances.remove(a);
					}
					app.unregisterActivityLifecycleCallbacks(this);
				}
			}
		});
	}

    /**
     * 显示popup窗口
     * @param parentView
     * @param listener
     * @param emojiList 表情列表
     * @return PopupWindow
     *       窗口
     */
	private PopupWindow showPopup(View parentView, ISdkListener.OnPopupViewEmojiSelectListener listener, List<Emoji> emojiList) {
		Context context = parentView.getContext();
		// Trims the caller's list in place to its first three entries; removing at index 3 shifts
		// later items down, so 5 items take two removals.
		if (emojiList.size() > 3) {
			for (int j = 3; j < emojiList.size();) {
				emojiList.remove(j);
			}
		}
		LinearLayout horListLayout = new LinearLayout(context);
		horListLayout.setBackgroundDrawable(DrawableFactory.getDrawable("bqmm_pop_1.9.png", context));
		horListLayout.setPadding(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(mContext, 5), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(mContext, 15));
		BQMMHorListView horListView = new BQMMHorListView(context);
		horListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		horListLayout.addView(horListView);
		EmojiPopupAdapter adapter = new EmojiPopupAdapter(context, emojiList);
		adapter.setListener(listener);
		horListView.setAdapter(adapter);
		// 100dp of width per emoji, so three emojis give a popup 300dp wide and 100dp tall.
		PopupWindow window = new PopupWindow(horListLayout, DensityUtils.dip2px(context, emojiList.size() * 100), DensityUtils.dip2px(context, 100));
		// Not focusable, so the anchor keeps input focus while the popup is shown.
		window.setFocusable(false);
		window.setOutsideTouchable(true);
		int[] location = new int[2];
		parentView.getLocationOnScreen(location);
		// The popup sits at the anchor's screen x with its bottom on the anchor's top: y is the
		// anchor's screen y minus the popup height.
		window.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0], location[1] - window.getHeight());
		return window;
	}

	/**
	 * Returns the listener already set, or creates a PopupSelectListener bound to this task when
	 * none is set.
	 */
	private ISdkListener.OnPopupViewEmojiSelectListener getOrCreateListener() {
		if (mListener == null) {
			mListener = new PopupSelectListener(this);
		}
		return mListener;
	}

    //创建实例
	public static BQMMPopupViewTask create(Context context) {
		return getInstance(context);
	}

	public void run() {
		// The query runs on the calling thread. The cast needs mContext to be an Activity, and the
		// popup is then shown on its UI thread.
		final List<Emoji> emojilist = new BQMMDBService(mContext).queryEmojis(mEmoText);
		((Activity) mContext).runOnUiThread(new PopupShowRunnable(this, emojilist));
	}

	public void setEmojiEmoText(String emoText) {
		mEmoText = emoText;
	}

	public void setOnPopupViewEmojiSelectListener(ISdkListener.OnPopupViewEmojiSelectListener mlistener) {
		mListener = mlistener;
	}

	public void setPopupView(View parentView) {
		mParentView = parentView;
	}

}

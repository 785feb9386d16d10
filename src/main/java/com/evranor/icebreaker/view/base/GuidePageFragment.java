/*
 * Full-screen transparent dialog that shows one of eight guide overlays chosen by the guide_id
 * argument, and stores in preferences that the guide was shown so newInstanceFrgmt returns null
 * next time. Overlay views sit in static fields, filled in onCreateView and cleared in
 * onDestroyView. Touching a view that carries the touch listener passes its id to the callback and
 * dismisses; the two buttons of guide 7 store the user's choice, and the accepting one opens the
 * exclusive_task page. The style is set in onCreate, views are built in onCreateView, then onStart
 * sizes the window.
 */
package com.evranor.icebreaker.view.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.sylarix.common.store.PreferencesAccessor;
import com.sylarix.common.util.UiUtil;

/**
 * 引导页
 */
public class GuidePageFragment extends BaseDialogFragment {

    /**
     * These statics are shared by all instances: each onCreateView overwrites them with its own
     * views and onDestroyView nulls them, so a newer instance's views replace an older one's.
     */
    static View game_guide_11;
    static View game_guide_12;
    static View game_guide_21;
    static View game_guide_22;
    static View game_guide_31;
    static View game_guide_32;
    static View game_guide_33;

    static View not_open_zs_task;
    static View open_zs_task;
    static View open_zs_task_rl;

    static View task_guide_zs_task;
    static View task_guide_desc_zs_task;
    static View task_guide_desc_task_tag;
    static View task_guide_open_zs_task;
    static View rl_profile;

    /**
     * Static copy of the instance callback; onDestroy clears it only while it still holds this
     * instance's callback, so a newer instance's callback survives.
     */
    private static GuideCallback callback;
    private GuideCallback guideCallback;

    public interface GuideCallback {
        void touch(int viewId);
    }

    /**
     * Returns null when hasShowedGuide already reports this id, so callers must check before
     * showing.
     */
    public static GuidePageFragment newInstanceFrgmt(int guide_id, GuideCallback callbackInstance) {
        GuidePageFragment framentInstance = null;
        if (hasShowedGuide(guide_id)) return null;
        Bundle bundle = new Bundle();
        bundle.putInt("guide_id", guide_id);
        framentInstance = new GuidePageFragment();
        framentInstance.setArguments(bundle);
        callback = callbackInstance;
        framentInstance.guideCallback = callbackInstance;
        return framentInstance;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Run after super.onStart, when the dialog has a window, so the window can be stretched to
        // the display's full pixel width and height.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Color 0 is fully transparent, so only the overlay views cover the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.guide_page_layout, container, false);

        game_guide_11 = view.findViewById(R.id.game_guide_11);
        game_guide_12 = view.findViewById(R.id.game_guide_12);
        // Only the last view of each guide gets the touch listener; tapping it reports the view id
        // and closes the dialog.
        game_guide_12.setOnTouchListener(clickListener);

        game_guide_21 = view.findViewById(R.id.game_guide_21);
        game_guide_22 = view.findViewById(R.id.game_guide_22);
        game_guide_22.setOnTouchListener(clickListener);

        game_guide_31 = view.findViewById(R.id.game_guide_31);
        game_guide_32 = view.findViewById(R.id.game_guide_32);
        game_guide_33 = view.findViewById(R.id.game_guide_33);
        game_guide_33.setOnTouchListener(clickListener);

        open_zs_task = view.findViewById(R.id.open_zs_task);
        not_open_zs_task = view.findViewById(R.id.not_open_zs_task);
        open_zs_task_rl = view.findViewById(R.id.open_zs_task_rl);
        // Guide 7's two buttons use a click listener instead, which stores the user's choice
        // rather than reporting to the callback.
        open_zs_task.setOnClickListener(openZsTaskListener);
        not_open_zs_task.setOnClickListener(openZsTaskListener);

        task_guide_zs_task = view.findViewById(R.id.task_guide_zs_task);
        task_guide_desc_zs_task = view.findViewById(R.id.task_guide_desc_zs_task);
        task_guide_zs_task.setOnTouchListener(clickListener);

        task_guide_desc_task_tag = view.findViewById(R.id.task_guide_desc_task_tag);
        task_guide_desc_task_tag.setOnTouchListener(clickListener);
        task_guide_open_zs_task = view.findViewById(R.id.task_guide_open_zs_task);
        task_guide_open_zs_task.setOnTouchListener(clickListener);
        rl_profile = view.findViewById(R.id.rl_profile);
        rl_profile.setOnTouchListener(clickListener);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to guide 1.
            int id = bundle.getInt("guide_id", 1);

            // For example, guide_id 3 shows views 31, 32 and 33, and only 33 ends the guide. An id
            // outside 1 to 8 shows nothing but is still marked as shown below.
            switch (id) {
                case 1: {
                        game_guide_11.setVisibility(View.VISIBLE);
                        game_guide_12.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2: {
                        game_guide_21.setVisibility(View.VISIBLE);
                        game_guide_22.setVisibility(View.VISIBLE);
                    }
                    break;

                case 3: {
                        game_guide_31.setVisibility(View.VISIBLE);
                        game_guide_32.setVisibility(View.VISIBLE);
                        game_guide_33.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4: {
                        task_guide_zs_task.setVisibility(View.VISIBLE);
                        task_guide_desc_zs_task.setVisibility(View.VISIBLE);
                    }
                    break;

                case 5:
                    task_guide_desc_task_tag.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    task_guide_open_zs_task.setVisibility(View.VISIBLE);
                    break;
                case 7: {
                    // Guide 7 replaces the root's layout params with full-size LinearLayout params
                    // with a top margin of dip2Pixel(0) before showing its panel.
                    LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    param.topMargin= UiUtil.dip2Pixel(0);
                    view.setLayoutParams(param);
                    open_zs_task_rl.setVisibility(View.VISIBLE);
                }
                break;
                case 8:
                    rl_profile.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Keys are "guide_id" plus the id, e.g. "guide_id3". The flag is written as soon as
            // the view is built, not when the user dismisses, so a guide counts as shown even if
            // left without a tap.
            PreferencesAccessor accessor = PreferencesAccessor.get("");
            accessor.saveBoolean("guide_id" + id, true);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created; setting it later has no
        // effect on the window.
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        game_guide_11 = null;
        game_guide_12 = null;
        game_guide_21 = null;
        game_guide_22 = null;
        game_guide_31 = null;
        game_guide_32 = null;
        game_guide_33 = null;
        not_open_zs_task = null;
        open_zs_task = null;
        open_zs_task_rl = null;
        task_guide_zs_task = null;
        task_guide_desc_zs_task = null;
        task_guide_desc_task_tag = null;
        task_guide_open_zs_task = null;
        rl_profile = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback == guideCallback) {
            callback = null;
        }
        guideCallback = null;
    }

    /**
     * Only ACTION_UP triggers the callback and dismissal. Returning true for every event consumes
     * ACTION_DOWN, which Android requires for the later ACTION_UP to reach this view.
     */
    private View.OnTouchListener clickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {

                if (guideCallback != null) {
                    guideCallback.touch(v.getId());
                }
                GuidePageFragment.this.dismissAllowingStateLoss();
            }
            return true;
        }
    };

    /**
     * Accepting stores true and opens the exclusive_task page; declining stores false, overwriting
     * the true written in onCreateView, so hasShowedGuide(7) again reports not shown and guide 7
     * can be offered later.
     */
    private View.OnClickListener openZsTaskListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PreferencesAccessor accessor = PreferencesAccessor.get("");
            switch (v.getId()) {
                case R.id.open_zs_task: {
                        accessor.saveBoolean("guide_id7", true);
                        GuidePageFragment.this.dismissAllowingStateLoss();
                        FlowController.launchPage(GuidePageFragment.this.getContext(), ActivityType.exclusive_task, null);
                    }
                    break;

                case R.id.not_open_zs_task: {
                        GuidePageFragment.this.dismissAllowingStateLoss();
                        accessor.saveBoolean("guide_id7", false);
                    }
                    break;
            }
        }
    };


    /**
     * True once onCreateView, or guide 7's accept button, has stored true for this id.
     */
    public static boolean hasShowedGuide(int guide_id) {
        PreferencesAccessor accessor = PreferencesAccessor.get("");
        return accessor.getSavedBoolean("guide_id" + guide_id);
    }

}

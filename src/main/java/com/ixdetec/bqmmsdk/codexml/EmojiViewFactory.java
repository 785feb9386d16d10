/*
 * Builds four Android view trees in code: the keyboard panel, a single tab item, the emoji face
 * page and a recommendation page. Each method creates its views, gives the important ones fixed
 * integer ids and records them in a name-to-id HashMap that is attached as the root view's tag.
 * Most colors, and one text size, come from optional app resources looked up by name, with a
 * hard-coded value used when the lookup returns 0. The class holds no state, so every call returns
 * a fresh, independent tree.
 */
package com.ixdetec.bqmmsdk.codexml;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.ResourceUtils;
import com.ixdetec.bqmmsdk.ui.keyboard.PagerSlidingTabStrip;
import com.ixdetec.bqmmsdk.utils.FailedLoadLayout;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;
import com.ixdetec.bqmmsdk.widget.GifMovieView;

import java.util.HashMap;
import java.util.Map;

/**
 * Final class with only static methods and no fields, so a call never affects views returned by an
 * earlier call.
 */
public final class EmojiViewFactory {

    @SuppressLint("NewApi")
    private static View createKeyboardLayout(Context context) {
        // Collects name-to-id pairs while the tree is built; a second put with the same key
        // replaces the earlier id.
        Map<String, Integer> idStore = new HashMap<String, Integer>();
        RelativeLayout mainLayout = new RelativeLayout(context);
        // The root gets a fixed id so that it can be recorded in the map under its name.
        mainLayout.setId(10000005);
        idStore.put("keyboard_layoutface", mainLayout.getId());
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));

        // One-pixel strip across the top edge; the 0xaa alpha byte makes it about two-thirds
        // opaque.
        TextView tv = new TextView(context);
        RelativeLayout.LayoutParams paramstv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, 1);
        tv.setBackgroundColor(0xaabcbcbc);
        paramstv.addRule(RelativeLayout.ALIGN_PARENT_TOP, mainLayout.getId());
        tv.setLayoutParams(paramstv);
        mainLayout.addView(tv);

        // Tab bar, 40 dp tall through dip2px, pinned to the bottom of the root.
        RelativeLayout boxTab = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramsmainlayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                DensityUtils.dip2px(context, 40));
        paramsmainlayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        boxTab.setLayoutParams(paramsmainlayout);
        // The id must be set before the divider's ABOVE rule later reads boxTab.getId(), because a
        // RelativeLayout rule stores the id value rather than the view.
        boxTab.setId(100000011);
        idStore.put("rel_boxtab", boxTab.getId());
        int tabBackgroundColorId = ResourceUtils.getResourceId(context, "color", "bqmm_tab_background_color");
        // A zero id means the app defines no such color, so the built-in translucent gray is used;
        // any nonzero id is resolved through getColor.
        if (tabBackgroundColorId == 0) {
            boxTab.setBackgroundColor(0x22BCBCBC);
        }
        else {
            boxTab.setBackgroundColor(context.getResources().getColor(tabBackgroundColorId));
        }
        mainLayout.addView(boxTab);

        // Square-ish 60 by 40 dp button at the left end of the tab bar, drawn as text in the
        // bundled asset font.
        TextView checkBox = new TextView(context);
        RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 60),
                DensityUtils.dip2px(context, 40));

        checkBox.setId(10000003);
        idStore.put("keyboard_checkBox", checkBox.getId());
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        checkBox.setLayoutParams(checkBoxParams);
        checkBox.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(),
                "fonts/subset_of_bqmm.ttf"));
        checkBox.setText("1");
        checkBox.setGravity(Gravity.CENTER);
        // The size is given in sp, so it follows the user's font scale setting.
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        int keyboardShopButtonColorId =
                ResourceUtils.getResourceId(context, "color", "bqmm_keyboard_shop_button_color");
        // Same fallback rule as the tab bar: white text unless the app supplies its own color.
        if (keyboardShopButtonColorId == 0) {
            checkBox.setTextColor(Color.WHITE);
        }
        else {
            checkBox.setTextColor(context.getResources().getColor(keyboardShopButtonColorId));
        }

        // The background color follows the same lookup, with a fixed opaque color used when the
        // resource is absent.
        int keyboardShopButtonBackgroundColorId = ResourceUtils.getResourceId(context, "color",
                "bqmm_keyboard_shop_button_background_color");
        if (keyboardShopButtonBackgroundColorId == 0) {
            checkBox.setBackgroundColor(0xFF36CAB6);
        }
        else {
            checkBox.setBackgroundColor(context.getResources().getColor(
                    keyboardShopButtonBackgroundColorId));
        }

        // Added to boxTab before the tab row so that both are siblings there, which the RIGHT_OF
        // rule below requires.
        boxTab.addView(checkBox);

        // Horizontal row holding a divider and the tab strip; its transparent background lets the
        // tab bar color show through.
        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setId(100000090);
        idStore.put("key_emojitab", linearLayout1.getId());
        linearLayout1.setBackgroundColor(0x00000000);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams linearlay1_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the row to the right of checkBox, relying on the id set on checkBox above.
        linearlay1_params.addRule(RelativeLayout.RIGHT_OF, checkBox.getId());
        linearLayout1.setLayoutParams(linearlay1_params);

        // One-pixel vertical divider, added first so that it sits at the left end of the row
        // before the tab strip.
        TextView tv1 = new TextView(context);
        RelativeLayout.LayoutParams paramstv1 = new RelativeLayout.LayoutParams(1,
                RelativeLayout.LayoutParams.FILL_PARENT);
        tv1.setId(10000002);
        idStore.put("keyboard_tev1", tv1.getId());
        tv1.setBackgroundColor(0xffbcbcbc);
        paramstv1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv1.setLayoutParams(paramstv1);
        linearLayout1.addView(tv1);

        // Tab strip as tall as the tab bar (40 dp) and as wide as its content.
        PagerSlidingTabStrip mPagerSlidingTabStrip = new PagerSlidingTabStrip(context);
        LinearLayout.LayoutParams tabStripParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(context, 40));
        mPagerSlidingTabStrip.setId(10000004);
        idStore.put("keyboard_pagerslidint", mPagerSlidingTabStrip.getId());
        mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
        mPagerSlidingTabStrip.setBackgroundColor(0x00000000);
        // J, R, m and M are called on the strip before it is attached; m receives 14 passed
        // through dip2px.
        mPagerSlidingTabStrip.J();
        mPagerSlidingTabStrip.R();
        mPagerSlidingTabStrip.m(DensityUtils.dip2px(context, 14));
        mPagerSlidingTabStrip.M();
        mPagerSlidingTabStrip.setLayoutParams(tabStripParams);
        linearLayout1.addView(mPagerSlidingTabStrip);
        // The row joins boxTab only after both of its children have been added.
        boxTab.addView(linearLayout1);

        // One-pixel dark line; its ABOVE rule puts it directly on top of the tab bar, separating
        // the bar from the content area.
        TextView tv1_ = new TextView(context);
        RelativeLayout.LayoutParams paramstv1_ = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, 1);
        tv1_.setId(10000002);
        idStore.put("keyboard_tev1", tv1_.getId());
        tv1_.setBackgroundColor(0xff5f5f5f);
        paramstv1_.addRule(RelativeLayout.ABOVE, boxTab.getId());
        tv1_.setLayoutParams(paramstv1_);
        mainLayout.addView(tv1_);

        // Small 30 by 30 dp image in the tab bar, loaded from the asset bqmm_newemojitip.png and
        // hidden until a caller makes it visible.
        ImageView newemojitip = new ImageView(context);
        newemojitip.setId(100000021);
        idStore.put("store_new", newemojitip.getId());
        RelativeLayout.LayoutParams newemojiviewParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 30),
                DensityUtils.dip2px(context, 30));

        newemojiviewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        newemojiviewParams.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
        newemojitip.setLayoutParams(newemojiviewParams);
        newemojitip.bringToFront();
        newemojitip.setVisibility(View.GONE);
        newemojitip.setBackgroundDrawable(DrawableFactory.fromAsset("bqmm_newemojitip.png",
                context));
        // Added last to boxTab, so it draws over the earlier children when shown.
        boxTab.addView(newemojitip);
        // Content area that fills the root above the dark line, so the pager never overlaps the
        // tab bar.
        RelativeLayout mainLayout2 = new RelativeLayout(context);

        RelativeLayout.LayoutParams paramsmainlayout2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // This rule works because tv1_ and mainLayout2 are both direct children of mainLayout.
        paramsmainlayout2.addRule(RelativeLayout.ABOVE, tv1_.getId());
        mainLayout2.setLayoutParams(paramsmainlayout2);
        mainLayout2.setId(100000012);
        idStore.put("rel_viewpage", mainLayout2.getId());
        mainLayout.addView(mainLayout2);

        // The pager fills the content area and is recorded under keyboard_viewpage.
        ViewPager viewPager = new ViewPager(context);
        viewPager.setId(10000001);
        RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);

        viewPagerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        viewPager.setLayoutParams(viewPagerParams);
        idStore.put("keyboard_viewpage", viewPager.getId());

        mainLayout2.addView(viewPager);

        // Loading indicator, centered and added after the pager so that it draws on top of it.
        GifMovieView progress = new GifMovieView(context);
        RelativeLayout.LayoutParams params03 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progress.setId(10000006);
        idStore.put("keyboard_pro", progress.getId());

        params03.addRule(RelativeLayout.CENTER_IN_PARENT);
        progress.setLayoutParams(params03);

        mainLayout2.addView(progress);

        // Error view, added last so that it covers the pager and the indicator when made visible;
        // it starts as GONE.
        FailedLoadLayout failedLoadLayout = new FailedLoadLayout(context);

        failedLoadLayout.setId(10000031);
        idStore.put("keyboard_errorLayout", failedLoadLayout.getId());
        failedLoadLayout.setLayoutParams(new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT));
        failedLoadLayout.setVisibility(View.GONE);
        mainLayout2.addView(failedLoadLayout);

        // the tag maps view names to their ids for lookup by callers
        mainLayout.setTag(idStore);
        // Callers find children by reading the map from getTag() and calling findViewById with the
        // stored ids.
        return mainLayout;
    }

    /**
     * Builds one 60 by 40 dp tab cell: a state-dependent background with a centered 30 dp icon.
     */
    @SuppressLint("NewApi")
    private static View createTabItemLayout(Context context) {
        Map<String, Integer> idStore = new HashMap<String, Integer>();
        RelativeLayout tabItemLayout = new RelativeLayout(context);

        // Ids in this tree start at 11000000, apart from the ranges used by the other trees in
        // this class.
        int iconId = 11000000;
        tabItemLayout.setId(iconId);
        idStore.put("tab_bg", iconId);

        ViewGroup.LayoutParams pading_params = new ViewGroup.LayoutParams(
                DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 40));
        tabItemLayout.setPadding(0, 0, 0, 0);

        // Translucent blue used while the cell is focused or pressed.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0x6633B5E5);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(0x00000000);
        // States are matched in the order they are added and the first match wins. A pressed,
        // enabled cell matches the pressed entry before the enabled one and shows blue. An idle
        // enabled cell matches only the last entry and shows transparent.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_focused }, gradientDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, gradientDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, gradientDrawable2);
        tabItemLayout.setBackgroundDrawable(stateListDrawable);
        // Plain ViewGroup params give the cell a fixed 60 by 40 dp size; the parent that adds the
        // cell decides how they are read.
        tabItemLayout.setLayoutParams(pading_params);

        // Icon fixed at 30 by 30 dp and centered in the cell, with its padding cleared.
        ImageView iconImage = new ImageView(context);
        int imgId = 11000001;
        iconImage.setId(imgId);
        idStore.put("tab_img", imgId);
        iconImage.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params_show = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 30),
                DensityUtils.dip2px(context, 30));
        params_show.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconImage.setLayoutParams(params_show);
        tabItemLayout.addView(iconImage);
        // The map holds tab_bg and tab_img, so callers can find the icon in each cell they create.
        tabItemLayout.setTag(idStore);

        return tabItemLayout;
    }

    /**
     * Builds an emoji page: a pager with a row of page dots, covered by an optional download
     * overlay. A FrameLayout stacks the overlay above the page.
     */
    public static View createFacePageLayout(Context context) {
        Map<String, Integer> idStore = new HashMap<String, Integer>();
        // The FrameLayout draws its children in the order they are added, which is why the overlay
        // is added after the page content.
        FrameLayout fl = new FrameLayout(context);
        fl.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout linearlayout = new LinearLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        linearlayout.setGravity(Gravity.CENTER);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        linearlayout.setLayoutParams(params);
        // Page background color from app resources, or a faint translucent gray when the app
        // defines none.
        int backgroundColorId = ResourceUtils.getResourceId(context, "color", "bqmm_keyboard_background_color");
        if (backgroundColorId == 0) {
            linearlayout.setBackgroundColor(0x22BCBCBC);
        }
        else {
            linearlayout.setBackgroundColor(context.getResources().getColor(backgroundColorId));
        }

        LinearLayout faceLinearLayout = new LinearLayout(context);
        faceLinearLayout.setId(12000011);
        idStore.put("facepage_lin_1", faceLinearLayout.getId());
        ViewGroup.LayoutParams faceLinearLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        faceLinearLayout.setGravity(Gravity.CENTER);
        faceLinearLayout.setOrientation(LinearLayout.VERTICAL);
        faceLinearLayout.setLayoutParams(faceLinearLayoutParams);

        // Wraps the pager and takes weight 1 in the vertical layout of faceLinearLayout.
        RelativeLayout pageLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params1.weight = (float) 1.0;
        pageLayout.setLayoutParams(params1);

        // The pager has a fixed height of 180 dp and is centered in its wrapper, so any extra
        // height stays empty above and below it.
        ViewPager vp = new ViewPager(context);
        vp.setId(12000001);
        idStore.put("frag_pager_face", vp.getId());

        RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 180));
        viewPagerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        vp.setLayoutParams(viewPagerParams);
        pageLayout.addView(vp);

        faceLinearLayout.addView(pageLayout);

        linearlayout.addView(faceLinearLayout);
        // Dot row, 15 dp tall with 6 dp below it; it is created empty and centers its children
        // horizontally.
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setId(12000002);
        idStore.put("frag_point", radioGroup.getId());
        LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtils.dip2px(context, 15));
        rgParams.setMargins(0, 0, 0, DensityUtils.dip2px(context, 6));
        radioGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setLayoutParams(rgParams);

        linearlayout.addView(radioGroup);
        fl.addView(linearlayout);
        // Overlay shown in place of the page, holding a name label and a download button; it is
        // GONE until a caller shows it.
        LinearLayout preloadCoveredLayout = new LinearLayout(context);

        preloadCoveredLayout.setId(12000111);
        idStore.put("directrecommend_linear", preloadCoveredLayout.getId());
        int preloadCoveredBackgroundColorId =
            ResourceUtils.getResourceId(context, "color", "bqmm_preload_covered_layout_background_color");
        // Mostly opaque gray by default (alpha 0xDD), so the page under it stays faintly visible.
        if (preloadCoveredBackgroundColorId == 0) {
            preloadCoveredLayout.setBackgroundColor(0xDDBCBCBC);
        }
        else {
            preloadCoveredLayout.setBackgroundColor(context.getResources().getColor(
                    preloadCoveredBackgroundColorId));
        }
        preloadCoveredLayout.setGravity(Gravity.CENTER);
        preloadCoveredLayout.setOrientation(LinearLayout.VERTICAL);
        // Being clickable, the overlay consumes taps, so the pager beneath cannot receive them
        // while the overlay is visible.
        preloadCoveredLayout.setClickable(true);
        preloadCoveredLayout.setVisibility(View.GONE);

        TextView packageNameTextView = new TextView(context);
        packageNameTextView.setId(12000112);
        packageNameTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        idStore.put("directrecommend_tv", packageNameTextView.getId());
        int packageNameTextColorId =
                ResourceUtils.getResourceId(context, "color", "bqmm_preload_package_name_text_color");
        if (packageNameTextColorId == 0) {
            packageNameTextView.setTextColor(0xFFFFFFFF);
        }
        else {
            packageNameTextView
                    .setTextColor(context.getResources().getColor(packageNameTextColorId));
        }
        // An app dimen overrides the 18 sp default. Its pixel size is turned back into a number by
        // px2sp, and the one-argument setTextSize reads that number as sp.
        int packageNameTextSizeId =
                ResourceUtils.getResourceId(context, "dimen", "bqmm_preload_package_name_text_size");
        if (packageNameTextSizeId == 0) {
            packageNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        else {
            packageNameTextView.setTextSize(DensityUtils.px2sp(context, context.getResources()
                    .getDimensionPixelSize(
                            packageNameTextSizeId)));
        }
        preloadCoveredLayout.addView(packageNameTextView);

        // Download button, 80 by 35 dp with a 30 dp gap above it, centered in the overlay column.
        AnimDownloadProgressButton button =
            new AnimDownloadProgressButton(context);
        LinearLayout.LayoutParams directrecommendbtnParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 80),
                DensityUtils.dip2px(context, 35));
        button.setId(12000113);
        idStore.put("directrecommend_btndown", button.getId());
        directrecommendbtnParams.setMargins(0, DensityUtils.dip2px(context, 30), 0, 0);
        button.setTextColor(0xFF36CAB6);
        button.setGravity(Gravity.CENTER);
        // The text color set by the branch below replaces the fixed color set just above it.
        int preloadButtonTextColorDownloadId =
            ResourceUtils.getResourceId(context, "color", "bqmm_preload_button_text_color_download");
        if (preloadButtonTextColorDownloadId == 0) {
            button.setTextColor(0xFFFFFFFF);
        }
        else {
            button.setTextColor(context.getResources().getColor(preloadButtonTextColorDownloadId));
        }
        // w receives the downloading text color, or white when the resource is missing.
        int preloadButtonTextColorDownloadingId =
            ResourceUtils.getResourceId(context, "color", "bqmm_preload_button_text_color_downloading");
        if (preloadButtonTextColorDownloadingId == 0) {
            button.w(0xFFFFFFFF);
        }
        else {
            button.w(context.getResources().getColor(preloadButtonTextColorDownloadingId));
        }
        // s and r get their colors the same way, with white and the fixed color as the defaults.
        int preloadButtonBorderColorId = ResourceUtils.getResourceId(context, "color", "bqmm_preload_button_border_color");
        if (preloadButtonBorderColorId == 0) {
            button.s(0xFFFFFFFF);
        }
        else {
            button.s(context.getResources().getColor(preloadButtonBorderColorId));
        }
        int preloadButtonProgressColorId =
            ResourceUtils.getResourceId(context, "color", "bqmm_preload_button_progress_color");
        if (preloadButtonProgressColorId == 0) {
            button.r(0xFF36CAB6);
        }
        else {
            button.r(context.getResources().getColor(preloadButtonProgressColorId));
        }
        int preloadButtonBackgroundColorId =
            ResourceUtils.getResourceId(context, "color", "bqmm_preload_button_background_color");
        // The same color goes to both setBackgroundColor and q, and it stays transparent unless
        // the app defines one.
        if (preloadButtonBackgroundColorId == 0) {
            button.setBackgroundColor(0x00000000);
            button.q(0x00000000);
        }
        else {
            button.setBackgroundColor(context.getResources().getColor(
                    preloadButtonBackgroundColorId));
            button.q(context.getResources().getColor(preloadButtonBackgroundColorId));
        }

        // ax runs only after every color setter, so it sees the final values.
        button.ax();
        // Called after the color branch, so the drawable from createButtonBackground is the
        // background the view keeps.
        button.setBackgroundDrawable(DrawableFactory.createButtonBackground());
        button.setLayoutParams(directrecommendbtnParams);

        preloadCoveredLayout.addView(button);

        fl.addView(preloadCoveredLayout);

        fl.setTag(idStore);
        return fl;
    }

    /**
     * Builds a recommendation row: a 120 dp image on the left with a name and a download button
     * stacked to its right, all vertically centered.
     */
    private static View createRecommendPageLayout(Context context) {
        Map<String, Integer> idStore = new HashMap<String, Integer>();
        RelativeLayout recommendPageLayout = new RelativeLayout(context);

        // Ids in this tree use the 130000000 range; the image's id is taken as written.
        int layId = 130000000;
        recommendPageLayout.setId(layId);
        idStore.put("recommendPage_lay", layId);

        ViewGroup.LayoutParams lay_params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        recommendPageLayout.setLayoutParams(lay_params);
        recommendPageLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView recommendImage = new ImageView(context);
        int imgId = 1300000001;
        recommendImage.setId(imgId);
        idStore.put("recommend_Image", imgId);

        RelativeLayout.LayoutParams recommendImageparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width and height replace the WRAP_CONTENT values passed to the constructor, so the image
        // is always 120 by 120 dp.
        recommendImageparams.width = DensityUtils.dip2px(context, 120);
        recommendImageparams.height = DensityUtils.dip2px(context, 120);
        recommendImageparams.addRule(RelativeLayout.CENTER_VERTICAL);
        recommendImage.setLayoutParams(recommendImageparams);

        recommendPageLayout.addView(recommendImage);

        // Vertical column placed right of the image, with 20 dp between them; RIGHT_OF works
        // because both are children of recommendPageLayout.
        LinearLayout recommendlinearlayout = new LinearLayout(context);
        RelativeLayout.LayoutParams layout_params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout_params.addRule(RelativeLayout.RIGHT_OF, recommendImage.getId());
        layout_params.addRule(RelativeLayout.CENTER_VERTICAL);

        layout_params.setMargins(DensityUtils.dip2px(context, 20), 0, 0, 0);
        recommendlinearlayout.setLayoutParams(layout_params);
        recommendlinearlayout.setGravity(Gravity.CENTER);
        recommendlinearlayout.setOrientation(LinearLayout.VERTICAL);

        // name
        TextView recommendName = new TextView(context);
        int tevId = 130000002;
        recommendName.setId(tevId);
        idStore.put("recommend_tev", tevId);

        RelativeLayout.LayoutParams recommendNameparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        recommendName.setLayoutParams(recommendNameparams);
        // maxEms(6) limits the label to about six em widths, so longer names wrap onto more lines
        // instead of widening the column.
        recommendName.setMaxEms(6);
        recommendName.setGravity(Gravity.CENTER);

        recommendName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        recommendName.setTextColor(0xFF000000);
        recommendlinearlayout.addView(recommendName);

        // button
        AnimDownloadProgressButton recommendBtn =
            new AnimDownloadProgressButton(context);
        // Same 80 by 35 dp size as the face page button, but with only a 10 dp gap below the name.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 80),
                DensityUtils.dip2px(context, 35));

        int btnId = 130000003;
        recommendBtn.setId(btnId);
        idStore.put("recommend_btndown", btnId);

        btnParams.setMargins(0, DensityUtils.dip2px(context, 10), 0, 0);
        recommendBtn.setTextColor(0xFF36CAB6);

        // Only the downloading text color is configurable here; the other colors stay at the fixed
        // values or the button's own defaults.
        int downloadingId = ResourceUtils.getResourceId(context, "color",
                "bqmm_download_button_text_color_downloading");
        if (downloadingId == 0) {
            recommendBtn.w(0xFFFFFFFF);
        } else {
            recommendBtn.w(context.getResources().getColor(downloadingId));
        }
        recommendBtn.setGravity(Gravity.CENTER);
        recommendBtn.setBackgroundDrawable(DrawableFactory.createButtonBackground());
        recommendBtn.setLayoutParams(btnParams);

        recommendlinearlayout.addView(recommendBtn);

        recommendPageLayout.addView(recommendlinearlayout);
        // The map holds recommendPage_lay, recommend_Image, recommend_tev and recommend_btndown
        // for callers to look up.
        recommendPageLayout.setTag(idStore);
        return recommendPageLayout;
    }
}

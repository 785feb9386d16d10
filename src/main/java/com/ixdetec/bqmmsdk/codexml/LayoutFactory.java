/*
 * Builds several Android view trees entirely in code, each from a private static method that takes
 * only a Context: a package detail page, two grid cell layouts, a horizontal item cell and a
 * single-emoji detail page. Each builder creates fresh views and gives fixed numeric ids to the
 * ones callers need. It records each such name-to-id pair in a HashMap and attaches that map as
 * the tag of the returned root. A caller reads the map from the root's tag and passes an id to
 * findViewById to reach a child, so the names, not raw numbers, are what callers rely on; the same
 * name can map to different ids in different builders. Colours and text the host app may override
 * are looked up by name through ResourceUtils, with built-in fallbacks when the lookup yields
 * zero.
 */
package com.ixdetec.bqmmsdk.codexml;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.ResourceUtils;
import com.ixdetec.bqmmsdk.utils.FailedLoadLayout;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;
import com.ixdetec.bqmmsdk.widget.GifMovieView;
import com.ixdetec.bqmmsdk.widget.InnerGridView;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so the builders share no state and each call returns an independent tree.
 */
public final class LayoutFactory {

	/**
	 * Produces the package detail screen: a vertical root holding the title bar, a hidden failure
	 * layout and a ScrollView. The ScrollView's single column holds a banner image, a name row
	 * with a download button, an introduction, a captioned divider, the sticker grid and two
	 * footer texts. Ids in the 600s are registered in the tag map as each view is created, and the
	 * returned LinearLayout carries the map.
	 */
	@SuppressLint("NewApi")
	private static View buildDetailPage(Context context){
		// view ids by name, stored as the root view's tag
		Map<String, Integer> idMap = new HashMap<>();

		// Root column: children stack top to bottom in the order they are added, so the title bar
		// comes first, then the failure layout, then the scroll view.
		LinearLayout containerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		containerLayout.setBackgroundColor(Color.WHITE);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout.setLayoutParams(params_1);
		
		// TitleBarView.create supplies the bar; its id is assigned here afterwards and registered
		// as list_title.
		View relativeLayout = TitleBarView.create(context);
		relativeLayout.setId(600);//list_title
		idMap.put("list_title", 600);
		containerLayout.addView(relativeLayout);

		// Starts GONE, so the scroll view gets the space below the title bar. Its height is
		// FILL_PARENT and it precedes the scroll view in this vertical LinearLayout, so making it
		// visible lets it take that space instead.
		FailedLoadLayout failedlLoadLayout = new FailedLoadLayout(context);
		failedlLoadLayout.setId(611);//detail_failedlLoadLayout
		idMap.put("detail_failedlLoadLayout", 611);
		failedlLoadLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		failedlLoadLayout.setVisibility(View.GONE);
		
		containerLayout.addView(failedlLoadLayout);
		
		// A ScrollView accepts a single direct child, so everything scrollable goes into
		// titleLayoutlin_1, which is added to it near the end of the method.
		ScrollView titleLayout = new ScrollView(context);
		LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		titleLayout.setLayoutParams(params_2);

		RelativeLayout relativeLayout_1 = new RelativeLayout(context);
		LinearLayout.LayoutParams params_3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLayout_1.setLayoutParams(params_3);

		// WRAP_CONTENT height lets the column grow with its content, and the enclosing ScrollView
		// scrolls once the column is taller than the space it has.
		LinearLayout titleLayoutlin_1 = new LinearLayout(context);
		titleLayoutlin_1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params_5 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleLayoutlin_1.setLayoutParams(params_5);
		
		ImageView titleimg = new ImageView(context);
		// Full-width banner with a height of dip2px(180). FIT_XY stretches any image to exactly
		// that box, ignoring the image's aspect ratio.
		LinearLayout.LayoutParams params_4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,DensityUtils.dip2px(context, 180.0f));
		titleimg.setId(601);//detail_titleimg
		idMap.put("detail_titleimg", 601);
		titleimg.setScaleType(ScaleType.FIT_XY);
		titleimg.setLayoutParams(params_4);
		titleLayoutlin_1.addView(titleimg);
		
		RelativeLayout detailLayout = new RelativeLayout(context);
		// Fixed-height row of dip2px(58) with 14 side padding. RelativeLayout rules place its
		// three children, each vertically centred: the title at the left, the type label in the
		// centre and the download button at the right.
		LinearLayout.LayoutParams params_6 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,DensityUtils.dip2px(context, 58.0f));
		detailLayout.setPadding(DensityUtils.dip2px(context, 14.0f), 0, DensityUtils.dip2px(context, 14.0f), 0);
		detailLayout.setLayoutParams(params_6);
		
		TextView detail_package_title = new TextView(context);
		detail_package_title.setId(602);//detail_package_title
		idMap.put("detail_package_title", 602);
		RelativeLayout.LayoutParams params_7 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_7.addRule(RelativeLayout.CENTER_VERTICAL);
		params_7.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		detail_package_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);			
		detail_package_title.setTextColor(Color.rgb(0x30, 0x30, 0x30));
		detail_package_title.setLayoutParams(params_7);
		detailLayout.addView(detail_package_title);
		
		// Starts GONE, so the centred label appears only once a caller changes its visibility.
		Button detail_package_type = new Button(context);
		detail_package_type.setId(603);//detail_package_type
		idMap.put("detail_package_type", 603);
		RelativeLayout.LayoutParams params_8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,DensityUtils.dip2px(context, 24.0f));
		params_8.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params_8.addRule(RelativeLayout.CENTER_VERTICAL);
		detail_package_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);			
		detail_package_type.setTextColor(Color.rgb(0xac, 0xac, 0xac));
		detail_package_type.setVisibility(View.GONE);
		detail_package_type.setLayoutParams(params_8);
		detailLayout.addView(detail_package_type);
		
		// Uses the same size, background and text colours as the download button built in
		// buildEmojiDetailPage, so the two buttons look alike until one of them is changed.
		AnimDownloadProgressButton detail_btndown = new AnimDownloadProgressButton(context);
		detail_btndown.setId(604);//detail_btndown
		idMap.put("detail_btndown", 604);
		RelativeLayout.LayoutParams params_9 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 65.0f), DensityUtils.dip2px(context, 35.0f));
		params_9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_9.addRule(RelativeLayout.CENTER_VERTICAL);
		detail_btndown.setBackgroundDrawable(DrawableFactory.getButtonBackground());
		detail_btndown.setGravity(Gravity.CENTER);
		detail_btndown.setPadding(0, 0, 0, 0);
		detail_btndown.setTextColor(Color.rgb(0x36, 0xca, 0xb6));

		// A zero identifier is treated as meaning the host app has no such colour resource, so the
		// downloading text falls back to white. Any other value is resolved through the context's
		// resources.
		int textColorID = ResourceUtils.getIdentifier(context, 
				"color", "bqmm_download_button_text_color_downloading");
		if(textColorID == 0){
			detail_btndown.setDownloadingTextColor(Color.WHITE);
		}else{
			detail_btndown.setDownloadingTextColor(context.getResources().getColor(textColorID));
		}
		detail_btndown.setLayoutParams(params_9);
		detailLayout.addView(detail_btndown);
		titleLayoutlin_1.addView(detailLayout);
		
		// setLineSpacing(5.0f, 1.0f) adds 5 pixels to each line's height and keeps the multiplier
		// at 1. The 14 side padding lines the text up with the name row above.
		TextView detail_introduction = new TextView(context);
		LinearLayout.LayoutParams params_10 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		detail_introduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);			
		detail_introduction.setTextColor(Color.rgb(0xbc, 0xbc, 0xbc));
		detail_introduction.setLineSpacing(5.0f, 1.0f);
		detail_introduction.setPadding(DensityUtils.dip2px(context, 14.0f), 0, DensityUtils.dip2px(context, 14.0f), 0);
		detail_introduction.setId(605);//detail_introduction
		idMap.put("detail_introduction", 605);
		detail_introduction.setLayoutParams(params_10);
		titleLayoutlin_1.addView(detail_introduction);
		
		// Row with a caption centred between two hairlines; the 20 top margin separates it from
		// the introduction.
		RelativeLayout lineLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams params_11 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		params_11.setMargins(0, DensityUtils.dip2px(context, 20.0f), 0, 0);
		lineLayout.setPadding(DensityUtils.dip2px(context, 14.0f), 0, DensityUtils.dip2px(context, 14.0f), 0);
		lineLayout.setLayoutParams(params_11);
		
		// The id must be set before the two lines below read getId() for their LEFT_OF and
		// RIGHT_OF rules; without it those rules would have no valid anchor.
		TextView detail_line_mid = new TextView(context);
		detail_line_mid.setId(606);//detail_line_mid
		idMap.put("detail_line_mid", 606);
		RelativeLayout.LayoutParams params_12 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_12.addRule(RelativeLayout.CENTER_HORIZONTAL);
		detail_line_mid.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);			
		detail_line_mid.setTextColor(Color.rgb(0xbc, 0xbc, 0xbc));
		detail_line_mid.setText("长按表情可预览");
		detail_line_mid.setLayoutParams(params_12);
		lineLayout.addView(detail_line_mid);
		
		// FILL_PARENT width combined with LEFT_OF makes this 1-pixel line span from the row's left
		// padding to the caption, minus the 10 right margin. For example, if the padding ends at
		// 40 px and the caption starts at 100 px, the line runs from 40 px to 100 px less the
		// converted margin.
		TextView left_line = new TextView(context);
		RelativeLayout.LayoutParams params_13 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		params_13.addRule(RelativeLayout.CENTER_VERTICAL);
		params_13.addRule(RelativeLayout.LEFT_OF, detail_line_mid.getId());
		params_13.setMargins(0, 0, DensityUtils.dip2px(context, 10.0f), 0);
		left_line.setBackgroundColor(Color.rgb(0xbc, 0xbc, 0xbc));
		left_line.setLayoutParams(params_13);
		lineLayout.addView(left_line);

		// Mirror of the left line: it is anchored RIGHT_OF the caption with the gap as a left
		// margin, so it runs from the caption to the row's right padding.
		TextView right_line = new TextView(context);
		RelativeLayout.LayoutParams params_14 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		params_14.addRule(RelativeLayout.CENTER_VERTICAL);
		params_14.addRule(RelativeLayout.RIGHT_OF, detail_line_mid.getId());
		params_14.setMargins(DensityUtils.dip2px(context, 10.0f), 0, 0, 0);
		right_line.setBackgroundColor(Color.rgb(0xbc, 0xbc, 0xbc));
		right_line.setLayoutParams(params_14);
		lineLayout.addView(right_line);
		
		titleLayoutlin_1.addView(lineLayout);
		
		// Padded by 14 on all sides, with its vertical scroll bar off; the outer ScrollView is the
		// scrolling container. Nothing here sets an adapter or column count, so callers configure
		// it after finding it by the detail_gridview name.
		InnerGridView detail_gridview = new InnerGridView(context);
		detail_gridview.setId(607);//detail_gridview
		idMap.put("detail_gridview", 607);
		LinearLayout.LayoutParams params_15 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		detail_gridview.setGravity(Gravity.CENTER_HORIZONTAL);
		detail_gridview.setPadding(DensityUtils.dip2px(context, 14.0f), DensityUtils.dip2px(context, 14.0f), DensityUtils.dip2px(context, 14.0f), DensityUtils.dip2px(context, 14.0f));
		detail_gridview.setVerticalScrollBarEnabled(false);
		detail_gridview.setScrollingCacheEnabled(true);
		detail_gridview.setLayoutParams(params_15);
		titleLayoutlin_1.addView(detail_gridview);
		
		TextView detail_fengge_copyright = new TextView(context);
		detail_fengge_copyright.setId(608);//detail_fengge_copyright
		idMap.put("detail_fengge_copyright", 608);
		LinearLayout.LayoutParams params_16 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		detail_fengge_copyright.setLayoutParams(params_16);
		detail_fengge_copyright.setTextColor(Color.rgb(0xbc, 0xbc, 0xbc));
		detail_fengge_copyright.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);			
		detail_fengge_copyright.setText("Copyright ©" + " Sticker Studio");
		detail_fengge_copyright.setGravity(Gravity.CENTER_HORIZONTAL);
		detail_fengge_copyright.setPadding(DensityUtils.dip2px(context, 20.0f), DensityUtils.dip2px(context, 20.0f), DensityUtils.dip2px(context, 20.0f), DensityUtils.dip2px(context, 10.0f));
		titleLayoutlin_1.addView(detail_fengge_copyright);
		
		// Footer text in a navy colour, registered as detail_fengge_declaration so callers can
		// find it through the map.
		TextView detail_fengge_declaration = new TextView(context);
		detail_fengge_declaration.setId(610);//detail_fengge_declaration
		idMap.put("detail_fengge_declaration", 610);
		LinearLayout.LayoutParams params_17 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		detail_fengge_declaration.setLayoutParams(params_17);
		detail_fengge_declaration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);			
		detail_fengge_declaration.setText("服务声明");
		detail_fengge_declaration.setTextColor(Color.rgb(0x0, 0x0, 0x80));
		detail_fengge_declaration.setGravity(Gravity.CENTER_HORIZONTAL);
		detail_fengge_declaration.setPadding(DensityUtils.dip2px(context, 20.0f), DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 20.0f), DensityUtils.dip2px(context, 20.0f));
		titleLayoutlin_1.addView(detail_fengge_declaration);

		// Assembly order: the column goes into the scroll view, then the scroll view goes into the
		// root after the failure layout, and then the id map becomes the root's tag. A caller must
		// therefore read the tag from the returned root, not from a child.
		titleLayout.addView(titleLayoutlin_1);
		containerLayout.addView(titleLayout);
		containerLayout.setTag(idMap);
		return containerLayout;
	}
	
	/**
	 * Grid cell holding one image. The root uses AbsListView.LayoutParams, the type an AbsListView
	 * parent expects for its item views. An inner box 80 high, padded by 5, with a minimum width
	 * of 65, holds the image under id 701.
	 */
	private static View buildGridItem(Context context){
		Map<String, Integer> idMap = new HashMap<>();
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		RelativeLayout relativeLayout_1 = new RelativeLayout(context);
		LayoutParams cl2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 80.0f));
		relativeLayout_1.setPadding(DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f));
		relativeLayout_1.setMinimumWidth(DensityUtils.dip2px(context, 65.0f));
		relativeLayout_1.setLayoutParams(cl2);
		
		ImageView grid_img = new ImageView(context);
		// The image fills the padded box, and CENTER_CROP scales it to cover the box, cropping
		// whatever overflows; because the size is FILL_PARENT, the bottom and centre rules have no
		// visible effect.
		RelativeLayout.LayoutParams cl2_1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		cl2_1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cl2_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		grid_img.setScaleType(ScaleType.CENTER_CROP);
		grid_img.setId(701);//grid_img
		idMap.put("grid_img", 701);
		grid_img.setLayoutParams(cl2_1);
		relativeLayout_1.addView(grid_img);
		
		relativeLayout.addView(relativeLayout_1);
		relativeLayout.setTag(idMap);
		return relativeLayout;
	}
	
	/**
	 * Same structure as buildGridItem, but the box is shorter (60 high) and holds a fixed 40 by 40
	 * image, registered as grid_emoji_img with id 7011.
	 */
	private static View buildGridEmojiItem(Context context){
		Map<String, Integer> idMap = new HashMap<>();
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		RelativeLayout relativeLayout_1 = new RelativeLayout(context);
		LayoutParams cl2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 60.0f));
		relativeLayout_1.setPadding(DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f));
		relativeLayout_1.setMinimumWidth(DensityUtils.dip2px(context, 65.0f));
		relativeLayout_1.setLayoutParams(cl2);
		
		ImageView grid_emoji_img = new ImageView(context);
		RelativeLayout.LayoutParams cl2_1 = 
				new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 40.0f),
						DensityUtils.dip2px(context, 40.0f));
		// These rules put the 40-high image at the bottom of the box's padded area, centred across
		// its width. In a 60-high box padded by 5 at top and bottom, the inner area is 50 high,
		// which leaves 10 above the image, in the same dip2px units.
		cl2_1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cl2_1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		grid_emoji_img.setScaleType(ScaleType.CENTER_CROP);
		grid_emoji_img.setId(7011);//grid_emoji_img
		idMap.put("grid_emoji_img", 7011);
		grid_emoji_img.setLayoutParams(cl2_1);
		relativeLayout_1.addView(grid_emoji_img);
		
		relativeLayout.addView(relativeLayout_1);
		relativeLayout.setTag(idMap);
		return relativeLayout;
	}
	
	/**
	 * Fixed 100 by 100 cell whose padded box holds a still image and an animated view in the same
	 * spot. Neither starts hidden, so any choice between them is left to the caller's visibility
	 * changes.
	 */
	private static View buildHorItem(Context context){
		Map<String, Integer> idMap = new HashMap<>();
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		RelativeLayout relativeLayout_1 = new RelativeLayout(context);
		LayoutParams cl2 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 100.0f), DensityUtils.dip2px(context, 100.0f));
		relativeLayout_1.setPadding(DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 5.0f));
		relativeLayout_1.setMinimumWidth(DensityUtils.dip2px(context, 65.0f));
		relativeLayout_1.setLayoutParams(cl2);
		
		ImageView hor_png = new ImageView(context);
		RelativeLayout.LayoutParams cl2_3 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		cl2_3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cl2_3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hor_png.setScaleType(ScaleType.CENTER_CROP);
		hor_png.setId(2101);
		idMap.put("hor_png", 2101);
		hor_png.setLayoutParams(cl2_3);
		
		// WRAP_CONTENT lets the animated view size itself, bottom-centred like the still image.
		// Because it is added after hor_png, it draws on top of the still image where they
		// overlap.
		GifMovieView hor_gif = new GifMovieView(context);
		RelativeLayout.LayoutParams cl2_2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cl2_2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		cl2_2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hor_gif.setId(2102);
		idMap.put("hor_gif", 2102);
		hor_gif.setLayoutParams(cl2_2);
		
		relativeLayout_1.addView(hor_png);
		relativeLayout_1.addView(hor_gif);
		relativeLayout.addView(relativeLayout_1);
		relativeLayout.setTag(idMap);
		return relativeLayout;
	}
	
	//emoji表情详情
	@SuppressLint("NewApi")
	private static View buildEmojiDetailPage(Context context){
		// Builds the single-emoji detail page: a title bar on top, then a body. The body's bottom
		// strip shows either package info (starts GONE) or an error row (starts visible). Above
		// that strip sits a centred preview area with an animated view and a still image (starts
		// GONE). Ids are in the 120s and 130s; list_title maps to 120 here, not 600 as in the
		// package detail page.
		Map<String, Integer> idMap = new HashMap<>();

		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(params_1);
		
		View relativeLayout = TitleBarView.create(context);
		relativeLayout.setId(120);
		idMap.put("list_title", 120);
		linearLayout.addView(relativeLayout);
		
		// The body takes all the space under the title bar, and its 14 side padding applies to
		// every child.
		RelativeLayout bodyLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bodyLayout.setPadding(DensityUtils.dip2px(context, 14.0f), 0, DensityUtils.dip2px(context, 14.0f), 0);
		bodyLayout.setLayoutParams(bodyLayoutParams);
		
		// Bottom strip pinned to the body's bottom. Its id 130 is not in the tag map but must be
		// set, because the preview area is positioned ABOVE it by that id.
		RelativeLayout bottomR = new RelativeLayout(context);
		RelativeLayout.LayoutParams bottomRParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottomR.setId(130);
		bottomRParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomR.setLayoutParams(bottomRParams);
		
		// Package-info block, hidden at first. It later receives the bottom row, the new-emoji
		// badge and the separator line, all added near the end of the method.
		RelativeLayout buttomPackageInfo = new RelativeLayout(context);
		buttomPackageInfo.setId(132);//single_buttomPackageInfo
		idMap.put("single_buttomPackageInfo", 132);
		RelativeLayout.LayoutParams buttomPackageInfoParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttomPackageInfo.setLayoutParams(buttomPackageInfoParams);
		buttomPackageInfo.setVisibility(View.GONE);
		bottomR.addView(buttomPackageInfo);
		
		// Bottom row with 10 vertical padding: the package icon at the left, the download button
		// at the right and the name between them.
		RelativeLayout emoji_detail_buttomlayout = new RelativeLayout(context);
		emoji_detail_buttomlayout.setId(121);//emoji_detail_buttomlayout
		idMap.put("emoji_detail_buttomlayout", 121);
		RelativeLayout.LayoutParams emoji_detail_buttomlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		emoji_detail_buttomlayout.setPadding(0, DensityUtils.dip2px(context, 10.0f), 0, DensityUtils.dip2px(context, 10.0f));
		emoji_detail_buttomlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		emoji_detail_buttomlayout.setLayoutParams(emoji_detail_buttomlayoutParams);
		
		ImageView emoji_detail_packageimg = new ImageView(context);
		emoji_detail_packageimg.setId(122);//emoji_detail_packageimg
		idMap.put("emoji_detail_packageimg", 122);
		RelativeLayout.LayoutParams emoji_detail_packageimgParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 55.0f), DensityUtils.dip2px(context, 55.0f));
		emoji_detail_packageimgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		emoji_detail_packageimgParams.setMargins(0, DensityUtils.dip2px(context, 5.0f), 0, DensityUtils.dip2px(context, 5.0f));
		emoji_detail_packageimg.setLayoutParams(emoji_detail_packageimgParams);
		emoji_detail_buttomlayout.addView(emoji_detail_packageimg);
		
		// Mirrors the package page's download button but also sets 14 sp text, and uses the same
		// fallback for the downloading text colour.
		AnimDownloadProgressButton emoji_detail_btn = new AnimDownloadProgressButton(context);
		emoji_detail_btn.setId(123);//emoji_detail_btn
		idMap.put("emoji_detail_btn", 123);
		RelativeLayout.LayoutParams emoji_detail_btnParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 65.0f), DensityUtils.dip2px(context, 35.0f));
		emoji_detail_btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		emoji_detail_btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		emoji_detail_btn.setBackgroundDrawable(DrawableFactory.getButtonBackground());
		emoji_detail_btn.setGravity(Gravity.CENTER);
		emoji_detail_btn.setPadding(0, 0, 0, 0);
		emoji_detail_btn.setTextColor(Color.rgb(0x36, 0xca, 0xb6));

		int textColorID = ResourceUtils.getIdentifier(context, 
				"color", "bqmm_download_button_text_color_downloading");
		if(textColorID == 0){
			emoji_detail_btn.setDownloadingTextColor(Color.WHITE);
		}else{
			emoji_detail_btn.setDownloadingTextColor(context.getResources().getColor(textColorID));
		}
		emoji_detail_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		emoji_detail_btn.setLayoutParams(emoji_detail_btnParams);
		emoji_detail_buttomlayout.addView(emoji_detail_btn);
		
		// LEFT_OF and RIGHT_OF place the name between the icon and the button, whose ids are both
		// already set. Single-line mode keeps a long name from wrapping and growing the row's
		// height, and the 20 margins on every side add to the row's 10 padding.
		TextView emoji_detail_name = new TextView(context);
		emoji_detail_name.setId(124);//emoji_detail_name
		idMap.put("emoji_detail_name", 124);
		RelativeLayout.LayoutParams emoji_detail_nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emoji_detail_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);	
		emoji_detail_name.setTextColor(Color.rgb(0x30, 0x30, 0x30));
		emoji_detail_nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		emoji_detail_nameParams.setMargins(DensityUtils.dip2px(context, 20.0f), DensityUtils.dip2px(context, 20.0f),DensityUtils.dip2px(context, 20.0f), DensityUtils.dip2px(context, 20.0f));
		emoji_detail_nameParams.addRule(RelativeLayout.LEFT_OF, emoji_detail_btn.getId());
		emoji_detail_nameParams.addRule(RelativeLayout.RIGHT_OF,emoji_detail_packageimg.getId());
		emoji_detail_name.setGravity(Gravity.LEFT);
		emoji_detail_name.setSingleLine(true);		
		emoji_detail_name.setLayoutParams(emoji_detail_nameParams);
		emoji_detail_buttomlayout.addView(emoji_detail_name);
		
		// Separator 2 raw pixels tall, placed ABOVE the bottom row by its id 121. The rule can
		// resolve because both views later become children of buttomPackageInfo.
		TextView item_blog_line = new TextView(context);
		item_blog_line.setId(125);//item_blog_line
		idMap.put("item_blog_line", 125);
		RelativeLayout.LayoutParams item_blog_lineParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		item_blog_lineParams.addRule(RelativeLayout.ABOVE,emoji_detail_buttomlayout.getId());
		item_blog_line.setBackgroundColor(Color.rgb(0xbc, 0xbc, 0xbc));
		item_blog_line.setLayoutParams(item_blog_lineParams);
				
		// Badge of 40 by 40, placed BELOW the separator so it overlaps the top of the bottom row.
		// It starts GONE and loads its image through DrawableFactory by file name.
		ImageView new_emoji_tip = new ImageView(context);
		new_emoji_tip.setId(129);//new_emoji_tip
		idMap.put("new_emoji_tip", 129);
		RelativeLayout.LayoutParams new_emoji_tipParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 40.0f),DensityUtils.dip2px(context, 40.0f));
		new_emoji_tipParams.addRule(RelativeLayout.BELOW, item_blog_line.getId());
		new_emoji_tip.setLayoutParams(new_emoji_tipParams);
		new_emoji_tip.bringToFront();
		new_emoji_tip.setVisibility(View.GONE);
		new_emoji_tip.setImageDrawable(DrawableFactory.getDrawable("bqmm_new3x.png", context));
			
		// Error row of fixed height 82, also at the bottom of bottomR, so it occupies the same
		// place as the package-info block. With buttomPackageInfo GONE, this row is what shows
		// until a caller changes visibility.
		RelativeLayout buttomErrorLayout = new RelativeLayout(context);
		buttomErrorLayout.setId(131);//single_buttomErrorLayout
		idMap.put("single_buttomErrorLayout", 131);
		RelativeLayout.LayoutParams buttomErrorLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 82.0f));
		buttomErrorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttomErrorLayout.setLayoutParams(buttomErrorLayoutParams);
		buttomErrorLayout.setBackgroundColor(0xbcbcbc);
		bottomR.addView(buttomErrorLayout);
		
		// Top hairline of the error row, full width and 2 raw pixels tall.
		TextView single_buttomErrorLayout_fengge = new TextView(context);
		RelativeLayout.LayoutParams single_buttomErrorLayout_fenggeParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		single_buttomErrorLayout_fenggeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,buttomErrorLayout.getId());
		single_buttomErrorLayout_fengge.setBackgroundColor(Color.rgb(0xbc, 0xbc, 0xbc));
		single_buttomErrorLayout_fengge.setLayoutParams(single_buttomErrorLayout_fenggeParams);
		buttomErrorLayout.addView(single_buttomErrorLayout_fengge);
		
		// Horizontal group centred in the error row, so the icon and message appear side by side
		// as one centred unit.
		LinearLayout single_ErrorLayout_lin = new LinearLayout(context);
		single_ErrorLayout_lin.setId(133);//single_ErrorLayout_lin
		idMap.put("single_ErrorLayout_lin", 133);
		RelativeLayout.LayoutParams single_ErrorLayout_linParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		single_ErrorLayout_lin.setOrientation(LinearLayout.HORIZONTAL);
		single_ErrorLayout_lin.setGravity(Gravity.CENTER);
		single_ErrorLayout_linParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		single_ErrorLayout_lin.setLayoutParams(single_ErrorLayout_linParams);
		buttomErrorLayout.addView(single_ErrorLayout_lin);
		
		ImageView single_ErrorLayout_img = new ImageView(context);
		LinearLayout.LayoutParams single_ErrorLayout_imgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		single_ErrorLayout_imgParams.gravity = Gravity.CENTER;
		single_ErrorLayout_img.setScaleType(ScaleType.CENTER_CROP);
		single_ErrorLayout_img.setLayoutParams(single_ErrorLayout_imgParams);
		// The icon is set as the background from a file name via DrawableFactory, so WRAP_CONTENT
		// sizes the view to that drawable.
		single_ErrorLayout_img.setBackgroundDrawable(DrawableFactory.getDrawable("bqmm_emoji_detail_error.png", context));

		single_ErrorLayout_lin.addView(single_ErrorLayout_img);
		
		// The message sits 5 to the right of the icon and is vertically centred in the group.
		TextView emoji_detail_errortext = new TextView(context);
		LinearLayout.LayoutParams emoji_detail_errortextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		emoji_detail_errortextParams.gravity = Gravity.CENTER_VERTICAL;
		emoji_detail_errortext.setGravity(Gravity.CENTER);
		emoji_detail_errortextParams.setMargins(DensityUtils.dip2px(context, 5.0f), 0, 0, 0);
		emoji_detail_errortext.setLayoutParams(emoji_detail_errortextParams);
		emoji_detail_errortext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				
		// A zero result from the string lookup uses the built-in message; otherwise the host app's
		// string resource supplies the text.
		int textId = ResourceUtils.getIdentifier(context, 
				"string", "bqmm_failed_get_package_text");
		if(textId == 0){
			emoji_detail_errortext.setText("获取表情包信息失败");    
		}else{
			emoji_detail_errortext.setText(
					context.getResources().getString(textId));   
		}

		// Same pattern for the message colour: a zero result falls back to a light grey with 0xbc
		// for each channel.
		int textColorId = ResourceUtils.getIdentifier(context, 
				"color", "bqmm_failed_get_package_text_color");
		if(textColorId == 0){
			emoji_detail_errortext.setTextColor(Color.rgb(0xbc, 0xbc, 0xbc));
		}else{
			emoji_detail_errortext.setTextColor(
					context.getResources().getColor(textColorId));
		}
				
		single_ErrorLayout_lin.addView(emoji_detail_errortext);
		// Drawing follows add order: first the bottom row, then the badge over it, then the
		// separator. The RelativeLayout rules set earlier resolve now that all three share a
		// parent.
		buttomPackageInfo.addView(emoji_detail_buttomlayout);
		buttomPackageInfo.addView(new_emoji_tip);
		buttomPackageInfo.addView(item_blog_line);
		// bottomR goes into the body before the preview area. The ABOVE rule resolves by id, not
		// by add order, so this order affects only drawing.
		bodyLayout.addView(bottomR);
		
		
		// Preview area filling the body above the bottom strip; both of its children are centred
		// in it.
		RelativeLayout gifandpngLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams gifandpngLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		gifandpngLayoutParams.addRule(RelativeLayout.ABOVE, bottomR.getId());
		gifandpngLayout.setLayoutParams(gifandpngLayoutParams);
		
		// Animated preview; WRAP_CONTENT lets its own measured size decide its box, and it is
		// visible at first.
		GifMovieView emoji_detail_gif = new GifMovieView(context);
		emoji_detail_gif.setId(126);//emoji_detail_gif
		idMap.put("emoji_detail_gif", 126);
		RelativeLayout.LayoutParams emoji_detail_gifParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emoji_detail_gifParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		emoji_detail_gif.setLayoutParams(emoji_detail_gifParams);
		gifandpngLayout.addView(emoji_detail_gif);

		// Still preview sized 240 by 240 raw pixels, without the dip2px conversion used for other
		// sizes here, and given matching max dimensions. It starts GONE, so whether it shows over
		// or instead of the animated view is up to the caller.
		ImageView emoji_detail_png = new ImageView(context);
		emoji_detail_png.setId(127);//emoji_detail_png
		idMap.put("emoji_detail_png", 127);
		RelativeLayout.LayoutParams emoji_detail_pngParams = new RelativeLayout.LayoutParams(240, 240);
		emoji_detail_png.setMaxHeight(240);
		emoji_detail_png.setMaxWidth(240);
		emoji_detail_pngParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		emoji_detail_png.setLayoutParams(emoji_detail_pngParams);
		emoji_detail_png.setVisibility(View.GONE);
		gifandpngLayout.addView(emoji_detail_png);
		
		bodyLayout.addView(gifandpngLayout);
		linearLayout.addView(bodyLayout);
		// The tag map goes on this outer LinearLayout, which is the view returned to the caller.
		linearLayout.setTag(idMap);
		return linearLayout;
	}
}

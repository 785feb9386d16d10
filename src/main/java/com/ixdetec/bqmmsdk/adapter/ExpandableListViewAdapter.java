/*
 * Drives an expandable list in which each group is a package category. Each child is a package row
 * with a cover, a badge, a title, an intro, a hidden author line and a download button. Rows are
 * built in code once and then recycled through holder objects kept in the view tag. Each child
 * bind restyles the button according to the package's downstate string and attaches new
 * DownloadClickListener and DetailClickListener objects carrying the current indices. It also
 * gives the row an id from getFlatChildPosition, which DownloadClickListener uses to find that row
 * again. The listeners read mContext and categories directly, and DownloadClickListener writes
 * downstate back into the same package objects.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.ResourceUtils;
import com.ixdetec.bqmmsdk.codexml.DrawableUtils;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.models.open.modelinfos.PackageCategory;
import com.thirdparty.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Package-private so that the click listeners can start activities, check the network and read
     * resources with it.
     */
    Context mContext;
    /**
     * The caller's list is stored by reference, not copied. getGroupCount, getChildrenCount and
     * both listeners index into it, so its size must not change without notifying the list.
     */
    List<PackageCategory> categories;
    private List<Emoticon> emoticons = new ArrayList<Emoticon>();
    private Map<String, Integer> viewIds;

    /**
     * Sets only the context, so categories stays null.
     */
    private ExpandableListViewAdapter(Context context) {
        mContext = context;
    }

    public ExpandableListViewAdapter(Context context, List<PackageCategory> list) {
        mContext = context;
        categories = list;
        viewIds = new HashMap<String, Integer>();
    }

    /**
     * Gives the position a child would have in a flattened list where each group row is followed
     * by its children, counting from 2. Example: for group 1, child 2, with 3 children in group 0,
     * i starts at 2, the loop adds 1 + 3 to reach 6, and the result is 8. getChildView stores this
     * as the row's view id, and DownloadClickListener looks that id up, so both must go through
     * this method.
     */
    final int getFlatChildPosition(int groupPosition, int childPosition) {
        int i = 2;
        for (int j = 0; j < groupPosition; j++)
            i = i + 1 + getChildrenCount(j);
        return i + childPosition;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Logs every fetch, and getChildView fetches on each bind.
        Log.d("ExpandAdapter", "in child get ");
        return categories.get(groupPosition).getEmoticonPackages()
                .get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are child positions within their group only, so children of different groups share
        // ids; hasStableIds returns false.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Made on each call and discarded when a recycled row supplies its own holder.
        ChildViewHolder holder =
                new ChildViewHolder(this);
        EmoticonPackage emoticonPackage =
                (EmoticonPackage) getChild(groupPosition, childPosition);
        if (convertView == null) {
            Context context = this.mContext;
            // Maps key strings to the fixed view ids; it lives in the root's tag only until the
            // holder lookups below, then the holder replaces it.
            Map<String, Integer> ids = new HashMap<String, Integer>();
            RelativeLayout root = new RelativeLayout(context);
            // The row matches the list's width and wraps its height.
            AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(-1, -2);
            // 按下、选中等状态为浅灰色背景，普通状态为白色背景
            StateListDrawable background = new StateListDrawable();
            // StateListDrawable uses the first state entry that matches, so the enabled entry is
            // added last; placed earlier, it would also match pressed or focused rows and hide the
            // grey.
            background.addState(new int[]{android.R.attr.state_checked},
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFEFEFEF, 0xFFEFEFEF}));
            background.addState(new int[]{android.R.attr.state_focused},
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFEFEFEF, 0xFFEFEFEF}));
            background.addState(new int[]{android.R.attr.state_selected},
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFEFEFEF, 0xFFEFEFEF}));
            background.addState(new int[]{android.R.attr.state_pressed},
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFEFEFEF, 0xFFEFEFEF}));
            background.addState(new int[]{android.R.attr.state_enabled},
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFFFFFF, 0xFFFFFFFF}));
            root.setBackgroundDrawable(background);
            // Id 400 only lets holder.root be found below. Because convertView is this same root,
            // the id is later replaced with the flat child position.
            root.setId(400);
            ids.put("listitem_root", 400);
            root.setLayoutParams(rootParams);
            ImageView cover = new ImageView(context);
            // A 63dp square cover with 15dp margins on every side; the divider and the text column
            // are positioned relative to it.
            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 63.0f),
                    DensityUtils.dip2px(context, 63.0f));
            coverParams.setMargins(DensityUtils.dip2px(context, 15.0f), DensityUtils.dip2px(context, 15.0f),
                    DensityUtils.dip2px(context, 15.0f), DensityUtils.dip2px(context, 15.0f));
            cover.setLayoutParams(coverParams);
            cover.setId(401);
            ids.put("listitem_img", 401);
            root.addView(cover);
            ImageView badge = new ImageView(context);
            badge.setId(410);
            ids.put("", 410);
            // A 40dp badge with a 10dp left margin. It is added after the cover, so it draws on
            // top where they overlap, and the package's promotion value sets its visibility at
            // bind time.
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 40.0f),
                    DensityUtils.dip2px(context, 40.0f));
            badgeParams.setMargins(DensityUtils.dip2px(context, 10.0f), 0, 0, 0);
            badgeParams.addRule(6);
            badge.setLayoutParams(badgeParams);
            badge.bringToFront();
            badge.setImageDrawable(DrawableUtils.getDrawable("", context));
            root.addView(badge);
            AnimDownloadProgressButton button = new AnimDownloadProgressButton(context);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 65.0f),
                    DensityUtils.dip2px(context, 35.0f));
            // 403 is the id DownloadClickListener searches for inside a row, so the two must stay
            // in step.
            button.setId(403);
            ids.put("detail_btndown", 403);
            // Rules 11 and 15 are ALIGN_PARENT_RIGHT and CENTER_VERTICAL: the 65x35dp button sits
            // 10dp from the right edge, vertically centered.
            buttonParams.addRule(11);
            buttonParams.addRule(15);
            buttonParams.setMargins(0, 0, DensityUtils.dip2px(context, 10.0f), 0);
            button.setTextColor(0xFF36CAB6);
            button.setGravity(17);
            // When the lookup yields 0, a literal white is used instead of a resource color; every
            // color lookup below falls back the same way.
            int coverColorId = ResourceUtils.getResourceId(context, "color", "bqmm_download_button_text_color_downloading");
            if (coverColorId == 0) {
                button.w(0xFFFFFFFF);
            } else {
                button.w(context.getResources().getColor(coverColorId));
            }
            button.setBackgroundDrawable(DrawableUtils.createButtonBackground());
            button.setLayoutParams(buttonParams);
            root.addView(button);
            TextView divider = new TextView(context);
            // A 2px (not dp) grey line placed below the cover by rule 3 (BELOW), inset 10dp at
            // both ends.
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 2);
            dividerParams.addRule(3, cover.getId());
            dividerParams.setMargins(DensityUtils.dip2px(context, 10.0f), 0, DensityUtils.dip2px(context, 10.0f), 0);
            divider.setBackgroundColor(0xFFBCBCBC);
            divider.setLayoutParams(dividerParams);
            root.addView(divider);
            LinearLayout content = new LinearLayout(context);
            // Rules 15, 1 and 0 are CENTER_VERTICAL, RIGHT_OF the cover and LEFT_OF the button, so
            // the text column fills the space between them. Orientation 1 stacks its children
            // vertically.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-2, -2);
            content.setId(402);
            ids.put("listitem_content", 402);
            contentParams.addRule(15);
            contentParams.addRule(1, cover.getId());
            contentParams.addRule(0, button.getId());
            contentParams.setMargins(0, 0, DensityUtils.dip2px(context, 5.0f), 0);
            content.setOrientation(1);
            content.setLayoutParams(contentParams);
            TextView title = new TextView(context);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setId(404);
            ids.put("listitem_title", 404);
            // Unit 2 is sp, so text sizes follow the user's font scale.
            title.setTextSize(2, 17.0f);
            title.setTextColor(0xFF303030);
            title.setLayoutParams(titleParams);
            content.addView(title);
            TextView intro = new TextView(context);
            LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(-2, -2);
            intro.setTextSize(2, 14.0f);
            intro.setTextColor(0xFFBCBCBC);
            // Allows two lines at most here; at bind time, a present intro also gets exactly two
            // lines with an end ellipsis.
            intro.setMaxLines(2);
            intro.setId(405);
            ids.put("listitem_tro", 405);
            introParams.setMargins(0, DensityUtils.dip2px(context, 5.0f), 0, 0);
            intro.setLayoutParams(introParams);
            content.addView(intro);
            TextView time = new TextView(context);
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(-2, -2);
            time.setTextSize(2, 14.0f);
            time.setTextColor(0xFF9A9A9A);
            // Visibility 8 is GONE, so this line takes no space; bind still writes the author into
            // it through holder.author.
            time.setVisibility(8);
            time.setId(406);
            ids.put("listitem_time", 406);
            timeParams.setMargins(0, DensityUtils.dip2px(context, 5.0f), 0, 0);
            time.setLayoutParams(timeParams);
            content.addView(time);
            root.addView(content);
            root.setTag(ids);
            convertView = root;
            // These lookups must run before setTag(holder) below replaces the id map they read.
            holder.cover =
                    ((ImageView) convertView.findViewById(((Integer) ((Map) convertView
                            .getTag()).get("listitem_img")).intValue()));
            holder.badge =
                    ((ImageView) convertView.findViewById(((Integer) ((Map) convertView
                            .getTag()).get("")).intValue()));
            holder.root =
                    ((RelativeLayout) convertView.findViewById(((Integer) ((Map) convertView
                            .getTag()).get("listitem_root")).intValue()));
            holder.title =
                    ((TextView) convertView.findViewById(((Integer) ((Map) convertView
                            .getTag()).get("listitem_title")).intValue()));
            holder.intro =
                    ((TextView) convertView.findViewById(((Integer) ((Map) convertView
                            .getTag()).get("listitem_tro")).intValue()));
            holder.author =
                    ((TextView) convertView.findViewById(((Integer) ((Map) convertView
                            .getTag()).get("listitem_time")).intValue()));
            holder.downloadButton =
                    ((AnimDownloadProgressButton) convertView.findViewById(((Integer) ((Map) convertView
                            .getTag()).get("detail_btndown")).intValue()));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Promotion 0 hides the badge and 1 shows it. Any other value leaves the visibility the
        // recycled row already had.
        if (emoticonPackage.getPromotion() == 0) {
            holder.badge.setVisibility(8);
        } else if (emoticonPackage.getPromotion() == 1) {
            holder.badge.setVisibility(0);
        }
        Glide.with(this.mContext)
                .load(emoticonPackage.getCover()).placeholder(ResourceUtils.getResourceId(this.mContext, "drawable", "")).into(holder.cover);
        // Each text is set only when it is non-null, so a null field keeps the text of the package
        // a recycled row showed before.
        if (emoticonPackage.getName() != null) {
            holder.title.setText(emoticonPackage.getName());
        }
        if (emoticonPackage.getIntro() != null) {
            holder.intro.setLines(2);
            holder.intro.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            holder.intro.setText(emoticonPackage.getIntro());
        }
        if (emoticonPackage.getAuthor() != null) {
            holder.author.setText(emoticonPackage.getAuthor());
        }
        // 判断按钮状态
        if (emoticonPackage.getDownstate().equals("1")) {
            // For downstate "1", the stored progress is reset to -1 and the button gets the colors
            // named downloaded. A disabled view receives no clicks, so the listener attached below
            // does not fire.
            emoticonPackage.setDownloadpro(-1.0f);
            holder.downloadButton.setEnabled(false);
            holder.downloadButton.a("", 0.0f);
            holder.downloadButton.setCurrentText("");
            int textColorId = ResourceUtils.getResourceId(mContext, "color", "bqmm_download_button_text_color_downloaded");
            if (textColorId == 0) {
                holder.downloadButton.setTextColor(0xFFBCBCBC);
            } else {
                holder.downloadButton.setTextColor(mContext.getResources().getColor(textColorId));
            }
            int borderColorId = ResourceUtils.getResourceId(mContext, "color", "bqmm_download_button_border_color_downloaded");
            if (borderColorId == 0) {
                holder.downloadButton.s(0xffbcbcbc);
            } else {
                holder.downloadButton.s(mContext.getResources().getColor(borderColorId));
            }
            int backgroundColorId = ResourceUtils.getResourceId(mContext, "color", "bqmm_download_button_background_color_downloaded");
            if (backgroundColorId == 0) {
                holder.downloadButton.setBackgroundColor(0xffffffff);
            } else {
                holder.downloadButton.setBackgroundColor(mContext.getResources().getColor(backgroundColorId));
            }
            holder.downloadButton.setEnabled(false);
            holder.downloadButton.setState(0);
        } else if (emoticonPackage.getDownstate().equals("0")) {
            // Downstate "0" re-enables the button, sets state 0 and applies the download colors.
            // The transparent background fallback lets the row background show through.
            holder.downloadButton.setEnabled(true);
            holder.downloadButton.setState(0);
            holder.downloadButton.aC();
            holder.downloadButton.setCurrentText("");
            int textColorId = ResourceUtils.getResourceId(mContext, "color", "bqmm_download_button_text_color_download");
            if (textColorId == 0) {
                holder.downloadButton.setTextColor(0xFF36CAB6);
            } else {
                holder.downloadButton.setTextColor(mContext.getResources().getColor(textColorId));
            }
            int borderColorId = ResourceUtils.getResourceId(mContext, "color", "bqmm_download_button_border_color_download");
            if (borderColorId == 0) {
                holder.downloadButton.s(0xffbcbcbc);
            } else {
                holder.downloadButton.s(mContext.getResources().getColor(borderColorId));
            }
            int backgroundColorId = ResourceUtils.getResourceId(mContext, "color", "bqmm_download_button_background_color_download");
            if (backgroundColorId == 0) {
                holder.downloadButton.setBackgroundColor(0x00000000);
            } else {
                holder.downloadButton.setBackgroundColor(mContext.getResources().getColor(backgroundColorId));
            }
        } else if (emoticonPackage.getDownstate().equals("2")) {
            // Downstate "2" is the value DownloadClickListener writes when a download starts; this
            // branch rebuilds the same button look, so the row still shows progress after
            // rebinding.
            int textColorId = ResourceUtils.getResourceId(mContext, "color", "bqmm_download_button_text_color_downloading");
            if (textColorId == 0) {
                holder.downloadButton.w(0xFFFFFFFF);
            } else {
                holder.downloadButton.w(mContext.getResources().getColor(textColorId));
            }
            holder.downloadButton.setState(1);
            holder.downloadButton.setEnabled(false);
            // A stored progress of -1 is passed on as -1. Otherwise the fraction becomes a
            // percentage, so 0.374 times 100 rounds to 37.
            if (emoticonPackage.getDownloadpro() == -1) {
                holder.downloadButton.a("", -1);
            } else {
                holder.downloadButton.a("", Math.round(emoticonPackage.getDownloadpro() * 100));
            }
        }
        // Listeners are recreated on every bind because recycled rows serve other positions, and
        // an old listener would act on the wrong package. A downstate other than "0", "1" or "2"
        // leaves the button as the recycled row had it.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, groupPosition, childPosition, parent));
        holder.root.setOnClickListener(new DetailClickListener(this, groupPosition, childPosition));
        // Replaces the creation id 400 with the flat position; this is how DownloadClickListener
        // finds this row under parent.
        convertView.setId(getFlatChildPosition(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // With categories null the method returns -1; otherwise it returns the group's package
        // count, which getFlatChildPosition also sums.
        if ((this.categories != null) && (this.categories.size() >= 0)) {
            return categories.get(groupPosition)
                    .getEmoticonPackages().size();
        }
        return -1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.categories.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PackageCategory packageCategory = (PackageCategory) getGroup(groupPosition);
        GroupViewHolder holder = new GroupViewHolder(this);
        if (convertView == null) {
            Context context = this.mContext;
            Map<String, Integer> ids = new HashMap<String, Integer>();
            RelativeLayout root = new RelativeLayout(context);
            // The group header is a white, full-width row with a 16sp title and a 2px divider.
            AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(-1, -2);
            root.setBackgroundColor(0xFFFFFFFF);
            root.setLayoutParams(rootParams);
            TextView title = new TextView(context);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
            title.setTextSize(2, 16.0f);
            title.setTextColor(0xFF6F6F6F);
            title.setId(501);
            ids.put("groupitme_title", 501);
            titleParams.setMargins(DensityUtils.dip2px(context, 14.0f), DensityUtils.dip2px(context, 14.0f),
                    DensityUtils.dip2px(context, 14.0f), DensityUtils.dip2px(context, 14.0f));
            title.setLayoutParams(titleParams);
            root.addView(title);
            root.setTag(ids);
            TextView divider = new TextView(context);
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 2);
            // Rule 3 is BELOW, so the divider sits under the title's 14dp bottom margin.
            dividerParams.addRule(3, title.getId());
            dividerParams.setMargins(DensityUtils.dip2px(context, 10.0f), 0, DensityUtils.dip2px(context, 10.0f), 0);
            divider.setBackgroundColor(0xFFBCBCBC);
            divider.setLayoutParams(dividerParams);
            root.addView(divider);
            convertView = root;
            // The title is found through the id map before setTag(holder) overwrites it.
            holder.title = ((TextView) convertView.findViewById(((Integer) ((Map) convertView.getTag()).get("groupitme_title")).intValue()));
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A null category name keeps the title of a recycled header.
        if (packageCategory.getCategoryName() != null) {
            holder.title.setText(packageCategory.getCategoryName());
        }
        // A clickable header consumes its own touches, so the list does not get the group click
        // that would expand or collapse it.
        convertView.setClickable(true);
        return convertView;

    }

    @Override
    public final boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is reported selectable.
        return true;
    }

}

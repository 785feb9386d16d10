/*
 * Binds one UserProfileData to a list row. The constructor looks up the row's child views once,
 * and setData then fills name, avatar, level, online status, gender, age, badges, signature,
 * distance and tags from the item. beIdle sets a flag that setData reads to decide whether the
 * avatar may be fetched from its URL or only a placeholder shown. The avatar view's tag remembers
 * the URL last loaded, so binding the same user again does not restart the load.
 */
package com.evranor.icebreaker.view.hunt.holder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.user.UserProfileData;
import com.evranor.icebreaker.view.hunt.LocalTagContainerLayout;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.common.util.UiUtil;

public class ListUserHolder {

    private Context context;
    private ImageView avatar;
    private TextView name;
    private TextView onilneStatus;
    private TextView age;
    private TextView describe;

    private TextView tv_pair_distance;
    private View line_time;

    private TextView grade;
    private ImageView gender;
    private ImageView isAuth;

    private ImageView user_avatar_new;

    private LocalTagContainerLayout userTags;

    private View content;
    public int index;
    /**
     * Starts true. setData loads avatars only while it is true, and only beIdle changes it.
     */
    boolean idle = true;
    /**
     * Set on every setData call, and 0 when the bound item is null.
     */
    public  long userId;

    public ListUserHolder(Context context, View content) {
        this.context = context;
        this.content = content;
        name = (TextView) content.findViewById(R.id.tv_pair_name);   /**花名*/
        avatar = (ImageView) content.findViewById(R.id.iv_pair_avatar); /**头像*/
        gender = (ImageView) content.findViewById(R.id.iv_pair_gender);  /* 性别*/
        grade = (TextView) content.findViewById(R.id.tv_pair_grade);   /**等级*/
        isAuth = (ImageView) content.findViewById(R.id.iv_pair_is_auth);/**身份认证*/
        onilneStatus = (TextView) content.findViewById(R.id.tv_pair_onilne_status); /*在线状态*/
        age = (TextView) content.findViewById(R.id.tv_pair_age);
        describe = (TextView) content.findViewById(R.id.tv_pair_describe);
        userTags = (LocalTagContainerLayout) content.findViewById(R.id.pair_item_tags);
        tv_pair_distance = (TextView) content.findViewById(R.id.tv_pair_distance);
        line_time = content.findViewById(R.id.line_time);
        user_avatar_new = (ImageView) content.findViewById(R.id.user_avatar_new);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setData(final UserProfileData item, int index)  {


        this.index = index;
        // A null item records userId 0 and leaves every view untouched, so the row keeps the
        // previous item's content.
        this.userId = item == null ? 0 : item.getUserId();

        if (item != null) {
            name.setText(item.getNickName());

            if(idle) {   //idle 是 true 的时候加载头像
                if (!TextUtils.isEmpty(item.getAvatar())) {   //头像不为空true
                    // The tag holds the URL last handed to the loader and is set before the load
                    // starts, so a quick second bind with the same URL starts no second load.
                    String tag = avatar.getTag() == null ? null : (String) avatar.getTag(); //如果图片是空取null 或取TAg;
                    if (!item.getAvatar().equals(tag)) { //图片和 TAg是否一致，一致说明不需要从网络获取
                        avatar.setTag(item.getAvatar());
                        ImageLoaderUtils.displayThumbnail(avatar, item.getAvatar(),
                                UiUtil.dip2Pixel(144),
                                UiUtil.dip2Pixel(144),
                                UiUtil.dip2Pixel(8),
                                ImageLoaderUtils.ImageShape.boundedRectangle);  //加载头像
                        }
                    } else {
                        // Clearing the tag makes any later non-empty URL differ from it, so that
                        // URL gets loaded.
                        avatar.setImageResource(R.drawable.arena_detail_header_type_bg);
                        avatar.setTag(null);
                       //加载默认图片
                    }
                } else {  //滑动的时候如果顶部快速上下滑动，暂时ImagView 设置默认图片，即使2个值相同也不加载网络图片。


                // When not idle, a row whose tag already matches keeps its image, and any other
                // row gets the placeholder and a null tag. The next setData call made while idle
                // then loads the real avatar.
                if (!TextUtils.isEmpty(item.getAvatar())) {   //头像不为空=true
                    String tag = avatar.getTag() == null ? null : (String) avatar.getTag();//如果图片是空，那么取的TGA是null -> tag

                    if (!item.getAvatar().equals(tag)) {
                        avatar.setImageResource(R.drawable.arena_detail_header_type_bg);
                        avatar.setTag(null);
                    }
                } else {
                    avatar.setImageResource(R.drawable.arena_detail_header_type_bg);
                    avatar.setTag(null);
                }
            }
            name.setText(item.getNickName());
            grade.setText("Lv" + item.myLevel);
            // Levels up to 3, 4-6, 7-9 and 10-12 each get their own band, and anything higher gets
            // the last one; 0 or a negative level falls in the first band. Example: myLevel 8
            // fails <=3 and <=6, then matches <=9 and takes the 7-9 drawable.
            if(item.myLevel <= 3){
                grade.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_1_3));
            }else if(item.myLevel <= 6){
                grade.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_4_6));
            }else if(item.myLevel <= 9){
                grade.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_7_9));
            }else if(item.myLevel <= 12){
                grade.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_10_12));
            }else{
                grade.setBackground(context.getResources().getDrawable(R.drawable.pair_lv_bg_13_15));
            }

            if(item.isOnline()){
                Drawable drawable= context.getResources().getDrawable(R.drawable.online_shape);
                // setCompoundDrawables draws a drawable at its own bounds, so the dot is first
                // given a 7dp square; without bounds it would have no size.
                drawable.setBounds(new Rect(0,0,UiUtil.dip2Pixel(7),UiUtil.dip2Pixel(7)));
                onilneStatus.setCompoundDrawables(drawable,null,null,null);
                onilneStatus.setText("在线");
            }else{
                Drawable drawable= context.getResources().getDrawable(R.drawable.offline_shape);
                drawable.setBounds(new Rect(0,0,UiUtil.dip2Pixel(7),UiUtil.dip2Pixel(7)));
                onilneStatus.setCompoundDrawables(drawable,null,null,null);
                onilneStatus.setText(item.lastOnlineTime);
            }
            // Only a sex equal to UserProfileData.Male shows the male icon; null, empty or any
            // other value shows the female one.
            if (StringUtil.isEmpty(item.sex) || !UserProfileData.Male.equals(item.sex)) {
                gender.setImageResource(R.drawable.gender_female);
            } else {
                gender.setImageResource(R.drawable.gender_male);
            }
            // Ages of 0 or below show the unknown label instead of a number.
            if (item.age > 0) {
                age.setText(item.age + "岁");
            } else {
                age.setText("未知");
            }

            // The badge shows only for a sign of exactly AUTH and is hidden otherwise.
            if ("AUTH".equals(item.sign)) {
                isAuth.setVisibility(View.VISIBLE);
            } else {
                isAuth.setVisibility(View.GONE);
            }

            // An empty signature shows the default placeholder sentence.
            if (StringUtil.isEmpty(item.signature)) {
                describe.setText("这家伙很懒，什么都没有留下");
            } else {
                describe.setText(item.signature);
            }

            // Only null hides the distance and its line view; an empty string keeps both visible
            // with empty text.
            if(null == item.distance){
                tv_pair_distance.setVisibility(View.GONE);
                line_time.setVisibility(View.GONE);
            }else{
                tv_pair_distance.setText(item.distance);
                tv_pair_distance.setVisibility(View.VISIBLE);
                line_time.setVisibility(View.VISIBLE);
            }

            // isNew takes priority, so a user with both flags set to y gets the new-user badge.
            // The badge is hidden unless one flag is exactly y.
            if("y".equals(item.isNew)){
                user_avatar_new.setVisibility(View.VISIBLE);
                user_avatar_new.setImageResource(R.drawable.new_user);
            }else if("y".equals(item.isRd)){
                user_avatar_new.setVisibility(View.VISIBLE);
                user_avatar_new.setImageResource(R.drawable.recommend_user);
            }else{
                user_avatar_new.setVisibility(View.GONE);
            }

            // Resetting the theme and removing old tags on every bind stops a previous item's tags
            // from staying on the row. A null tagList leaves the container empty but visible.
            userTags.setTheme(0);
            userTags.setVisibility(View.VISIBLE);
            userTags.removeAllTags();
            if(item.tagList!= null) {
                for (int i = 0; i < item.tagList.size(); i++) {
                    // Four colour sets cycle by position, so six tags use sets 0,1,2,3,0,1. Theme
                    // -1 and that set's three colours are applied before each addTag call.
                    final int tempPos = i % 4;
                    userTags.setTheme(-1);
                    if (tempPos == 0) {
                        userTags.setTagBackgroundColor(context.getResources().getColor(R.color.tag_bg_color_0));
                        userTags.setTagTextColor(context.getResources().getColor(R.color.tag_text_color_0));
                        userTags.setTagBorderColor(context.getResources().getColor(R.color.tag_border_color_0));
                    } else if (tempPos == 1) {
                        userTags.setTagBackgroundColor(context.getResources().getColor(R.color.tag_bg_color_1));
                        userTags.setTagTextColor(context.getResources().getColor(R.color.tag_text_color_1));
                        userTags.setTagBorderColor(context.getResources().getColor(R.color.tag_border_color_1));
                    } else if (tempPos == 2) {
                        userTags.setTagBackgroundColor(context.getResources().getColor(R.color.tag_bg_color_2));
                        userTags.setTagTextColor(context.getResources().getColor(R.color.tag_text_color_2));
                        userTags.setTagBorderColor(context.getResources().getColor(R.color.tag_border_color_2));
                    } else {
                        userTags.setTagBackgroundColor(context.getResources().getColor(R.color.tag_bg_color_3));
                        userTags.setTagTextColor(context.getResources().getColor(R.color.tag_text_color_3));
                        userTags.setTagBorderColor(context.getResources().getColor(R.color.tag_border_color_3));
                    }
                    userTags.addTag(item.tagList.get(i));
                }
            }
        }
    }

    /**
     * Affects only later setData calls; rows already bound keep what they show.
     */
    public void beIdle(boolean beIdle) {
         this.idle = beIdle;
    }
}

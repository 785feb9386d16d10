/*
 * Binds a list of user tiles plus a more tile. Type 1 fills distance, age, gender icon and
 * background, avatar and name, and opens the user's profile on tap. Type 2 opens the full user
 * list with the section's title, ct and sex. The age view remembers its original text size in a
 * view tag, so recycled rows can switch between the unknown-age and numeric styles.
 */
package com.evranor.icebreaker.view.hunt.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.HomeMoreListParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.common.BaseCommonFactory;
import com.evranor.icebreaker.view.hunt.holder.Child;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.recycle.BaseMultiItemQuickAdapter;
import com.sylarix.recycle.BaseViewHolder;

import java.util.List;

/**用户类型**/
public class HomeChildUserRecycleAdapter extends BaseMultiItemQuickAdapter<Child, BaseViewHolder> {
    private Context contex;
    public HomeChildUserRecycleAdapter(Context contex,List<Child> data) {
        super(data);
        this.contex=contex;
        // 第一个参数是 item 的 type, 第二个参数是对应的 layout
        addItemType(1, R.layout.child_recycle_user_layout);
        addItemType(2, R.layout.child_recycle_more_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Child item) {
        if(null != item){
            switch (helper.getItemViewType()){
                // Each type-1 bind sets distance visibility explicitly both ways, so a recycled
                // row never keeps a previous item's distance visibility.
                case 1:
                    // A null distance does not equal "" and is still set. An empty distance hides
                    // the view.
                    if(!"".equals(item.getDistance())){
                        helper.setVisible(R.id.child_distance, true);
                        helper.setText(R.id.child_distance,item.getDistance());
                    }else {
                        helper.setVisible(R.id.child_distance, false);
                    }
                    // Age zero or below shows "未知" in a smaller 8sp font. A real age restores the
                    // original size.
                    if(item.getAge() <=0 ){
                        TextView age=helper.getView(R.id.child_age);
                        // The original size is stored only the first time. A recycled view that
                        // already shows the 8sp label keeps the real original size rather than the
                        // reduced one.
                        if(age.getTag(R.id.child_age) == null){
                            // getTextSize returns pixels, which is why the restore path applies
                            // the value with COMPLEX_UNIT_PX.
                            age.setTag(R.id.child_age, age.getTextSize());
                        }
                        // The single-argument setTextSize takes scaled pixels, so 8 here is 8sp.
                        age.setTextSize(8);
                        helper.setText(R.id.child_age, "未知");
                    }else {
                        TextView age=helper.getView(R.id.child_age);
                        Object size = age.getTag(R.id.child_age);
                        // A view that has never shown the unknown label has no stored size and
                        // keeps its current size.
                        if(size instanceof Float){
                            age.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) size);
                        }
                        helper.setText(R.id.child_age, ""+item.getAge());
                    }
                    // Sex values other than "F" or "M" leave the gender icon and background
                    // untouched in this bind.
                    if("F".equals(item.getSex())) {
                        helper.setImageResource(R.id.iv_pair_gender, R.drawable.liaoliao_felm);
                        helper.setBackgroundRes(R.id.child_recycle_user_gender_bg, R.drawable.home_user_female_item_bg);
                    }else if("M".equals(item.getSex())) {
                        helper.setImageResource(R.id.iv_pair_gender, R.drawable.liaoliao_male);
                        helper.setBackgroundRes(R.id.child_recycle_user_gender_bg, R.drawable.home_user_item_bg);
                    }
                    // The avatar comes from the icon field as a 150 by 150 rectangle.
                    helper.setImageUri(R.id.child_img, item.getIcon(), 150, 150, 0, ImageLoaderUtils.ImageShape.rectangle);
                    helper.setText(R.id.child_name, ""+item.getUsername());
                    helper.setOnClickListener(R.id.child_recycle_user_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseCommonFactory.queryProfile(item.getId(),mContext);
                        }
                    });
                    break;
                case 2:
                    helper.setOnClickListener(R.id.child_recycle_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeMoreListParam homeMoreListParam = new HomeMoreListParam();
                            // Unlike the picture list, the user more page also receives the
                            // section title and ct.
                            homeMoreListParam.setType("user");
                            homeMoreListParam.setTitle(item.getTitle());
                            homeMoreListParam.setCt(item.getCt());
                            homeMoreListParam.setSex(item.getSex());
                            FlowController.launchPage(mContext, ActivityType.home_list, homeMoreListParam);
                        }
                    });
                    break;
            }
        }
    }
}

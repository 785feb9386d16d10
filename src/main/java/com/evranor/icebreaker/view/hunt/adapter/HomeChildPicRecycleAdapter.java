/*
 * Binds a mixed list of picture tiles and a trailing more tile. Type 1 shows a picture sized from
 * the item, the poster's round avatar and name, and opens that user's profile on tap. Type 2 only
 * wires a click that opens the full picture list filtered by the item's sex.
 */
package com.evranor.icebreaker.view.hunt.adapter;

import android.content.Context;
import android.view.View;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.HomeMoreListParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.common.BaseCommonFactory;
import com.evranor.icebreaker.view.hunt.holder.Child;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.Logger;
import com.sylarix.recycle.BaseMultiItemQuickAdapter;
import com.sylarix.recycle.BaseViewHolder;

import java.util.List;

/**图片**/
public class HomeChildPicRecycleAdapter extends BaseMultiItemQuickAdapter<Child, BaseViewHolder> {
    private Context context;
    public HomeChildPicRecycleAdapter(Context contex,List<Child> data) {
        super(data);
        this.context=contex;
        // 第一个参数是 item 的 type, 第二个参数是对应的 layout
        addItemType(1, R.layout.child_recycle_pic_layout);
        addItemType(2, R.layout.child_recycle_pic_more_layout);
    }
    @Override
    protected void convert(BaseViewHolder helper, final Child item) {
        // Null items, and view types other than 1 or 2, bind nothing.
        if(null != item){
            switch (helper.getItemViewType()){
                case 1:
                    Logger.e("pic000",item.getImageUri()+"---"+item.getIcon()+"--"+item.getUsername());
                    // The picture is requested at the width and height carried by the item, so
                    // tiles can differ in size.
                    helper.setImageUri(R.id.child_pic_img, item.getImageUri(), item.getWidth(), item.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
                    helper.setImageUri(R.id.child_pic_avatar, item.getIcon(), 0,100, 100, ImageLoaderUtils.ImageShape.circle);
                    helper.setText(R.id.child_pic_name, item.getUsername());

                    helper.setOnClickListener(R.id.child_recycle_pic_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The profile lookup uses the item id together with the adapter's
                            // base-class context.
                            BaseCommonFactory.queryProfile(item.getId(),mContext);
                        }
                    });
                    break;
                case 2:
                    helper.setOnClickListener(R.id.child_recycle_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeMoreListParam homeMoreListParam = new HomeMoreListParam();
                            // The more page gets the fixed type "pics" and the item's sex as its
                            // only filters.
                            homeMoreListParam.setType("pics");
                            homeMoreListParam.setSex(item.getSex());
                            FlowController.launchPage(mContext, ActivityType.home_list, homeMoreListParam);
                        }
                    });
                    break;
            }
        }
    }
}

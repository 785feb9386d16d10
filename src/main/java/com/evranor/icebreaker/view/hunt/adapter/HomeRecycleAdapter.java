/*
 * Builds the home feed from three row types. Type 0 is a rolling banner, type 1 is a pinned entry,
 * and type 2 is a titled section that hosts its own nested adapter. Pinned entries route a tap in
 * one of three ways: back to the host through CarryNew, to a fixed page, or by URI through
 * RouterActivity. The more button of each section opens the full list page with parameters that
 * depend on the section type.
 */
package com.evranor.icebreaker.view.hunt.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.HomeMoreListParam;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.RouterActivity;
import com.evranor.icebreaker.view.hunt.holder.MultipleItem;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.StringUtil;
import com.sylarix.recycle.BaseMultiItemQuickAdapter;
import com.sylarix.recycle.BaseViewHolder;

import java.util.List;

public class HomeRecycleAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    /**
     * 加载上下文
     */
    private Context mContext;

    /**
     * 接口器
     */
    private CarryNew carryListener;

    private RecyclerView recyclerView;

    /**
     * The carryListener is called without a null check when the matching pinned entry is tapped.
     */
    public HomeRecycleAdapter(Context context, List<MultipleItem> data, CarryNew carryListener, RecyclerView recyclerView) {
        super(data);
        this.mContext = context;
        this.carryListener = carryListener;
        this.recyclerView = recyclerView;
        // 第一个参数是 item 的 type, 第二个参数是对应的 layout
        addItemType(1, R.layout.list_user_pin_layout);
        addItemType(2, R.layout.list_user_layout);
        addItemType(0, R.layout.list_user_header_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                // The banner receives the item's size flag and its pager adapter, so the item must
                // hold that adapter before binding.
                helper.setRollPagerView(R.id.roll_view_banner, mContext,item.isSize(),item.getmPageradapter());
                break;
            case 1:
                // A pinned row whose data is null is left unbound.
                if (item.getPinData() != null) {
                    helper.setImageUri(R.id.pin_img, item.getPinData().icon, 300, 300, 15, ImageLoaderUtils.ImageShape.boundedRectangle);
                    helper.setText(R.id.pin_title, item.getPinData().name);
                    helper.setText(R.id.pin_content, item.getPinData().itemDesc);
                    helper.setOnClickListener(R.id.pin_layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The branch is chosen by matching the pin's display name exactly,
                            // including the embedded quotes, so a renamed entry falls through to
                            // URI routing.
                            if ("有奖\"撩\"".equals(item.getPinData().name)){
                                carryListener.carryNew();
                            }else if ("在线\"撩\"".equals(item.getPinData().name)){
                                FlowController.launchPage(mContext, ActivityType.tickle, null);
                            }else{
                                // An empty URI makes the tap do nothing.
                                if (StringUtil.isNotEmpty(item.getPinData().uri)) {
                                    Intent intent = new Intent(mContext, RouterActivity.class);
                                    intent.setData(Uri.parse(item.getPinData().uri));
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                }
                break;
            case 2:
                // The nested list height is set by section type: 870 for pics, 650 for group, 420
                // for anything else.
                if ("pics".equals(item.getType())){
                    helper.setLinearlayoutParams(R.id.user_list,LinearLayout.LayoutParams.MATCH_PARENT, 870,null);
                }else if ("group".equals(item.getType())){
                    helper.setLinearlayoutParams(R.id.user_list,LinearLayout.LayoutParams.MATCH_PARENT, 650,null);
                }else{
                    helper.setLinearlayoutParams(R.id.user_list,LinearLayout.LayoutParams.MATCH_PARENT, 420,null);
                }
                helper.setText(R.id.user_title, item.getTitle());
                helper.setOnClickListener(R.id.list_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Group sections pass only their type. Pics sections add sex, and user
                        // sections add title, ct and sex.
                        HomeMoreListParam homeMoreListParam;
                        if("pics".equals(item.getType())){
                            homeMoreListParam = new HomeMoreListParam();
                            homeMoreListParam.setType("pics");
                            homeMoreListParam.setSex(item.getSex());
                        } else  if("group".equals(item.getType())){
                            homeMoreListParam = new HomeMoreListParam();
                            homeMoreListParam.setType("group");
                        }
                        else {
                            homeMoreListParam = new HomeMoreListParam();
                            homeMoreListParam.setType("user");
                            homeMoreListParam.setTitle(item.getTitle());
                            homeMoreListParam.setCt(item.getCt());
                            homeMoreListParam.setSex(item.getSex());
                        }
                        FlowController.launchPage(mContext, ActivityType.home_list, homeMoreListParam);
                    }
                });
                // The nested list is bound to whatever adapter the item carries, after the height,
                // title and click are set.
                helper.setRecyleAdapter(R.id.user_list,item.getChidAdapter(),mContext);
                break;
        }
    }

    /**
     * Implemented by the host screen to handle taps on the pinned entry that triggers carryNew.
     */
    public interface CarryNew {
        public void carryNew();
    }


}

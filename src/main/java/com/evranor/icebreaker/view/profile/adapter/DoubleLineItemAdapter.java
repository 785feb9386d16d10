/*
 * Shows free-award items as rows with an icon, title, description and a share button. Tapping the
 * row of an item flagged next opens the share feed page. The button's action depends on the item's
 * type: share types show a reminder alert, "write_code" opens a text-entry dialog, and any other
 * type sends a free-award request. A successful request updates the in-memory energy model and
 * posts an AccountModelEvent that SeparatedListAdapter uses to mark matching items as got.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.alert.manager.AlertManager;
import com.evranor.icebreaker.alert.onclick.ShareOnClickListener;
import com.evranor.icebreaker.event.AccountModelEvent;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.model.ModelManager;
import com.evranor.icebreaker.remote.action.award.FreeAwardAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.award.FreeAwardData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.FreeAwardActivity;
import com.evranor.icebreaker.view.profile.holder.DoubleLineItemHolder;
import com.sylarix.common.view.CustomedToast;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @desc (title - desc/color - button)
 */
public class DoubleLineItemAdapter extends BaseAdapter{
    /**
     * Protected so SeparatedListAdapter can read these items and flag them as got after an award
     * event.
     */
    protected List<FreeAwardActivity.FreeAwardItemData> data;
    private Context context;
    private LayoutInflater layoutInflater;
    public DoubleLineItemAdapter(Context context, List<FreeAwardActivity.FreeAwardItemData> data){
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields null for any position; otherwise the position must be in
        // range.
        return (data == null || data.isEmpty()) ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DoubleLineItemHolder itemHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_profile_item_double_line, null);
            itemHolder = new DoubleLineItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (DoubleLineItemHolder) convertView.getTag();
        }

        itemHolder.setIcon(this.data.get(position).getIcon());
        itemHolder.setTopLabel(this.data.get(position).getTitle());
        itemHolder.setBottomLabel(this.data.get(position).getDesc());
        // The button label is fixed to the share text for every row; only the click behaviour
        // differs by type.
        itemHolder.setButton("分享");

        itemHolder.setNextVisible(this.data.get(position).isNext());
        // Recycled views keep their old listener, so rows that are not next must clear it
        // explicitly, or a reused view would still open the share page.
        if (this.data.get(position).isNext()) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlowController.launchPage(context, ActivityType.feed_share, null);
                }
            });
        } else {
            convertView.setOnClickListener(null);
        }

        // 处理按钮点击
        if (this.data.get(position) instanceof FreeAwardActivity.FreeAwardItemData) {
            // The item is stored in the button's tag so the click handler reads the item bound at
            // the most recent bind, not whatever the shared listener saw first.
            itemHolder.button.setTag(this.data.get(position));
            itemHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final FreeAwardActivity.FreeAwardItemData faData = (FreeAwardActivity.FreeAwardItemData) v.getTag();
                    // The four share types only show an alert reminding the user to return to the
                    // app after sharing; the ShareOnClickListener built from the type handles the
                    // actual share.
                    if ("qq".equals(faData.getType()) || "weibo".equals(faData.getType()) || "wechat".equals(faData.getType()) || "moments".equals(faData.getType())) {
                        AlertManager.getInstance().createNormal(context, null, "分享应用后，点击返回\"撩聊app\"才有效哦!",
                                "好的", new ShareOnClickListener(faData.getType()));
                    } else if ("write_code".equals(faData.getType())) {
                        // The holder is passed so the dialog can work with this row's views.
                        AlertManager.getInstance().createEditTextDialog(context, itemHolder);
                    } else {
                        // Every other type, for example "complete_info", is claimed by sending a
                        // FreeAwardAction for that type, and the result comes back through the
                        // callback.
                        final FreeAwardAction freeAwardAction = new FreeAwardAction(faData.getType());
                        freeAwardAction.setCallback(new BaseAction.Callback() {
                            @Override
                            public void onReturn(BaseAction action) {
                                if (action.isSuccess()) {
                                    FreeAwardData freeAwardData = freeAwardAction.getData(FreeAwardData.class);
                                    ModelManager.getMemoryModel().updateEnergy(freeAwardData);

                                    // The item is read again by the position captured at bind
                                    // time; its type is what SeparatedListAdapter compares to mark
                                    // items as got.
                                    FreeAwardActivity.FreeAwardItemData freeAwardData1 = data.get(position);
                                    AccountModelEvent event = new AccountModelEvent();
                                    event.setFreeAwardType(freeAwardData1.getType());
                                    EventBus.getDefault().post(event);
                                } else {
                                    // On failure, "complete_info" shows the complete-profile alert
                                    // instead of a toast; other types show the server memo only
                                    // when a data wrapper came back.
                                    if ("complete_info".equals(faData.getType())) {
                                        AlertManager.getInstance().createCompleteInfoAlert(context);
                                    }

                                    else if (action.getDataWrapper() != null) {
                                        CustomedToast.info(action.getDataWrapper().memo);
                                    }
                                }
                            }
                        }).enquene(null);
                    }
                }
            });
        }
        return convertView;
    }
}

/*
 * Lists VIP privileges as single-line rows with an icon, a title and a next arrow, reusing
 * recycled views through a holder kept in the view tag. Tapping a row opens the privilege's URL in
 * the in-app web page, using the privilege's title as the page title.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.FlowController;
import com.evranor.icebreaker.flow.WebParam;
import com.evranor.icebreaker.remote.data.order.VipData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.profile.holder.SingleLineWithNextHolder;

import java.util.List;

/**
 * @desc VIP特权列表
 */
public class PrivilegeAdapter extends BaseAdapter {
    /**
     * Read by position in getView, so the list must not shrink between getCount and drawing.
     */
    private List<VipData.PrivilegeData> data;
    Context context;
    private LayoutInflater layoutInflater;
    public PrivilegeAdapter(Context context, List<VipData.PrivilegeData> data){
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleLineWithNextHolder itemHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_profile_item_single_line_with_next, null);
            itemHolder = new SingleLineWithNextHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (SingleLineWithNextHolder) convertView.getTag();
        }
        // Captured as final so the click listener built below reads this row's privilege.
        final VipData.PrivilegeData privilege= this.data.get(position);
        itemHolder.setIcon(privilege.getIcon());
        itemHolder.setLabel(privilege.getTitle());
        itemHolder.setNextActionUrl(privilege.getUrl());
        // The next view's tag points back to the holder.
        itemHolder.next.setTag(itemHolder);

        // The listener is replaced on every bind, so a recycled row opens the page of the
        // privilege bound last. The page gets its URL and title from the captured privilege, not
        // from the tagged holder.
        itemHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SingleLineWithNextHolder tag = (SingleLineWithNextHolder) arg0.getTag();
                WebParam param = new WebParam();
                param.setUrl(privilege.getUrl());
                param.setTitle(privilege.getTitle());
                FlowController.launchPage(context,ActivityType.web,param);
            }
        });
        return convertView;
    }
}

/*
 * Shows the discover items of one category as a list and opens an item's URI when its row is
 * tapped. onCreate reads a LuckParam, sends a DiscoverByCtAction for its category, and only on
 * success builds a LuckAdapter over the returned list and attaches it to the ListView. The adapter
 * recycles rows through a LuckViewHolder kept in each row view's tag. A single click listener
 * reads that holder back from the tag to find the row's item and starts RouterActivity with the
 * item's uri as the intent data.
 */
package com.evranor.icebreaker.view.hunt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.flow.LuckParam;
import com.evranor.icebreaker.remote.action.discover.DiscoverByCtAction;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.discover.DiscoverByCategoryData;
import com.evranor.icebreaker.remote.data.discover.DiscoverItemData;
import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;
import com.evranor.icebreaker.view.base.RouterActivity;
import com.sylarix.common.util.ImageLoaderUtils;
import com.sylarix.common.util.UiUtil;

import java.util.List;

public class LuckActivity extends BaseActivity{
    private ListView listView;
    private LuckAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck);
        listView = (ListView) this.findViewById(R.id.listView_luck);
        // The param is used at once, so a LuckParam must have been passed to this screen.
        final LuckParam param = this.getParam(LuckParam.class);
        final DiscoverByCtAction discoverByCtAction = new DiscoverByCtAction(param.category);
        discoverByCtAction.setCallback(new BaseAction.Callback() {
            @Override
            public void onReturn(BaseAction action) {
                // On failure no adapter is set, so the list stays empty.
                if (action.isSuccess()) {
                    // Data is read from the captured discoverByCtAction, which is the same object
                    // passed in as action.
                    DiscoverByCategoryData categoryData = discoverByCtAction.getData(DiscoverByCategoryData.class);
                    adapter = new LuckAdapter(categoryData.list);
                    listView.setAdapter(adapter);
                }
            }
        }).enquene(this);
    }

    @Override
    public ActivityType getType() {
        return ActivityType.luck;
    }

    /**
     * Keeps the list reference it is given; a null list is handled as zero rows by getCount.
     */
    private class LuckAdapter extends BaseAdapter {
        private List<DiscoverItemData> data;

        public LuckAdapter(List<DiscoverItemData> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is never asked for a row in that case.
            return null == data ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Null or empty lists give null; any other position goes straight to the list.
            if (null == data || data.isEmpty())
                return null;
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * One listener instance serves every row. This works because getView keeps each row's tag
         * set to its holder, and setData refreshes the holder's item on every bind.
         */
        private View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LuckViewHolder holder = (LuckViewHolder) v.getTag();
                // A row without a holder tag does nothing on click.
                if (null != holder) {
                    Intent i = new Intent(LuckActivity.this, RouterActivity.class);
                    i.setData(Uri.parse(holder.data.uri));
                    startActivity(i);
                }
            }
        };

        public View getView(int position, View convertView, ViewGroup parent) {
            LuckViewHolder holder = null;
            // A row is inflated only when there is no recycled view. Recycled views already carry
            // their holder in the tag, so findViewById runs once per inflated row.
            if (null == convertView) {
                convertView = LayoutInflater.from(LuckActivity.this).inflate(R.layout.item_luck_list, null);
                holder = new LuckViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LuckViewHolder) convertView.getTag();
            }
            // Rebinding also replaces holder.data, so the shared click listener opens the item now
            // shown, not the one first bound to a recycled row.
            holder.setData(data.get(position));
            convertView.setOnClickListener(itemListener);
            return convertView;
        }

        /**
         * Caches a row's three views and the item currently bound to them.
         */
        class LuckViewHolder {
            private ImageView icon;
            private TextView title;
            private TextView info;
            private DiscoverItemData data;

            public LuckViewHolder(View convertView) {
                this.icon = (ImageView) convertView.findViewById(R.id.iv_item_luck_icon);
                this.title = (TextView) convertView.findViewById(R.id.tv_item_lucky_title);
                this.info = (TextView) convertView.findViewById(R.id.tv_item_lucky_info);
            }

            public void setData(DiscoverItemData data) {
                this.data = data;
                // The icon is requested at 60 dp square, converted to pixels by UiUtil.dip2Pixel,
                // with a 2 dp value and the boundedRectangle shape.
                ImageLoaderUtils.displayImageView(icon, data.icon, UiUtil.dip2Pixel(60), UiUtil.dip2Pixel(60),
                        UiUtil.dip2Pixel(2), ImageLoaderUtils.ImageShape.boundedRectangle);
                this.title.setText(data.name);
                this.info.setText(data.itemDesc);
            }
        }
    }

}

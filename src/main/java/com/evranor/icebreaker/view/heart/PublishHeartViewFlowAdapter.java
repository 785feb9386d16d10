/*
 * Lays gift items out as ViewFlow pages, each a grid of getPageRows() by getPageColumns() cells (2
 * by 4). Page p, row i, column j shows list index p*8 + i*4 + j, and cells past the end of the
 * list are hidden. The chosen gift is kept in static fields that PublishHeartActivity reads when
 * publishing, and each constructor call clears them.
 */
package com.evranor.icebreaker.view.heart;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evranor.icebreaker.R;
import com.evranor.icebreaker.remote.data.assist.ItemData;
import com.sylarix.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

class PublishHeartViewFlowAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<ItemData> listData;
	private Context context;
	private View view;
	/**
	 * Keeps every cell passed through bindItemView, so a new selection can reset their
	 * backgrounds.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * These are static and shared by every adapter. Each new adapter clears them, so a choice made
	 * on an earlier screen is not carried over.
	 */
	public static View lastSelectedView;
	/**
	 * PublishHeartActivity.setPost reads this directly and refuses to publish while it is null.
	 */
	public static ItemData selectedData = null;

	public PublishHeartViewFlowAdapter(Context context, List<ItemData> listData)
	{
		this.context = context;
		this.listData = listData;
		inflater = LayoutInflater.from(context);
		lastSelectedView = null;
		selectedData = null;
	}

	@Override
	public int getCount()
	{
		// Page count is the list size divided by 8, rounded up; for example 10 items give 1 full
		// page plus a remainder of 2, so 2 pages, and an empty list gives 0.
		int pageSize = listData.size() / (getPageColumns() * getPageRows());
		if (listData.size() % (getPageColumns() * getPageRows()) > 0)
		{
			pageSize++;
		}
		return pageSize;
	}

	@Override
	public Object getItem(int position)
	{
		if (listData == null || listData.size() <= position)
			return null;
		else
			return listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The grid of row layouts and inflated cells is built only for a fresh view; a recycled
		// page keeps its structure and is only re-bound below.
		if (convertView == null)
		{
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			int rows = getPageRows();
			for (int i = 0; i < rows; i++)
			{
				LinearLayout childLayout = new LinearLayout(context);
				childLayout.setOrientation(LinearLayout.HORIZONTAL);
				for (int j = 0; j < getPageColumns(); j++)
				{
					View childView = newItemView(i, j, position, parent);
					// Zero width with weight 1 splits each row evenly among its four cells.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
					params.setMargins(15, 0, 15, 0);
					params.gravity = Gravity.CENTER;
					childLayout.addView(childView, params);
				}
				root.addView(childLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			convertView = root;
		}
		// bind view
		int rows = getPageRows();
		int columns = getPageColumns();
		for (int i = 0; i < rows; i++)
		{
			LinearLayout rowLayout = (LinearLayout) ((LinearLayout) convertView).getChildAt(i);
			for (int j = 0; j < columns; j++)
			{
				View itemView = rowLayout.getChildAt(j);
				// Example: page 1, row 0, column 2 maps to 8+0+2 = 10; with 10 items that index is
				// past the end, so the cell is made invisible, keeping the grid shape on a partial
				// last page.
				if (position * getPageColumns() * getPageRows() + i * getPageColumns() + j >= listData.size())
				{
					itemView.setVisibility(View.INVISIBLE);
				} else
				{
					// display item data
					itemView.setVisibility(View.VISIBLE);
					bindItemView(itemView, listData.get(position * getPageColumns() * getPageRows()
							+ i * getPageColumns() + j), i, j);
				}
			}
		}
		this.view = convertView;
		return convertView;
	}

	protected View newItemView(int row, int column, int position, ViewGroup parent)
	{
		View view = inflater.inflate(R.layout.publish_heart_item_layout, parent, false);
		return view;
	}

	protected void bindItemView(View itemView, ItemData data, int row, int column)
	{
		TextView descView = (TextView) itemView.findViewById(R.id.chat_gift_select_item_desc);
		ImageView icon = (ImageView) itemView.findViewById(R.id.chat_gift_select_item_icon);
		TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
		descView.setText(data.name);
		tv_price.setText(String.valueOf(data.price));
		ImageLoaderUtils.displayImageView(icon, data.image, icon.getWidth(),
				icon.getHeight(), 0, ImageLoaderUtils.ImageShape.rectangle);
		// The tag carries the item to the click listener, which reads the selection from it.
		itemView.setTag(data);
		// The background is reset first and then highlighted only on an id match, so a recycled
		// cell shows the current selection rather than its old one.
		itemView.setBackgroundColor(context.getResources().getColor(R.color.game_bg_color));
		if(selectedData!=null && selectedData.id!=null){
			if(data.id.longValue() == selectedData.id.longValue()){
				itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.heart_select));
			}
		}
		viewList.add(itemView);
		itemView.setOnClickListener(clickListener);
	}
	protected int getPageRows()
	{
		return 2;
	}

	protected int getPageColumns()
	{
		return 4;
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The first tap just records and highlights; later taps act only when the id differs,
			// so tapping the selected gift again leaves it selected.
			if(lastSelectedView == null){
				selectedData = (ItemData) v.getTag();
				lastSelectedView = v;
				lastSelectedView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.heart_select));
			} else{
				ItemData tempData = (ItemData) v.getTag();
				if(selectedData.id.longValue() != tempData.id.longValue()){
					// Every recorded cell is cleared, not only the last one, so no stale highlight
					// stays on re-bound cells.
					for(int i=0;i<viewList.size();i++){
						viewList.get(i).setBackgroundColor(context.getResources().getColor(R.color.game_bg_color));
					}
					lastSelectedView.setBackgroundColor(context.getResources().getColor(R.color.game_bg_color));
					selectedData = (ItemData) v.getTag();
					lastSelectedView = v;
					v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.heart_select));
				}
			}
		}
	};
}

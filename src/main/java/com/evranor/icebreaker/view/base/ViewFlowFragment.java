/*
 * Base for a fragment that lays a list out as swipeable pages of a fixed grid, inside a ViewFlow
 * with a circle page indicator. Subclasses inflate the layout, hand over the ViewFlow and
 * indicator from it, and create and bind each grid cell. This class builds the rows and columns of
 * each page and maps each cell to its list index. setListData installs the adapter and reveals the
 * indicator, so it can only work after onCreateView has set viewFlow.
 */
package com.evranor.icebreaker.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public abstract class ViewFlowFragment<T> extends BaseFragment {
	protected View containerView;
	protected ViewFlow viewFlow;
	protected CircleFlowIndicator indicator;
	protected List<T> listData;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The child view is created first because getViewFlow and getCircleFlowIndicator are
		// expected to find their views inside it.
		containerView = initChildView(inflater, container, savedInstanceState);
		viewFlow = getViewFlow();
		indicator = getCircleFlowIndicator();
		// The indicator stays hidden until setListData gives the flow its data.
		indicator.setVisibility(View.GONE);
		afterViews();
		return containerView;
	}

	protected abstract View initChildView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected abstract ViewFlow getViewFlow();

	protected abstract CircleFlowIndicator getCircleFlowIndicator();

	protected void afterViews() {
	}

	protected void setListData(List<T> listData) {
		this.listData = listData;
		viewFlow.setAdapter(new ViewFlowAdapter());
		viewFlow.setFlowIndicator(indicator);
		indicator.setVisibility(View.VISIBLE);
	}

	/**
	 * The default grid is 2 rows by 4 columns, or 8 cells a page; subclasses may override either
	 * method.
	 */
	protected int getPageRows() {
		return 2;
	}

	protected int getPageColumns() {
		return 4;
	}

	protected abstract View newItemView(int row, int column, int page,
			ViewGroup parent);

	protected abstract void bindItemView(View itemView, T data, int row,
			int column);

	class ViewFlowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The page count is the item count divided by cells per page, rounded up. With 8
			// cells, 11 items give 11/8 = 1, plus 1 for the remainder of 3, so 2 pages. An empty
			// list gives 0.
			int pageCount = 0;
			pageCount += listData.size()
					/ ((getPageColumns() * getPageRows()));
			pageCount += listData.size()
					% (getPageColumns() * getPageRows()) > 0 ? 1
					: 0;

			return pageCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A page is built once, with newItemView for each cell, and then rebound on reuse. The
			// rebinding loop below assumes the reused view has exactly this row and column shape.
			if (convertView == null) {
				LinearLayout verticalLinear = new LinearLayout(getActivity());
				verticalLinear.setOrientation(LinearLayout.VERTICAL);
				for (int i = 0; i < getPageRows(); ++i) {
					LinearLayout horizontalLinear = new LinearLayout(
							getActivity());
					horizontalLinear.setOrientation(LinearLayout.HORIZONTAL);
					for (int j = 0; j < getPageColumns(); ++j) {
						View itemView = newItemView(i, j, position, parent);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
						params.gravity = Gravity.CENTER;
						horizontalLinear.addView(itemView, params);
					}
					verticalLinear.addView(horizontalLinear,
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				convertView = verticalLinear;
			}

			int rows = getPageRows();
			int columns = getPageColumns();
			for (int i = 0; i < rows; ++i) {
				LinearLayout horizontalLinear = (LinearLayout) ((LinearLayout) convertView)
						.getChildAt(i);
				for (int j = 0; j < columns; ++j) {
					View itemView = horizontalLinear.getChildAt(j);
					// The cell index is page*cells + row*columns + column. With 11 items on page
					// 1, row 0, column 2 gives 8+0+2 = 10 and is bound. Row 1, column 0 gives
					// 8+4+0 = 12, which is past the end, so that cell is hidden with INVISIBLE and
					// the grid keeps its layout.
					if ((getPageColumns() * position * getPageRows() + getPageColumns()
							* i + j) >= listData.size()) {
						itemView.setVisibility(View.INVISIBLE);
					} else {
						itemView.setVisibility(View.VISIBLE);
						bindItemView(
								itemView,
								listData.get(getPageColumns()
										* position * getPageRows() + getPageColumns()
										* i + j), i, j);
					}
				}

			}
			return convertView;
		}

	}
}

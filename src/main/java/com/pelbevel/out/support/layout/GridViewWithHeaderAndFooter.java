package com.pelbevel.out.support.layout;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header rows above the items and footer rows below them, each as wide as the
 * grid. setAdapter wraps the given adapter: a header or footer takes the first cell of its own row
 * and spreads over the whole width, the other cells of that row stay empty. When there are
 * footers, the last item row is filled up with empty cells so the footers start on a new row.
 * Headers and footers should be added before setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<View> headerRows = new ArrayList<View>();
	private final ArrayList<View> footerRows = new ArrayList<View>();
	private HeaderFooterAdapter wrapper;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		headerRows.add(newRow(v));
		if (wrapper != null) {
			wrapper.notifyChanged();
		}
	}

	public void addFooterView(View v) {
		footerRows.add(newRow(v));
		if (wrapper != null) {
			wrapper.notifyChanged();
		}
	}

	public int getHeaderViewCount() {
		return headerRows.size();
	}

	public int getFooterViewCount() {
		return footerRows.size();
	}

	private View newRow(View v) {
		// A view kept from an earlier grid leaves its old row first.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		FullWidthRow row = new FullWidthRow(getContext());
		row.addView(v);
		return row;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
		super.setAdapter(wrapper);
	}

	private int columns() {
		// The column count is known only after the first measure (auto_fit gives -1 before).
		return Math.max(1, getNumColumns());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (wrapper != null && wrapper.columns != columns()) {
			wrapper.columns = columns();
			wrapper.notifyChanged();
		}
	}

	/**
	 * Holds a header or footer and measures it across the whole grid.
	 */
	private class FullWidthRow extends FrameLayout {

		FullWidthRow(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * An empty cell as tall as the first cell of its row. GridView places the next row under the
	 * last cell of a row, so the empty cells must keep the row's height.
	 */
	private static class EmptyCell extends View {
		private final View rowStart;

		EmptyCell(Context context, View rowStart) {
			super(context);
			this.rowStart = rowStart;
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowStart == null ? 0 : rowStart.getMeasuredHeight());
		}
	}

	private class HeaderFooterAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		private final DataSetObservable observable = new DataSetObservable();
		int columns = columns();
		private View lastRowStart;

		HeaderFooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		void notifyChanged() {
			observable.notifyChanged();
		}

		private int headerCells() {
			return headerRows.size() * columns;
		}

		private int itemCells() {
			int count = adapter.getCount();
			if (footerRows.isEmpty() || count % columns == 0) {
				return count;
			}
			return count + columns - count % columns;
		}

		/** Position among the items, or -1 for a header, footer or empty cell. */
		private int itemPosition(int position) {
			int p = position - headerCells();
			return p >= 0 && p < adapter.getCount() ? p : -1;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return headerCells() + itemCells() + footerRows.size() * columns;
		}

		@Override
		public Object getItem(int position) {
			int p = itemPosition(position);
			return p < 0 ? null : adapter.getItem(p);
		}

		@Override
		public long getItemId(int position) {
			int p = itemPosition(position);
			return p < 0 ? -1 : adapter.getItemId(p);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerCells()) {
				return rowCell(headerRows.get(position / columns), position);
			}
			int p = position - headerCells();
			if (p < adapter.getCount()) {
				View view = adapter.getView(p, convertView, parent);
				if (p % columns == 0) {
					lastRowStart = view;
				}
				return view;
			}
			if (p < itemCells()) {
				return new EmptyCell(getContext(), lastRowStart);
			}
			p -= itemCells();
			return rowCell(footerRows.get(p / columns), p);
		}

		private View rowCell(View row, int position) {
			return position % columns == 0 ? row : new EmptyCell(getContext(), row);
		}

		@Override
		public int getItemViewType(int position) {
			int p = itemPosition(position);
			return p < 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(p);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return headerRows.isEmpty() && footerRows.isEmpty() && adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int p = itemPosition(position);
			if (p >= 0) {
				return adapter.isEnabled(p);
			}
			// Only the cell that holds a header or footer; the empty cells are not.
			int headerCells = headerCells();
			if (position < headerCells) {
				return position % columns == 0;
			}
			int f = position - headerCells - itemCells();
			return f >= 0 && f % columns == 0;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observable.registerObserver(observer);
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observable.unregisterObserver(observer);
			adapter.unregisterDataSetObserver(observer);
		}
	}
}

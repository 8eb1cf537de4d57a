package com.android.tiku.architect.common.ui.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with a fixed column count that shows each group of a StickyGridHeadersBaseAdapter
 * under its header: the header takes a row of its own (the full width of the grid) and the group's
 * last row is filled up with invisible cells, so the next header starts a new row. Item click
 * positions given to the OnItemClickListener are the adapter's item positions; header rows are not
 * clickable.
 */
public class StickyGridHeadersGridView extends GridView {
    // No initializer: GridView's constructor already sets it through setNumColumns.
    private int mNumColumns;
    private boolean mHeadersIgnorePadding;
    private Wrapper mWrapper;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    /**
     * Accepted for callers; header rows always scroll with the grid (the only mode the app uses).
     */
    public void setAreHeadersSticky(boolean areHeadersSticky) {
    }

    /**
     * With true a header row spans the grid's padding too, from its left edge to its right edge.
     */
    public void setHeadersIgnorePadding(boolean headersIgnorePadding) {
        mHeadersIgnorePadding = headersIgnorePadding;
        setClipToPadding(!headersIgnorePadding);
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof StickyGridHeadersBaseAdapter) {
            mWrapper = new Wrapper((StickyGridHeadersBaseAdapter) adapter);
            super.setAdapter(mWrapper);
        } else {
            mWrapper = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int item = mWrapper == null ? position : mWrapper.itemAt(position);
                if (item >= 0) {
                    listener.onItemClick(parent, view, item, id);
                }
            }
        });
    }

    /**
     * Lays the inner adapter out in cells: for each header numColumns header cells (the first one
     * visible and as wide as the grid), then the group's items, then invisible cells up to the end
     * of the row.
     */
    private class Wrapper extends BaseAdapter {
        private static final int HEADER = -1;
        private static final int FILLER = -2;
        private final StickyGridHeadersBaseAdapter mAdapter;
        /** For each cell: the item position, or HEADER / FILLER. */
        private final List<Integer> mCells = new ArrayList<Integer>();
        /** For each cell: its header, or for a filler the item it copies. */
        private final List<Integer> mRefs = new ArrayList<Integer>();

        Wrapper(StickyGridHeadersBaseAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        private void build() {
            mCells.clear();
            mRefs.clear();
            int columns = Math.max(mNumColumns, 1);
            int item = 0;
            for (int h = 0; h < mAdapter.getNumHeaders(); h++) {
                for (int c = 0; c < columns; c++) {
                    add(HEADER, h);
                }
                int count = mAdapter.getCountForHeader(h);
                for (int i = 0; i < count; i++) {
                    add(item + i, h);
                }
                item += count;
                for (int c = count % columns; c != 0 && c < columns; c++) {
                    add(FILLER, item - 1);
                }
            }
        }

        private void add(int cell, int ref) {
            mCells.add(cell);
            mRefs.add(ref);
        }

        @Override
        public void notifyDataSetChanged() {
            build();
            super.notifyDataSetChanged();
        }

        int itemAt(int position) {
            return mCells.get(position);
        }

        @Override
        public int getCount() {
            return mCells.size();
        }

        @Override
        public Object getItem(int position) {
            int item = itemAt(position);
            return item >= 0 ? mAdapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = itemAt(position);
            return item >= 0 ? mAdapter.getItemId(item) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return itemAt(position) >= 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return itemAt(position) == HEADER ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = itemAt(position);
            if (cell == HEADER) {
                HeaderCell headerCell = convertView instanceof HeaderCell
                        ? (HeaderCell) convertView : new HeaderCell(getContext());
                View old = headerCell.getChildCount() > 0 ? headerCell.getChildAt(0) : null;
                View header = mAdapter.getHeaderView(mRefs.get(position), old, headerCell);
                if (header != old) {
                    headerCell.removeAllViews();
                    headerCell.addView(header);
                }
                // Only the row's first cell shows the header; the others keep the row's height.
                boolean first = position % Math.max(mNumColumns, 1) == 0;
                headerCell.setVisibility(first ? View.VISIBLE : View.INVISIBLE);
                return headerCell;
            }
            if (cell == FILLER) {
                // A copy of the group's last item, so the row keeps that item's height.
                View filler = mAdapter.getView(mRefs.get(position), null, parent);
                filler.setVisibility(View.INVISIBLE);
                return filler;
            }
            View v = mAdapter.getView(cell, convertView, parent);
            v.setVisibility(View.VISIBLE);
            return v;
        }
    }

    /**
     * Holds a header view and measures itself as wide as the whole grid.
     */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = StickyGridHeadersGridView.this.getMeasuredWidth();
            if (!mHeadersIgnorePadding) {
                width -= getListPaddingLeft() + getListPaddingRight();
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // Drawn from the grid's left edge instead of after its padding.
            setTranslationX(mHeadersIgnorePadding ? -l : 0);
        }
    }
}

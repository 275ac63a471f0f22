// Stand-in for StickyGridHeaders' StickyGridHeadersGridView (com.tonicartos, not served): a GridView
// that, given a StickyGridHeadersSimpleAdapter, shows each section as a full-width header row
// followed by its items, the last row of a section padded with empty cells. Headers scroll with
// the grid (the only caller turns sticking off).
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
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

public class StickyGridHeadersGridView extends GridView {

    /**
     * Nothing in this stub ever calls this listener; the library reports header taps through it.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(AdapterView<?> parent, View view, long id);
    }

    private boolean headersSticky = true;
    private Sections sections;

    public StickyGridHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // a header row's first cell draws its header across the whole row
        setClipChildren(false);
    }

    /**
     * Only records the flag; headers here always scroll with the grid, whereas StickyGridHeaders
     * pins the current section's header to the top while sticky is on.
     */
    public void setAreHeadersSticky(boolean sticky) {
        headersSticky = sticky;
    }

    public boolean areHeadersSticky() {
        return headersSticky;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sections = adapter instanceof StickyGridHeadersSimpleAdapter
                ? new Sections((StickyGridHeadersSimpleAdapter) adapter) : null;
        super.setAdapter(sections != null ? sections : adapter);
    }

    /** Item clicks report the position in the caller's adapter. */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) ->
                listener.onItemClick(parent, view, sections != null ? sections.cells.get(position) : position, id));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sections != null && getNumColumns() > 0 && getNumColumns() != sections.columns) {
            sections.columns = getNumColumns();
            sections.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static final int HEADER = -1, FILLER = -2;

    /** Lays the caller's items out in rows: per section a header row, then the items. */
    private class Sections extends BaseAdapter {
        final StickyGridHeadersSimpleAdapter items;
        int columns = 1;
        /** Per cell: the item position, or HEADER / FILLER. */
        final List<Integer> cells = new ArrayList<>();
        /** Per cell: the first item of its section (for header cells). */
        final List<Integer> sectionStart = new ArrayList<>();

        Sections(StickyGridHeadersSimpleAdapter items) {
            this.items = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            rebuild();
        }

        @Override
        public void notifyDataSetChanged() {
            rebuild();
            super.notifyDataSetChanged();
        }

        private void rebuild() {
            cells.clear();
            sectionStart.clear();
            int count = items.getCount();
            for (int i = 0; i < count; ) {
                long id = items.getHeaderId(i);
                for (int k = 0; k < columns; k++) add(HEADER, i);
                int n = 0;
                for (; i < count && items.getHeaderId(i) == id; i++, n++) add(i, i);
                for (; n % columns != 0; n++) add(FILLER, i);
            }
        }

        private void add(int cell, int start) {
            cells.add(cell);
            sectionStart.add(start);
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? items.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? items.getItemId(cell) : cell;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cell = cells.get(position);
            return cell >= 0 && items.isEnabled(cell);
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            if (cell == HEADER) return items.getViewTypeCount();
            if (cell == FILLER) return items.getViewTypeCount() + 1;
            int type = items.getItemViewType(cell);
            return type < 0 ? IGNORE_ITEM_VIEW_TYPE : type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            if (cell >= 0) return items.getView(cell, convertView, parent);
            if (cell == FILLER) return convertView != null ? convertView : new View(getContext());
            HeaderCell header = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
            View old = header.getChildCount() > 0 ? header.getChildAt(0) : null;
            View view = items.getHeaderView(sectionStart.get(position), old, header);
            if (view != old) {
                header.removeAllViews();
                header.addView(view);
            }
            header.column = position % columns;
            return header;
        }
    }

    /**
     * One cell of a header row. Each holds the section's header laid out across the whole row (so
     * a tap in any cell reaches the part of the header under it); only the first cell draws it.
     */
    private class HeaderCell extends FrameLayout {
        int column;

        HeaderCell(Context context) {
            super(context);
        }

        private int rowWidth(int widthMeasureSpec) {
            StickyGridHeadersGridView grid = StickyGridHeadersGridView.this;
            int w = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            return w > 0 ? w : MeasureSpec.getSize(widthMeasureSpec);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                child.measure(MeasureSpec.makeMeasureSpec(rowWidth(widthMeasureSpec), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = child.getMeasuredHeight();
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                int x = StickyGridHeadersGridView.this.getPaddingLeft() - left;
                child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (column == 0) super.dispatchDraw(canvas);
        }
    }
}

/*
 * Turns a sectioned adapter into a flat GridView. setAdapter wraps a HeadersAdapter in Cells,
 * which lists one cell per grid slot: each header, invisible fillers to the row's end, the
 * section's items, then fillers again. Cells maps the cell positions that GridView hands out back
 * to the source's running item numbers for views, ids and item clicks. Header taps come from
 * listeners set on each header view as it is bound. The cells are rebuilt on a source change, on
 * setNumColumns, and when an auto-fit measure changes the column count.
 */
package com.raldelor.android.pos.component.gridcategory;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 分类网格：按分类分段的网格，每段先是分类的标题，标题独占一行，其后是该分类的项，每段从新的一行开始。
 * 数据由 {@link HeadersAdapter} 给出：分段数、每段的项数、标题的视图与项的视图（项按全部分段依次编号）。
 */
public class CategoryGridHeadersGridView extends GridView {

    /**
     * Read each time a header is bound, so a listener set later reaches a header view only when
     * getView binds it again.
     */
    private OnHeaderClickListener headerClickListener;
    private OnHeaderLongClickListener headerLongClickListener;
    /**
     * Only stored and returned; nothing in the layout reads it.
     */
    private boolean areHeadersSticky = true;
    /** 列数：由布局或 setNumColumns 给出（GridView 的构造里就会设，故此处不设初值） */
    private int columns;

    public CategoryGridHeadersGridView(Context context) {
        super(context);
    }

    public CategoryGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Keeps the requested value, which may be AUTO_FIT; the rebuild follows because fillers
        // depend on the column count.
        columns = numColumns;
        if (getAdapter() instanceof Cells) {
            ((Cells) getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        // Under auto-fit the real column count is known only after super.onMeasure; if it differs
        // from the built one, the cells are rebuilt and measured again so each header still starts
        // its own row.
        if (columns == AUTO_FIT && adapter instanceof Cells && ((Cells) adapter).builtColumns != getNumColumns()) {
            ((Cells) adapter).notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 标题是否停在顶上；此网格的标题随内容滚动。
     */
    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
    }

    public boolean areHeadersSticky() {
        return areHeadersSticky;
    }

    /**
     * 项的点击：给出项的编号（全部分段依次编号）与其 id，不计标题与补位的格子。
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter adapter = getAdapter();
                // Maps the cell to the item's running number. With 3 columns, section A of 2 items
                // then B: cells are A, filler, filler, item 0, item 1, filler, B, item 2, so cell
                // 7 reports 2. Without Cells the position passes unchanged.
                listener.onItemClick(parent, view, adapter instanceof Cells ? ((Cells) adapter).cells.get(position).item : position, id);
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnHeaderLongClickListener(OnHeaderLongClickListener listener) {
        headerLongClickListener = listener;
    }

    /**
     * 分段的适配器排成网格的格子：标题后补空格到行尾，各段的项后也补到行尾。
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter is set as is, with no headers, fillers or position mapping.
        super.setAdapter(adapter instanceof HeadersAdapter ? new Cells((HeadersAdapter) adapter) : adapter);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(AdapterView<?> parent, View view, long id);
    }

    public interface OnHeaderLongClickListener {
        boolean onHeaderLongClick(AdapterView<?> parent, View view, long id);
    }

    /**
     * 分段的数据：getView 给出第 position 项（全部分段依次编号）的视图。
     */
    public interface HeadersAdapter extends ListAdapter {
        /**
         * getItem and getItemId of the source also take the running number across all sections,
         * not a number within one section.
         */
        int getNumHeaders();

        int getCountForHeader(int header);

        View getHeaderView(int header, View convertView, ViewGroup parent);
    }

    /**
     * These values double as the view types from getItemViewType, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FILLER = 2;

    /** 格子：类型、分段号、项的编号 */
    private static final class Cell {
        final int type;
        final int header;
        final int item;

        Cell(int type, int header, int item) {
            this.type = type;
            this.header = header;
            this.item = item;
        }
    }

    private final class Cells extends BaseAdapter {
        private final HeadersAdapter source;
        private final java.util.List<Cell> cells = new java.util.ArrayList<>();
        private int builtColumns;

        Cells(HeadersAdapter source) {
            this.source = source;
            // Source changes rebuild the cells through notifyDataSetChanged; an invalidation is
            // passed on without a rebuild.
            source.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private void build() {
            cells.clear();
            // An explicit column count wins; under auto-fit whatever getNumColumns gives at this
            // moment is used.
            builtColumns = columns > 0 ? columns : getNumColumns();
            int item = 0;
            for (int h = 0; h < source.getNumHeaders(); h++) {
                cells.add(new Cell(TYPE_HEADER, h, -1));
                // With 3 columns a section of 4 items takes 9 cells: header, 2 fillers, 4 items, 2
                // fillers. An empty section takes a header and 2 fillers, since the second fill
                // adds nothing.
                fillRow();
                for (int i = 0; i < source.getCountForHeader(h); i++) {
                    cells.add(new Cell(TYPE_ITEM, h, item++));
                }
                fillRow();
            }
        }

        private void fillRow() {
            // Math.max keeps a count of zero or below out of the modulo, where zero would throw
            // ArithmeticException; treated as 1, no filler is added.
            while (cells.size() % Math.max(1, builtColumns) != 0) {
                cells.add(new Cell(TYPE_FILLER, -1, -1));
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebuilt before observers are told, so the GridView reads the new count.
            build();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Builds on the first count after construction; a source with no sections gives 0
            // without building.
            if (cells.isEmpty() && source.getNumHeaders() > 0) {
                build();
            }
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            Cell cell = cells.get(position);
            return cell.type == TYPE_ITEM ? source.getItem(cell.item) : null;
        }

        @Override
        public long getItemId(int position) {
            Cell cell = cells.get(position);
            return cell.type == TYPE_ITEM ? source.getItemId(cell.item) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return cells.get(position).type;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only item cells are enabled, so the GridView fires item clicks for them alone.
            return cells.get(position).type == TYPE_ITEM;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Cell cell = cells.get(position);
            if (cell.type == TYPE_ITEM) {
                return source.getView(cell.item, convertView, parent);
            }
            if (cell.type == TYPE_FILLER) {
                // A recycled view here is always a filler, because the cell type is the view type;
                // INVISIBLE keeps its slot while drawing nothing.
                View filler = convertView != null ? convertView : new View(parent.getContext());
                filler.setVisibility(View.INVISIBLE);
                return filler;
            }
            final View header = source.getHeaderView(cell.header, convertView, parent);
            // Listeners are set or cleared on every bind, so a recycled header never keeps another
            // section's listener; the section number is reported as the id.
            header.setOnClickListener(headerClickListener == null ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerClickListener.onHeaderClick(CategoryGridHeadersGridView.this, v, cell.header);
                }
            });
            header.setOnLongClickListener(headerLongClickListener == null ? null : new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return headerLongClickListener.onHeaderLongClick(CategoryGridHeadersGridView.this, v, cell.header);
                }
            });
            return header;
        }
    }
}

/*
 * Shows a dialog for choosing a destination table, with a horizontal strip of areas above a
 * seven-column grid of tables, both filled from TableCache. `setup()` must supply a
 * TransferProcessor, current table id and title before the view is created; otherwise the dialog
 * removes itself at view creation. Tapping an area rebuilds the table grid from the cache. Tapping
 * a table either transfers at once or first asks for confirmation, then hands the chosen table to
 * the processor. The dialog closes only when the processor reports success, or when the close
 * image is tapped.
 */
package com.raldelor.android.pos.business.table.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.business.table.transferdish.TransferProcessor;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.table.TableStatusBean;
import com.raldelor.android.pos.util.EmptyCheckUtil;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.android.pos.widget.pull.GridSpacingDecoration;
import com.raldelor.android.pos.widget.pull.PullAdapter;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.SyncCallback;
import unnamed.TableCache;

public class TableChangeDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    private AreaAdapter areaAdapter;
    private TableAdapter tableAdapter;
    private TextView titleLabel;

    private PullRecyclerView areaRecyclerView;
    private PullRecyclerView tableRecyclerView;

    /**
     * Set only through `setup()`. A null value at view creation makes the dialog remove itself
     * instead of building its views.
     */
    private TransferProcessor transferCallback;
    private String currentTableId;
    private String titleText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelOnTouchOutside = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_table_changed_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a processor no table could be transferred, so the top fragment is removed and
        // `initViews` is skipped.
        if (transferCallback == null) {
            FragmentUtil.removeTop(requireActivity());
            return;
        }
        initViews(view);
    }

    private void initViews(View view) {
        view.findViewById(R.id.mTableItemCloseImg).setOnClickListener(this);
        titleLabel = (TextView) view.findViewById(R.id.change_table_label_tv);
        areaRecyclerView = (PullRecyclerView) view.findViewById(R.id.mTableAreaPullRecyclerView);
        areaRecyclerView.setEnablePullToStart(false);
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
        areaAdapter = new AreaAdapter();
        areaRecyclerView.setAdapter(areaAdapter);

        tableRecyclerView = (PullRecyclerView) view.findViewById(R.id.mTablePullRecyclerView);
        tableRecyclerView.setEnablePullToStart(false);
        // The spacing decoration and the grid layout manager both use 7 columns, so their column
        // counts must change together.
        tableRecyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.default_gap), 7));
        tableRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        tableAdapter = new TableAdapter();
        tableRecyclerView.setAdapter(tableAdapter);
        // Together with `cancelOnTouchOutside = false`, this leaves the close image or a
        // successful transfer as the ways the dialog is closed.
        setCancelable(false);
        titleLabel.setText(titleText);
        refreshData();
    }

    private void refreshData() {
        // Appends the cached lists without clearing them first. Because the area adapter starts
        // with index 0 selected, the first grid shows every cached table, matching what an area
        // tap at index 0 shows.
        areaAdapter.items.addAll(TableCache.instance.areas);
        areaAdapter.notifyChanged();
        tableAdapter.items.addAll(TableCache.instance.tables);
        tableAdapter.notifyChanged();
    }


    /**
     * Must be called before the dialog's view is created, because `onViewCreated` checks the
     * callback and `initViews` reads `titleText`.
     */
    public void setup(TransferProcessor callback, String tableid, String titleText) {
        this.titleText = titleText;
        transferCallback = callback;
        currentTableId = tableid;
    }


    /**
     * Only the close image is registered with this listener, so any click that arrives here closes
     * the dialog.
     */
    public void onClick(View v) {
        dismiss();
    }

    class AreaViewHolder extends PullViewHolder implements View.OnClickListener {

        private View statusView;
        private TextView titleView;
        private TextView unreadCountView;
        /**
         * Kept from `bindData` so the click handler knows which area row was tapped.
         */
        private int position;

        public AreaViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.mTableItemStatus);
            titleView = (TextView) itemView.findViewById(R.id.mTableAreaItemTitleLabel);
            unreadCountView = (TextView) itemView.findViewById(R.id.mTableAreaItemUnreadCountLabel);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            this.position = position;
            MareaDBModel item = areaAdapter.items.get(position);
            titleView.setText(item.fsMAreaName);

            // Only the row at `selectedIndex` shows the status marker and selected title. Every
            // other row has both cleared, so recycled views do not keep a stale highlight.
            if (position == areaAdapter.selectedIndex) {
                titleView.setSelected(true);
                statusView.setVisibility(View.VISIBLE);
            } else {
                titleView.setSelected(false);
                statusView.setVisibility(View.GONE);
            }

            // The unread badge shows only for a positive count. For example, a count of 3 shows
            // "3", while 0 hides the badge.
            if (item.wxMsgCount > 0) {
                unreadCountView.setVisibility(View.VISIBLE);
                unreadCountView.setText(String.valueOf(item.wxMsgCount));
            } else {
                unreadCountView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The selection is updated and redrawn first; the table list is then replaced
            // wholesale.
            areaAdapter.selectedIndex = position;
            areaAdapter.notifyChanged();

            List<MtableDBModel> data;

            // index 0 lists the tables of all areas
            if (areaAdapter.selectedIndex == 0) {
                data = TableCache.instance.tables;
            } else {
                // A lookup by area id yields null when the map has no entry for that area. The
                // `isNotEmpty` check below then leaves the grid empty.
                data = TableCache.instance.areaTables.get(areaAdapter.items.get(position).fsMAreaId);
            }

            tableAdapter.items.clear();

            if (EmptyCheckUtil.isNotEmpty(data)) {
                tableAdapter.items.addAll(data);
            }
            tableAdapter.notifyChanged();
        }
    }


    class AreaAdapter extends PullAdapter<MareaDBModel> {

        /**
         * Index 0 is selected by default, which is the all-tables entry handled in the area click.
         */
        public int selectedIndex = 0;

        @Override
        protected PullViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_table_area_dailog, parent, false));
        }


    }


    class TableAdapter extends PullAdapter<MtableDBModel> {
        @Override
        protected PullViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new TableViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_table_dialog, parent, false));
        }
    }

    class TableViewHolder extends PullViewHolder implements View.OnClickListener {


        private TextView nameView;
        private MtableDBModel table;
        /**
         * Captured at bind time so that `onClick` applies the same status test that decided how
         * the row looks.
         */
        private TableStatusBean tableStatus;

        public TableViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.mTableItemNameLabel);
            nameView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            table = tableAdapter.items.get(position);
            nameView.setText(table.fsmtablename);
            tableStatus = TableCache.instance.tableStatusMap.get(table.fsmtableid);
            // A table with no cached status gets a default bean, so the checks below never
            // dereference null.
            if (tableStatus == null) tableStatus = new TableStatusBean();
            // Matches when the status id is "2" or bit 4 of `flag` is set. For example, flag 5
            // (binary 101) matches, while flag 3 (binary 011) does not. A matching row is disabled
            // if it is the current table; otherwise it is enabled and shown selected.
            if ("2".equals(tableStatus.fsmtablesteid) || (tableStatus.flag & 4) == 4) {
                if (table.fsmtableid.equals(currentTableId)) {
                    nameView.setEnabled(false);
                } else {
                    nameView.setEnabled(true);
                    nameView.setSelected(true);
                }
            } else {
                nameView.setEnabled(true);
                nameView.setSelected(false);
            }
        }

        @Override
        public void onClick(View v) {
            // Rows matching the bind-time test transfer without a prompt. Any other row also skips
            // the prompt when the title equals the literal checked below; otherwise a confirm
            // dialog is shown first.
            if ("2".equals(tableStatus.fsmtablesteid) || (tableStatus.flag & 4) == 4) {
                transferTable(table);
            } else {
                if (EmptyCheckUtil.isNotEmpty(titleText) && titleText.equals("确认转菜")) {
                    transferTable(table);
                } else {
                    ConfirmDialog.showConfirm(requireActivity(), "确定换到桌台[" + table.fsmtablename + "]吗？", "取消", "确定", new ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            transferTable(table);
                        }
                    }, null);
                }
            }
        }
    }

    /**
     * The dialog is dismissed only when the processor reports success. On failure it stays open
     * and the error message is not used here.
     */
    public void transferTable(MtableDBModel toTable) {
        transferCallback.transferTo(toTable, new SyncCallback() {
            @Override
            public void onResult(boolean success, String errorMessage) {
                if (success) {
                    dismiss();
                }
            }
        });
    }
}

/*
 * Lets the user pick a target table from the area and table data returned by
 * AirTableApi.getAirTableChange, then hands the pick to the caller. setChangeArgs must run before
 * the view is created, because onViewCreated drops the fragment when no listener is set.
 * loadTables fills the horizontal area list and the 7-column table grid from a single response,
 * which the view holders then share: area taps refilter the grid from that response, and table
 * taps go to changeTable. changeTable calls TableChangeListener.onTableChange and closes the
 * dialog only when the callback reports success.
 */
package com.raldelor.android.pos.air.business.table.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.air.connect.business.table.GetAirTableChangeResponse;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.table.TableStatusBean;
import com.raldelor.android.pos.util.EmptyCheckUtil;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.ItemSpaceDecoration;
import com.raldelor.android.pos.widget.pull.PullAdapter;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.Map;

import unnamed.AirTableApi;
import unnamed.CompletionCallback;
import unnamed.SyncCallback;

public class AirTableChangeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Gets the chosen table, the whole status map from the last load, and a callback; the dialog
     * stays open unless that callback reports success.
     */
    public interface TableChangeListener {
        void onTableChange(MtableDBModel changeTable, Map<String, TableStatusBean> statusBeanMap, SyncCallback callback);
    }


    private PullRecyclerView areaList;

    private AreaAdapter areaAdapter;

    private TableAdapter tableAdapter;

    private TextView titleLabel;

    /**
     * Shown as the title and also compared with a literal in TableViewHolder.onClick to decide
     * whether the confirm prompt is skipped.
     */
    private String action;

    /**
     * In the grid, the table with this id is disabled when its status counts as highlighted, so it
     * cannot be picked.
     */
    private String currentTableId;

    private PullRecyclerView tableList;

    /**
     * Stays null until loadTables succeeds; both adapters are filled only from it, so binding and
     * clicks happen after it is set.
     */
    private GetAirTableChangeResponse response;

    public AirTableChangeDialogFragment.TableChangeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cancelable = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_table_changed_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener comes only from setChangeArgs; without it, a pick would dereference null in
        // changeTable, so the fragment removes itself instead of rendering.
        if (listener == null) {
            FragmentUtil.popBackStack(getContext());
            return;
        }
        initViews(view);
    }

    private void initViews(View view) {
        view.findViewById(R.id.mTableItemCloseImg).setOnClickListener(this);
        titleLabel = (TextView) view.findViewById(R.id.change_table_label_tv);
        //渲染区域列表
        areaList = (PullRecyclerView) view.findViewById(R.id.mTableAreaPullRecyclerView);
        areaList.setEnablePullToStart(false);
        areaList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        areaAdapter = new AreaAdapter();
        areaList.setAdapter(areaAdapter);
        //渲染桌台列表
        tableList = (PullRecyclerView) view.findViewById(R.id.mTablePullRecyclerView);
        tableList.setEnablePullToStart(false);
        // The span count 7 here must match the GridLayoutManager's 7 columns below, or the spacing
        // and the columns will not line up.
        ItemSpaceDecoration theSpaceDecoration = new ItemSpaceDecoration(getResources().getDimensionPixelSize(R.dimen.default_gap), 7);
        tableList.addItemDecoration(theSpaceDecoration);
        tableList.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        tableAdapter = new TableAdapter();
        tableList.setAdapter(tableAdapter);

        setLoadingVisible(false);
        titleLabel.setText(action);
        // Runs after both adapters exist, because the load callback writes straight into their
        // item lists.
        loadTables();
    }

    /**
     * Must be called before the fragment is shown; nothing here saves these values, so they are
     * gone if the fragment is rebuilt without this call.
     */
    public void setChangeArgs(AirTableChangeDialogFragment.TableChangeListener listener, String currentTableId, String action) {
        this.action = action;
        this.listener = listener;
        this.currentTableId = currentTableId;
    }

    @Override
    public void onClick(View view) {
        // Only the close image registers this fragment as its click listener, so any click here
        // means close.
        dismiss();
    }

    public void changeTable(MtableDBModel table) {
        // On failure the dialog stays open, so the user can choose another table.
        listener.onTableChange(table, response.tableStatus, new SyncCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    dismiss();
                }
            }
        });
    }

    public void loadTables() {
        ProgressDialogs.show(getContext(), "获取数据...");
        AirTableApi.getAirTableChange(new CompletionCallback<GetAirTableChangeResponse>() {
            @Override
            public void onResult(boolean success, int code, String message, GetAirTableChangeResponse data) {
                // The progress dialog is dismissed before the branch, so it closes on failure as
                // well as on success.
                ProgressDialogs.dismiss(getContext());
                if (success) {
                    response = data;
                    // Items are appended rather than replaced, so this assumes the lists are still
                    // empty, as they are on the single call from initViews.
                    areaAdapter.items.addAll(response.mareaDBModelList);
                    areaAdapter.notifyDataSetChanged();
                    // The grid starts with every table, which matches area index 0 being selected
                    // by default in AreaAdapter.
                    tableAdapter.items.addAll(response.allTables);
                    tableAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(message);
                }
            }
        });
    }

    class TableAdapter extends PullAdapter<MtableDBModel> {
        @Override
        protected PullViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TableViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_table_dialog, parent, false));
        }

    }

    class TableViewHolder extends PullViewHolder implements View.OnClickListener {
        private MtableDBModel table;

        private TextView nameLabel;

        /**
         * Reassigned on each bind, because holders are recycled and onClick must see the status of
         * the row last bound.
         */
        private TableStatusBean status;

        public TableViewHolder(View itemView) {
            super(itemView);
            nameLabel = (TextView) itemView.findViewById(R.id.mTableItemNameLabel);
            nameLabel.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            table = tableAdapter.items.get(position);
            nameLabel.setText(table.fsmtablename);
            status = response.tableStatus.get(table.fsmtableid);
            if (status == null) {
                // A missing status entry is replaced with a fresh bean, so the checks below and in
                // onClick never dereference null.
                status = new TableStatusBean();
            }
            // A table is highlighted only when its status id is "2" or bit 4 of flag is set. Every
            // table is enabled here except the current table among highlighted ones, which is
            // disabled so it cannot be picked. onClick checks the same condition.
            if (!"2".equals(status.fsmtablesteid) && (status.flag & 4) != 4) {
                nameLabel.setEnabled(true);
                nameLabel.setSelected(false);
            } else {
                if (table.fsmtableid.equals(currentTableId)) { //当前桌台不可选
                    nameLabel.setEnabled(false);
                } else {
                    nameLabel.setEnabled(true);
                    nameLabel.setSelected(true);
                }
            }
        }

        @Override
        public void onClick(View v) {

            // Same test as in onBind: flag 6 (binary 110) gives 6 & 4 = 4 and counts as
            // highlighted, while flag 3 gives 0. Highlighted tables change at once; a disabled
            // current table never reaches this method.
            if ("2".equals(status.fsmtablesteid) || (status.flag & 4) == 4) {
                changeTable(table);
            } else {
                // When action equals this literal, even an unhighlighted table is changed without
                // asking.
                if (EmptyCheckUtil.isNotEmpty(action) && action.equals("确认转菜")) {
                    changeTable(table);
                } else {
                    // The negative listener is null, so choosing cancel only closes the prompt and
                    // this dialog stays open.
                    ConfirmDialog.show(getContext(),
                            "确定换到桌台[" + table.fsmtablename + "]吗？",
                            "取消",
                            "确定",
                            new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    changeTable(table);
                                }
                            }, null);
                }
            }
        }
    }

    class AreaAdapter extends PullAdapter<MareaDBModel> {
        /**
         * Index 0 is treated as "all tables" in AreaViewHolder.onClick, whatever area sits at that
         * position.
         */
        public int selectedIndex = 0;

        @Override
        protected PullViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_table_area_dailog, parent, false));
        }
    }

    class AreaViewHolder extends PullViewHolder implements View.OnClickListener {
        private TextView countLabel;

        /**
         * Stored at bind time so that onClick knows which area row was tapped.
         */
        private int position;

        private TextView nameLabel;

        private View statusView;

        public AreaViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.mTableItemStatus);
            nameLabel = (TextView) itemView.findViewById(R.id.mTableAreaItemTitleLabel);
            countLabel = (TextView) itemView.findViewById(R.id.mTableAreaItemUnreadCountLabel);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onBind(int position) {
            this.position = position;

            MareaDBModel area = areaAdapter.items.get(position);

            nameLabel.setText(area.fsMAreaName);
            if (position == areaAdapter.selectedIndex) {
                nameLabel.setSelected(true);
                statusView.setVisibility(View.VISIBLE);
            } else {
                nameLabel.setSelected(false);
                statusView.setVisibility(View.GONE);
            }
            // The badge shows only for a count above zero; zero or less hides it.
            if (area.wxMsgCount > 0) {
                countLabel.setVisibility(View.VISIBLE);
                countLabel.setText(String.valueOf(area.wxMsgCount));
            } else {
                countLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            areaAdapter.selectedIndex = position;
            // A full refresh is needed so that the old row loses its highlight and the new one
            // gains it.
            areaAdapter.notifyDataSetChanged();
            ArrayList<MtableDBModel> tables;
            if (areaAdapter.selectedIndex == 0) {
                tables = (ArrayList<MtableDBModel>) response.allTables;
            } else {
                // Any other index looks tables up by area id; for example, tapping index 2 uses
                // items.get(2).fsMAreaId as the key into areaTable.
                tables = (ArrayList<MtableDBModel>) response.areaTable.get(areaAdapter.items.get(position).fsMAreaId);
            }
            tableAdapter.items.clear();
            // An area with no entry gives a null or empty list, so the grid is cleared and left
            // empty rather than keeping the old tables.
            if (EmptyCheckUtil.isNotEmpty(tables)) {
                tableAdapter.items.addAll(tables);
            }
            tableAdapter.notifyDataSetChanged();
        }
    }
}

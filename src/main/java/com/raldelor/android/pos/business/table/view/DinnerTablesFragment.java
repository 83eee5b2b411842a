/*
 * Draws the dinner table map inside a container given by its TablesFragment host: an area bar and
 * a grid of tables, both rebuilt from the shared TableCache after each refresh. The host must call
 * setHost, setContainer and init before anything else, since init inflates into the container and
 * registers with DrivenBus, and drawing needs the host. Resume, the parent becoming visible and
 * the "requestDataFromBiz" bus event all refresh the cache. Clicking a free table asks for a head
 * count and opens the table; clicking a table in use fetches its order. Either way, the order
 * opens on the ordering page.
 */
package com.raldelor.android.pos.business.table.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.business.dinner.DinnerNavigator;
import com.raldelor.android.pos.business.orderdishes.view.widget.TabController;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.PersonCountCallback;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.connect.business.order.OrderRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.MareaDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.table.TableStatusBean;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.List;

import unnamed.EventSubscribe;
import unnamed.CompletionCallback;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.TableCache;

/**
 * 正餐桌台图：TablesFragment 的子页面。按区域列出业务中心的桌台及其状态（空闲 / 在用、人数），
 * 点空闲桌台输入就餐人数后开台，点在用桌台打开其订单（点菜页）；"requestDataFromBiz" 重新向业务中心读取。
 */
public class DinnerTablesFragment implements DrivenModule {

    private TablesFragment host;
    private ViewGroup container;
    private TabController tabController;
    private LinearLayout areaBar;
    private GridLayout tableGrid;
    /**
     * Empty means all tables are shown; set by clicking an area and kept across refreshes, so the
     * chosen area survives a reload.
     */
    private String selectedAreaId = "";

    public void setHost(TablesFragment host) {
        this.host = host;
    }

    public void setContainer(View container) {
        this.container = (ViewGroup) container;
    }

    public void setTabController(TabController tabController) {
        this.tabController = tabController;
    }

    public void init() {
        // Inflated with attachToRoot true, so the layout goes straight into the container; the
        // returned view is the container, searched for the bar and grid.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.dinner_tables_layout, container, true);
        areaBar = (LinearLayout) view.findViewById(R.id.dinner_tables_areas);
        tableGrid = (GridLayout) view.findViewById(R.id.dinner_tables_grid);
        // Registration lets the bus reach requestDataFromBiz.
        DrivenBus.register(this);
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onHostResume() {
        requestDataFromBiz();
    }

    public void onHostPause() {
    }

    public void onParentHiddenChanged(boolean hidden) {
        if (!hidden) {
            requestDataFromBiz();
        }
    }

    /**
     * Bare addresses ("requestDataFromBiz"): the table screen calls them without a module.
     */
    @Override
    public String getModuleName() {
        return null;
    }

    /**
     * Runs on the main thread when called through the bus; the page also calls it directly.
     */
    @EventSubscribe(value = "requestDataFromBiz", mainThread = true)
    public void requestDataFromBiz() {
        TableCache.instance.refresh(new CompletionCallback<TableCache>() {
            @Override
            public void onResult(boolean success, int code, String message, TableCache data) {
                // A failed refresh is toasted and still redraws from what the cache currently
                // holds.
                if (!success) {
                    ToastUtil.show(message);
                }
                showTables();
            }
        });
    }

    private void showTables() {
        // A reply can arrive after the host has detached; with no activity, nothing is drawn.
        if (host.getActivity() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        areaBar.removeAllViews();
        // The area bar is rebuilt on each draw, and the area matching selectedAreaId is marked
        // selected; clicking an area redraws the whole map with only its tables.
        for (final MareaDBModel area : TableCache.instance.areas) {
            TextView item = (TextView) inflater.inflate(R.layout.dinner_tables_area_item, areaBar, false);
            item.setText(area.fsMAreaName);
            item.setSelected(area.fsMAreaId.equals(selectedAreaId));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAreaId = area.fsMAreaId;
                    showTables();
                }
            });
            areaBar.addView(item);
        }
        // With an area chosen and no entry for it in areaTables, tables is null, so the grid is
        // cleared and left empty.
        List<MtableDBModel> tables = selectedAreaId.isEmpty() ? TableCache.instance.tables : TableCache.instance.areaTables.get(selectedAreaId);
        tableGrid.removeAllViews();
        if (tables == null) {
            return;
        }
        for (final MtableDBModel table : tables) {
            View cell = inflater.inflate(R.layout.dinner_tables_table_item, tableGrid, false);
            ((TextView) cell.findViewById(R.id.dinner_table_name)).setText(table.fsmtablename);
            final TableStatusBean status = TableCache.instance.tableStatusMap.get(table.fsmtableid);
            // Only status "2" counts as in use; a table with no status entry, or with any other
            // status, is shown as free, and clicking it opens the head-count keyboard.
            final boolean inUse = status != null && "2".equals(status.fsmtablesteid);
            ((TextView) cell.findViewById(R.id.dinner_table_state)).setText(inUse
                    ? container.getContext().getString(R.string.dinner_table_in_use, status.fiCustSum)
                    : container.getContext().getString(R.string.dinner_table_free));
            // The selected state marks the tables in use.
            cell.setSelected(inUse);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // inUse was captured at draw time, so a click acts on the state from the last
                    // refresh.
                    if (inUse) {
                        openOrder(table);
                    } else {
                        askPersonCount(table);
                    }
                }
            });
            tableGrid.addView(cell);
        }
    }

    /**
     * 空闲桌台：输入就餐人数后开台。
     */
    private void askPersonCount(final MtableDBModel table) {
        CountKeyboardFragment fragment = new CountKeyboardFragment();
        fragment.setTitle(host.getString(R.string.dinner_table_person_count, table.fsmtablename));
        // The count defaults to 1; only the count's int value is used and the amount is ignored,
        // so 2.5 would open the table for 2.
        fragment.setDefaultCount(1);
        fragment.setCallback(new PersonCountCallback() {
            @Override
            public void onAmountConfirmed(BigDecimal amount, BigDecimal count) {
                openTable(table, count.intValue());
            }
        });
        ConfirmDialog.showDialog(host.requireActivity(), fragment, CountKeyboardFragment.TAG);
    }

    private void openTable(MtableDBModel table, int personCount) {
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // On success the map refresh is started and the new order is opened at once,
                // without waiting for the refresh.
                if (response.code == 0 && response.data != null) {
                    requestDataFromBiz();
                    showOrder(response.data);
                } else {
                    ToastUtil.show(response.message);
                }
            }
        }).openTable(table.fsmtableid, table.fsmtablename, personCount);
    }

    /**
     * 桌台的订单成为当前桌台，在点菜页打开（盖在首页之上）。
     */
    private void showOrder(OrderCache order) {
        // The order's table becomes the app's current one before the ordering page is opened in
        // R.id.main_menufragment.
        AppContext.getInstance().currentTableId = order.fsmtableid;
        DinnerNavigator.openDinnerOrder(host, R.id.main_menufragment, order, false, "", null);
    }

    /**
     * 在用桌台：取其订单打开。
     */
    private void openOrder(MtableDBModel table) {
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // Same rule as openTable: code 0 and an order in the reply; anything else is
                // toasted.
                if (response.code == 0 && response.data != null) {
                    showOrder(response.data);
                } else {
                    ToastUtil.show(response.message);
                }
            }
        }).getTableOrder(table.fsmtableid);
    }
}

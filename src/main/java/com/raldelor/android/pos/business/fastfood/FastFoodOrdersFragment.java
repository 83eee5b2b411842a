/*
 * A plain helper driven by TablesFragment rather than a fragment of its own. setHost and
 * setContainer must be called before init, which inflates the layout into the container, wires row
 * taps and registers on the bus. The host's resume, the parent being shown again and any bus post
 * to "requestDataFromBiz" all reload the open orders through FastFoodProcessor. A tap opens that
 * order's ordering page in the main menu area.
 */
package com.raldelor.android.pos.business.fastfood;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventSubscribe;
import unnamed.FastFoodNavigator;
import unnamed.FastFoodProcessor;

/**
 * 快餐子页面：TablesFragment 的"快餐"页签所显示的区域；快餐单由页签上的开单开始。列出业务中心未结账的快餐单
 * （牌号、应付），点一张打开它的点菜页；"requestDataFromBiz" 重新向业务中心读取。
 */
public class FastFoodOrdersFragment implements DrivenModule {

    private TablesFragment host;
    private View container;
    private ListView ordersList;
    /**
     * Filled in place by each successful load; both the adapter and the tap handler read from this
     * one list, so positions line up.
     */
    private final List<OrderCache> orders = new ArrayList<>();

    public void setHost(TablesFragment host) {
        this.host = host;
    }

    public void setContainer(View container) {
        this.container = container;
    }

    public void init() {
        // With attachToRoot true, inflate returns the container itself, so the list is looked up
        // within the container.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fast_food_orders_layout, (ViewGroup) container, true);
        ordersList = (ListView) view.findViewById(R.id.fast_food_orders_list);
        ordersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                OrderCache order = orders.get(position);
                FastOrderModel model = new FastOrderModel();
                model.orderID = order.orderID;
                model.mealNumber = order.mealNumber;
                // Only the order id and meal number are passed, along with an empty list of menu
                // items.
                FastFoodNavigator.openOrder(host, R.id.main_menufragment, model, new ArrayList<MenuItem>());
            }
        });
        // Without this registration, bus posts to "requestDataFromBiz" do not reach
        // requestDataFromBiz.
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
            // Reloads only when the parent becomes visible; hiding it does nothing.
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

    @EventSubscribe(value = "requestDataFromBiz", mainThread = true)
    public void requestDataFromBiz() {
        new FastFoodProcessor().loadOrders(new ResultCallback<List<OrderCache>>() {
            @Override
            public void onSuccess(List<OrderCache> data) {
                // A failed load keeps the previous list and only shows the message.
                orders.clear();
                orders.addAll(data);
                showOrders();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void showOrders() {
        // A reply that arrives after the host has left its activity updates orders but sets no
        // adapter.
        if (host.getActivity() == null) {
            return;
        }
        ordersList.setAdapter(new ArrayAdapter<OrderCache>(container.getContext(), R.layout.fast_food_order_item, orders) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when there is one and inflates a new one only otherwise.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.fast_food_order_item, parent, false);
                OrderCache order = orders.get(position);
                ((TextView) row.findViewById(R.id.fast_food_order_meal)).setText(
                        parent.getContext().getString(R.string.fast_order_meal_number, order.mealNumber));
                ((TextView) row.findViewById(R.id.fast_food_order_total)).setText("¥"
                        + order.priceTotalOriginAfterGift.subtract(order.totalDiscountAmount).toPlainString());
                return row;
            }
        });
    }
}

/*
 * Ordering page for one fast-food order. The order id and meal number come from the fragment
 * arguments. When the view is created, the meal number is sent to the centre and the order is then
 * read back; only after that read (loaded) do menu taps add dishes. Each change goes through
 * saveOrder, which keeps at most one update in flight and sends a fresh one when the order changed
 * while waiting. Discount results replace the whole order and bump orderVersion, so an older save
 * reply cannot overwrite them. refresh redraws the meal number, the total and the dish list from
 * whatever order is current.
 */
package com.raldelor.android.pos.business.fastfood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.OverHomeFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.dinner.DinnerOrderFragment;
import com.raldelor.android.pos.business.order.view.discount.DiscountResultListener;
import com.raldelor.android.pos.business.order.view.discount.FastFoodDiscountState;
import com.raldelor.android.pos.business.order.view.discount.FastDiscountState;
import com.raldelor.android.pos.business.order.view.discount.FastMultiDiscountFragment;
import com.raldelor.android.pos.business.order.view.discount.FastSingleDiscountDialogFragment;
import com.raldelor.android.pos.business.pay.view.PayDinnerNavigator;
import com.raldelor.android.pos.business.pay.view.component.PayStatusCallback;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.connect.business.order.OrderRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CashierService;
import unnamed.EventSubscribe;
import unnamed.OrderApi;
import unnamed.OrderContext;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * 快餐点菜页（模块 orderDishesView）：快餐单（牌号、已点的菜、合计）与本地菜单；点一道菜即加入订单并交业务
 * 中心保存；折扣（整单）、长按一道菜的单品优惠、结账。页面显示业务中心存下的订单。
 */
public class FastFoodOrderFragment extends OverHomeFragment implements DrivenModule {
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_MEAL_NUMBER = "mealNumber";

    /**
     * Replaced wholesale by reloadOrder, save replies and discount results, so any reference to
     * the old object, such as a list adapter, must be rebuilt in refresh.
     */
    private OrderCache order = new OrderCache();
    /** 有一个保存在等回复；等回复时又改了订单，回复后再存一次，业务中心按先后收到 */
    private boolean saving;
    /**
     * Set only while saving is true; the pending reply then triggers one more save with the
     * current order instead of applying its own data.
     */
    private boolean saveAgain;
    /** 订单被折扣结果替换的次数；替换前发出的保存回复不再覆盖页面上的订单 */
    private int orderVersion;
    /** 已从业务中心读出订单 */
    private boolean loaded;
    /**
     * Flat menu built from every category in the order getMenuData returns; positions in the menu
     * list index into it.
     */
    private final List<MenuItem> menu = new ArrayList<>();
    private TextView mealText;
    private TextView totalText;
    private ListView dishesList;

    @Override
    public String getModuleName() {
        return "orderDishesView";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with arguments;
        // a missing key leaves that field null.
        order.orderID = getArguments().getString(KEY_ORDER_ID);
        order.mealNumber = getArguments().getString(KEY_MEAL_NUMBER);
        // Registered in onCreate and unregistered in onDestroy, so updateMealNumber can arrive
        // while there is no view; refresh checks for that.
        DrivenBus.register(this);
    }

    @Override
    public void onDestroy() {
        DrivenBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fast_food_order_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mealText = (TextView) view.findViewById(R.id.fast_order_meal);
        totalText = (TextView) view.findViewById(R.id.fast_order_total);
        dishesList = (ListView) view.findViewById(R.id.fast_order_dishes);
        dishesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions index order.originMenuList because refresh builds the dish list's
                // adapter over that same list.
                showNotes(order.originMenuList.get(position));
            }
        });
        dishesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                showSingleDiscount(order.originMenuList.get(position));
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        view.findViewById(R.id.fast_order_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToOrders();
            }
        });
        view.findViewById(R.id.fast_order_discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscount();
            }
        });
        view.findViewById(R.id.fast_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDinnerNavigator.openPay(FastFoodOrderFragment.this, R.id.main_menufragment, order.orderID, new PayStatusCallback() {
                    @Override
                    public void onStatusChanged(int status) {
                        // Only status 0 closes the page and refreshes the tables; any other status
                        // leaves the ordering page open.
                        if (status == 0) {
                            backToOrders();
                        }
                    }
                });
            }
        });

        CashierService service = CashierService.getInstance();
        // Cleared first so a view that is created again does not list the menu twice.
        menu.clear();
        for (MenuClsBean cls : service.getMenuData()) {
            menu.addAll(service.getMenuItems(cls));
        }
        ListView menuList = (ListView) view.findViewById(R.id.fast_order_menu);
        menuList.setAdapter(new DinnerOrderFragment.LinesAdapter(menu, false));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                addDish(menu.get(position));
            }
        });
        // 开单时输入的牌号交业务中心记下，再读出订单（读出后页面才显示订单）
        OrderApi.updateMealNo(order.orderID, order.mealNumber, new ResultCallback<String>() {
            @Override
            public void onSuccess(String mealNumber) {
                // Both branches read the order, so a failed meal-number update only costs a toast
                // and the page still loads.
                reloadOrder();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(msg);
                reloadOrder();
            }
        });
    }

    private void backToOrders() {
        dismissSelf();
        // Posted after this page is dismissed, so the table screen reloads its data from the
        // centre.
        DrivenBus.call("table/refreshTablesFromBiz");
    }

    /** 点一道菜：按菜单的规格与价格加入订单，交业务中心保存 */
    private void addDish(MenuItem menuItem) {
        // Taps before the first read are ignored, because reloadOrder's reply replaces order and
        // would drop any line added before it.
        if (!loaded) {
            return;
        }
        if (menuItem.isOutOfStock()) {
            ToastUtil.show(R.string.dinner_order_sold_out);
            return;
        }
        MenuItem line = menuItem.clone();
        // The clone takes the current sequence number, which is advanced only after the sell-out
        // check passes, so a refused dish does not use up a number.
        line.init(order.currentSeq, false);
        // 菜品估清里限量的规格只能点剩下的，点了就从剩余里减去
        if (!CashierService.getInstance().takeSellOut(line.currentUnit.fiOrderUintCd, line.menuBiz.buyNum)) {
            ToastUtil.show(R.string.dinner_order_sold_out);
            return;
        }
        // Example: with currentSeq 3, the new line gets 3 and currentSeq becomes 4.
        order.currentSeq++;
        order.originMenuList.add(line);
        // 订单读出前列表还没有菜；读出后列表就是这份订单的菜，新的一行要告诉它
        if (dishesList.getAdapter() != null) {
            ((DinnerOrderFragment.LinesAdapter) dishesList.getAdapter()).notifyDataSetChanged();
        }
        order.reCalcAllByAll();
        // reCalcAllByAll runs first, so the order sent already carries its recalculation.
        saveOrder();
    }

    /** 整单（批量）优惠：业务中心处理后订单以它存下的为准 */
    private void showDiscount() {
        FastMultiDiscountFragment fragment = new FastMultiDiscountFragment();
        fragment.setDiscountState(new FastFoodDiscountState(order), new DiscountResultListener() {
            @Override
            public void onDiscountSubmitted(FastFoodDoDiscountResponse result) {
                // Bumped before the replacement, so a save reply sent with the old version number
                // is dropped rather than applied over the discounted order.
                orderVersion++;
                order = result.order;
                refresh();
            }
        });
        ConfirmDialog.show(this, fragment, "FastMultiDiscountFragment");
    }

    /** 单品优惠（长按已点的一道菜）：折扣、赠送或会员价 */
    private void showSingleDiscount(MenuItem line) {
        OrderContext context = new OrderContext();
        context.order = order;
        FastDiscountState state = new FastDiscountState(order);
        // The dialog starts from the discount already selected on that line.
        state.pendingDiscount = line.menuBiz.selectDiscount;
        FastSingleDiscountDialogFragment fragment = new FastSingleDiscountDialogFragment();
        fragment.setOrderAndItem(context, line);
        fragment.setDiscountState(state);
        fragment.setCallback(new FastSingleDiscountDialogFragment.FastDiscountCallback() {
            @Override
            public void onResult(FastFoodDoDiscountResponse result) {
                orderVersion++;
                order = result.order;
                refresh();
            }
        });
        ConfirmDialog.show(this, fragment, "FastSingleDiscountDialogFragment");
    }

    /** 已点的一道菜的要求（备注）：与桌台点菜页相同 */
    private void showNotes(final MenuItem line) {
        DinnerOrderFragment.showNotes(this, order, line, new Runnable() {
            @Override
            public void run() {
                // Notes are carried into the order and then go through the same save queue as new
                // dishes.
                DinnerOrderFragment.carryNotes(order, line);
                saveOrder();
            }
        });
    }

    private void saveOrder() {
        // Example: dish A's save is in flight and dish B is added, so this returns; A's reply sees
        // saveAgain and sends the order with both A and B.
        if (saving) {
            saveAgain = true;
            return;
        }
        saving = true;
        // Example: version 0 is captured, then a discount sets orderVersion to 1; this reply's
        // data is skipped, but refresh still runs.
        final int version = orderVersion;
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // Cleared before any other step, so the nested saveOrder call below is not taken
                // as already in progress.
                saving = false;
                if (saveAgain) {
                    // 页面上的订单比这个回复新（多了后点的菜）
                    saveAgain = false;
                    saveOrder();
                    // The outdated reply is dropped entirely, and its failure message is not shown
                    // either.
                    return;
                }
                if (response.success() && response.data != null) {
                    if (version == orderVersion) {
                        order = response.data;
                    }
                } else {
                    ToastUtil.show(response.message);
                }
                refresh();
            }
        }).updateOrder(order);
    }

    private void reloadOrder() {
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                if (response.success() && response.data != null) {
                    order = response.data;
                    // If the read fails, loaded stays false and menu taps keep being ignored.
                    loaded = true;
                    refresh();
                } else {
                    ToastUtil.show(response.message);
                }
            }
        }).getOrder(order.orderID);
    }

    private void refresh() {
        // Replies can arrive before the view exists (mealText is still null) or after the fragment
        // is detached.
        if (mealText == null || !isAdded()) {
            return;
        }
        mealText.setText(getString(R.string.fast_order_meal_number, order.mealNumber));
        // The amount due is the total after gifts minus the discount; toPlainString keeps
        // BigDecimal out of exponent form, so 58.00 minus 8.00 shows "50.00".
        totalText.setText(getString(R.string.dinner_order_total, order.priceTotalOriginAfterGift
                .subtract(order.totalDiscountAmount).toPlainString()));
        // A new adapter each time, because order may now be a different object than the one the
        // old adapter held.
        dishesList.setAdapter(new DinnerOrderFragment.LinesAdapter(order.originMenuList, true));
    }

    /** 收银界面改了牌号 */
    @EventSubscribe(value = "updateMealNumber", mainThread = true)
    public void updateMealNumber(String mealNumber) {
        // Only this page's copy changes here; the next saveOrder sends it with the rest of the
        // order.
        order.mealNumber = mealNumber;
        refresh();
    }
}

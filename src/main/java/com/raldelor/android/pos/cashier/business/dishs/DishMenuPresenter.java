/*
 * Drives the ordering screen. start builds the dish sections from the cached menu, then asks the
 * service for a new temporary order; when the order arrives it saves the reply, shows the order,
 * may prompt for a meal number and loads the unpaid-order count. Dish taps add items to
 * order.originMenuList, merging with an equal item, and bump counters on the tapped section and
 * its header. Every change ends in onDishDataChanged, which recalculates the order and pushes the
 * totals to the view. While registered on DrivenBus between start and stop, it also handles bus
 * events that adjust counts, replace combos, refresh the totals or close the screen.
 */
package com.raldelor.android.pos.cashier.business.dishs;

import com.raldelor.android.cashier.connect.bean.http.model.CashierTempOrder;
import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.business.data.model.DishSection;
import com.raldelor.android.pos.cashier.business.dishs.fragment.CashierKeyboardFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.pay.PayConfig;
import com.raldelor.android.pos.util.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import unnamed.CashierDataSource;
import unnamed.CashierService;
import unnamed.EventSubscribe;
import unnamed.MenuItemUtil;
import unnamed.MoneyFormatter;

/**
 * description: 点餐页面
 * <p>
 */
public class DishMenuPresenter implements DrivenModule, DishMenuContract.Presenter {

    private CashierDataSource orderService;
    private DishMenuContract.MenuView view;
    /**
     * Built in start and null before then. A header's addCount moves with each of its dishes'
     * counts, so it holds their total.
     */
    List<DishSection> sections;
    /**
     * Null until genTempOrder succeeds. Adding dishes, the combo event and onDishDataChanged all
     * read it.
     */
    public OrderCache order;

    public DishMenuPresenter(DishMenuContract.MenuView view) {
        this.view = view;
        // Binds view and presenter both ways, so the fragment's onViewCreated can call start().
        view.setPresenter(this);
        this.orderService = CashierService.getInstance();
    }

    @Override
    public void start() {
        // Registers first so the @EventSubscribe methods receive bus events from now on; stop()
        // undoes this.
        DrivenBus.register(this);
        view.showLoading();

        // Sections are built synchronously before the order request, so they exist when onSuccess
        // calls showOrder, which reads getSections().
        sections = DishMenuHelper.buildSections(CashierService.getInstance().getMenuData());

        orderService.genTempOrder(new ResultCallback<GenTempOrderResponse>() {
            @Override
            public void onSuccess(GenTempOrderResponse result) {
                view.hideLoading();
                // From here on getOrder() is non-null, which the dish, combo and total methods
                // rely on.
                order = result.temOrder;

                CashierService.getInstance().saveTempOrderResponse(result);

                view.showOrder(order);
                // Mode 2 opens the meal number dialog as soon as the order is shown.
                if (CashierService.getInstance().getMealNumberMode() == 2) {
                    view.showMealNumberDialog();
                }
                // The unpaid-order count is fetched only after a new order is generated.
                loadWaitPayCount();
            }

            @Override
            public void onFailure(int error, String msg) {
                view.hideLoading();
                ToastUtil.show(msg);
            }
        });

        // Empties the service's cached item list on every start, without waiting for the order
        // request to finish.
        CashierService.getInstance().getCachedItems().clear();
    }


    @Override
    public void stop() {
        DrivenBus.unregister(this);
    }

    @Override
    public String getModuleName() {
        // Matches the DishMenuPresenter/ prefix of the event keys below.
        return "DishMenuPresenter";
    }

    @Override
    public List<DishSection> getSections() {
        return sections;
    }

    @Override
    public OrderCache getOrder() {
        return order;
    }

    @Override
    public void onDishClick(DishSection menuItem, int position) {
        if (!canOrder(menuItem.t)) {
            return;
        }
        if (menuItem.isHeader) {
            return;
        }

        // Works on a clone so the template item held by the section is not changed. init receives
        // the order's current seq, or -1 when no order exists yet.
        MenuItem menuItemBuild = menuItem.t.clone();
        menuItemBuild.init(order != null ? order.currentSeq : -1, false);
        // There are three paths: combos open the editor, weighed items open the keyboard, and
        // other dishes are added at once, but only when an order exists.
        if (menuItemBuild.supportPackage()) {
            //套餐专用
            view.showComboEditor(menuItemBuild);
        } else if (menuItemBuild.supportWeight()) {
            //称重产品 显示小键盘
            inputWeight(menuItem, menuItemBuild, position);
        } else {
            if (order == null) {
                return;
            }
            addMenuItem(menuItemBuild);
            addSectionCount(menuItem, position);
            onDishDataChanged();
        }
    }

    private void addSectionCount(DishSection menuItem, int position) {
        // Adds exactly one to the dish and to its header, whatever the amount bought. For example,
        // a weighed 0.75 still adds 1 to both counters.
        menuItem.addCount = menuItem.addCount.add(BigDecimal.ONE);
        menuItem.headerSection.addCount = menuItem.headerSection.addCount.add(BigDecimal.ONE);
        view.animateAddToCart(position);
    }

    private void inputWeight(DishSection menuItem, MenuItem orderMenuItem, int position) {
        view.showWeightKeyboard(new CashierKeyboardFragment.CountConfirmListener() {
            @Override
            public void onValueConfirmed(BigDecimal maxBuy, BigDecimal buyNum) {
                // Rounds half-up to PayConfig.BUY_NUM_SCALE decimal places before setting the
                // amount. For example, at a scale of 2, 1.235 becomes 1.24.
                buyNum = MoneyFormatter.round(buyNum, PayConfig.BUY_NUM_SCALE, RoundingMode.HALF_UP);
                orderMenuItem.updateBuyNum(buyNum);
                addMenuItem(orderMenuItem);
                addSectionCount(menuItem, position);
                onDishDataChanged();
            }
        });
    }

    private boolean canOrder(MenuItem item) {
        return DishMenuHelper.canOrder(item);
    }

    private void addMenuItem(MenuItem addItem) {
        DishMenuHelper.prepareMenuItem(addItem);
        //添加菜品前，检查list中是否有该菜品，有则增加数量
        MenuItem foundItem = MenuItemUtil.findSameItem(order.originMenuList, addItem);
        if (foundItem != null) {
            addBuyNum(foundItem, addItem);
        } else {
            // New items go to the front of the list, so the latest addition comes first.
            order.originMenuList.add(0, addItem);
        }
    }

    /**
     * 追加数量
     *
     * @param sumItem
     * @param addItem
     */
    public void addBuyNum(MenuItem sumItem, MenuItem addItem) {
        // The step is the unit's fiInitCount when it is above zero, and 1 otherwise. For example,
        // buyNum 2 becomes 5 with fiInitCount 3, and 3 with fiInitCount 0.
        BigDecimal oneCount = BigDecimal.ONE;
        if (addItem.currentUnit.fiInitCount > 0) {
            oneCount = new BigDecimal(addItem.currentUnit.fiInitCount);
        }

        BigDecimal countTotal = sumItem.menuBiz.buyNum.add(oneCount);
        sumItem.updateBuyNum(countTotal);
        // Called after updateBuyNum so the item's totals follow the new count.
        sumItem.calcTotal(false);
    }

    /**
     * 去支付
     */
    @Override
    public void submitOrder() {
        view.showLoading();
        // Sends the whole order. Only on success is the reply saved and the payment screen opened;
        // a failure just shows the message.
        orderService.updateTempOrder(order, new ResultCallback<GenTempOrderResponse>() {
            @Override
            public void onSuccess(GenTempOrderResponse result) {
                CashierService.getInstance().saveTempOrderResponse(result);
                view.hideLoading();
                view.goToPay();
            }

            @Override
            public void onFailure(int error, String msg) {
                view.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    private void loadWaitPayCount() {
        orderService.loadTempOrderList(new ResultCallback<List<CashierTempOrder>>() {
            @Override
            public void onSuccess(List<CashierTempOrder> result) {
                // A null or empty list hides the row, and so does a failed request.
                if (result != null && result.size() > 0) {
                    view.showWaitPayCount(result.size());
                } else {
                    view.hideWaitPay();
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                // Runs the interface's default failure handling first, then shows the message.
                ResultCallback.super.onFailure(error, msg);
                ToastUtil.show(msg);
                //如果异常则不显示按钮
                view.hideWaitPay();
            }
        });
    }

    /**
     * Bus event that adds count to the first non-header section whose item id matches, and to its
     * header. When no section matches, nothing changes and nothing is refreshed.
     */
    @EventSubscribe(value = "DishMenuPresenter/updateDishsList")
    public void updateDishsList(int menuItemId, BigDecimal count) {
        for (DishSection item : sections) {
            if (!item.isHeader && item.t.itemID == menuItemId) {
                item.addCount = item.addCount.add(count);
                item.headerSection.addCount = item.headerSection.addCount.add(count);
                onDishDataChanged();
                break;
            }
        }
    }

    /**
     * Bus event sent after a combo is edited. result holds the new combo items and must not be
     * empty, since its first item picks the section.
     */
    @EventSubscribe(value = "DishMenuPresenter/updateComboDishsList")
    public void updateComboDishsList(MenuItem menuItem, ArrayList<MenuItem> result) {
        //更新套餐
        boolean isUpdate = order.originMenuList.contains(menuItem);

        BigDecimal addCount = DishMenuHelper.sumBuyNum(result);

        // An item already in the order is being edited, so its old buyNum is taken off the added
        // count and the item is replaced. For example, an old buyNum of 1 and new items summing to
        // 2 add 1 to the counters.
        if (isUpdate) {
            addCount = addCount.subtract(menuItem.menuBiz.buyNum);
            order.originMenuList.remove(menuItem);
        }

        // New combo items are appended at the end, unlike addMenuItem, which inserts at the front.
        order.originMenuList.addAll(result);

        for (DishSection item : sections) {
            if (!item.isHeader && item.t.itemID == result.get(0).itemID) {
                item.addCount = item.addCount.add(addCount);
                item.headerSection.addCount = item.headerSection.addCount.add(addCount);
                onDishDataChanged();
                break;
            }
        }
    }

    /**
     * Also reachable as a bus event. It needs order to be set, because it recalculates the whole
     * order before pushing totalCount and priceTotalOriginAfterGift to the view.
     */
    @EventSubscribe(value = "DishMenuPresenter/dishDataChangedReUI")
    public void onDishDataChanged() {
        order.reCalcAllByAll();
        view.refreshCount(order.totalCount, order.priceTotalOriginAfterGift);
    }

    /**
     * Bus event that closes the host activity through the view.
     */
    @EventSubscribe(value = "DishMenuPresenter/finishActivity")
    public void finishActivity() {
        view.finishActivity();
    }

}

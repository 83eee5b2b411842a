/*
 * Shows a table's order beside the local menu. Picking a menu line clones it into an order line,
 * after weighing it or choosing its unit and ingredients where needed, then merges or appends it,
 * recalculates the order and sends the whole order to the business centre. The field order is the
 * shared state: every successful save reply, discount or batch callback, member event and reload
 * replaces it. The saving and saveAgain flags keep only one update in flight. refresh redraws the
 * header, the total and the ordered list from order and must follow every replacement.
 */
package com.raldelor.android.pos.business.dinner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.OverHomeFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.batchoperation.BatchOperationData;
import com.raldelor.android.pos.business.order.view.batchoperation.BatchOperationFragment;
import com.raldelor.android.pos.business.order.view.discount.DinnerMultiDiscountFragment;
import com.raldelor.android.pos.business.order.view.discount.DinnerSingleDiscountDialogFragment;
import com.raldelor.android.pos.business.order.view.discount.DiscountCallback;
import com.raldelor.android.pos.business.order.view.discount.DiscountState;
import com.raldelor.android.pos.business.order.view.discount.OrderChangeListener;
import com.raldelor.android.pos.business.order.widget.ModifyQuantityElectronicFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.NoteFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.OrderDishesBatchSetWaitCallFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.UnitAskIngredientFragment;
import com.raldelor.android.pos.business.orderdishes.view.widget.OrderDishesTableView;
import com.raldelor.android.pos.business.pay.view.PayDinnerNavigator;
import com.raldelor.android.pos.business.pay.view.component.PayStatusCallback;
import com.raldelor.android.pos.business.prepay.PrePayNavigator;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.PersonCountCallback;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.connect.business.order.OrderRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteModel;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.util.SettingsHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.CashierService;
import unnamed.DataHolder;
import unnamed.EventSubscribe;
import unnamed.ManualWeighListener;
import unnamed.NoteConfirmCallback;
import unnamed.PosSession;
import unnamed.CompletionCallback;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * 正餐点菜页（模块 orderDishesView）：桌台的订单（桌号、人数、已点的菜、合计）与本地菜单；点一道菜即加入订单并
 * 交业务中心保存，页面显示业务中心存下的订单。
 */
public class DinnerOrderFragment extends OverHomeFragment implements DrivenModule {
    /**
     * These are the argument keys that DinnerNavigator.openDinnerOrder fills.
     */
    public static final String KEY_ORDER = "order";
    public static final String KEY_FROM_MESSAGE = "fromMessage";
    public static final String KEY_MSG_ID = "msgId";
    public static final String KEY_OPTION = "option";

    /**
     * This is the current order; the ordered list, the header, the total and dataHolder are all
     * drawn from it in refresh.
     */
    private OrderCache order;
    /** 有一个保存在等回复；等回复时又改了订单，回复后再存一次，业务中心按先后收到 */
    private boolean saving;
    /**
     * Set when saveOrder is called while a save is in flight; that save's reply is then dropped
     * and the latest order is saved once more.
     */
    private boolean saveAgain;
    /**
     * The whole local menu flattened across its classes, in class order; menu list positions index
     * straight into it.
     */
    private final List<MenuItem> menu = new ArrayList<>();
    private TextView tableText;
    private TextView personText;
    private TextView totalText;
    private ListView dishesList;
    private OrderDishesTableView tableView;
    /** 这次打开后点过菜 */
    private boolean ordered;
    /**
     * Shared with tableView; refresh keeps its orderInfo.memberOrder equal to order, and
     * reloadOrder takes the order id from it.
     */
    private final DataHolder dataHolder = new DataHolder();

    @Override
    public String getModuleName() {
        // The name this page answers to as a DrivenModule.
        return "orderDishesView";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as openDinnerOrder does, or this line throws a
        // NullPointerException.
        order = (OrderCache) getArguments().getSerializable(KEY_ORDER);
        // Registered from onCreate to onDestroy, so the subscribed events can fire while no view
        // exists; refresh guards against that.
        DrivenBus.register(this);
    }

    @Override
    public void onDestroy() {
        DrivenBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dinner_order_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tableText = (TextView) view.findViewById(R.id.dinner_order_table);
        personText = (TextView) view.findViewById(R.id.dinner_order_person);
        totalText = (TextView) view.findViewById(R.id.dinner_order_total);
        dishesList = (ListView) view.findViewById(R.id.dinner_order_dishes);
        dishesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes order.originMenuList directly, because refresh gives this
                // list an adapter over that same list.
                showNotes(order.originMenuList.get(position));
            }
        });
        dishesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                showSingleDiscount(order.originMenuList.get(position));
                // Returning true consumes the long press so that no item click follows it.
                return true;
            }
        });
        ListView menuList = (ListView) view.findViewById(R.id.dinner_order_menu);
        view.findViewById(R.id.dinner_order_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTables();
            }
        });
        tableView = (OrderDishesTableView) view.findViewById(R.id.dinner_order_table_view);
        // dataHolder is filled before tableView reads it in setDataHolder and
        // refreshMemberBinding.
        dataHolder.host = this;
        dataHolder.orderInfo.memberOrder = order;
        dataHolder.orderInfo.refresh();
        tableView.setDataHolder(dataHolder);
        tableView.setOnOrderDishesTableViewClickListener(new OrderDishesTableView.TableActionListener() {
            @Override
            public void onBack() {
                backToTables();
            }

            @Override
            public void onPrepay(String tableId, String orderId) {
                PrePayNavigator.open(DinnerOrderFragment.this, tableId, orderId);
            }
        });
        tableView.refreshMemberBinding();

        view.findViewById(R.id.dinner_order_wait_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitCall();
            }
        });
        view.findViewById(R.id.dinner_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 0 from the payment page closes this page and returns to the tables.
                PayDinnerNavigator.openPay(DinnerOrderFragment.this, R.id.main_menufragment, order.orderID, new PayStatusCallback() {
                    @Override
                    public void onStatusChanged(int status) {
                        if (status == 0) {
                            backToTables();
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.dinner_order_discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscount();
            }
        });
        view.findViewById(R.id.dinner_order_batch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBatchOperation();
            }
        });

        CashierService service = CashierService.getInstance();
        // Cleared first so a recreated view does not list the menu twice.
        menu.clear();
        for (MenuClsBean cls : service.getMenuData()) {
            menu.addAll(service.getMenuItems(cls));
        }
        // With ordered false, menu rows show only the name and the list price.
        menuList.setAdapter(new LinesAdapter(menu, false));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                addDish(menu.get(position));
            }
        });
        refresh();
    }

    /** 回到桌台；下单后登出（设置 119）时，点过菜就登出 */
    private void backToTables() {
        // This page is dismissed first; the table refresh is always requested, and logout happens
        // only if a dish was picked since this page opened and the setting is on.
        dismissSelf();
        DrivenBus.call("table/refreshTablesFromBiz");
        if (ordered && SettingsHelper.isExistAfterOrder()) {
            DrivenBus.call("main/logout");
        }
    }

    /**
     * 点一道菜：按菜单的规格与价格加入订单，交业务中心保存；有多个规格或门店有配料时先选规格与配料。
     * 相同菜品合并（设置 144）时，同规格、没有配料与要求的菜并入已点的那一行。
     */
    private void addDish(MenuItem menuItem) {
        // A sold-out item is refused before anything is cloned or saved.
        if (menuItem.isOutOfStock()) {
            ToastUtil.show(R.string.dinner_order_sold_out);
            return;
        }
        // The menu's own item is cloned so it is never changed. The line takes the order's current
        // sequence number, which advances only when the line is appended as a new row.
        MenuItem line = menuItem.clone();
        line.init(order.currentSeq, false);
        // Weighed dishes skip the unit and ingredient picker and take their count from weigh.
        if (line.supportWeight()) {
            weigh(line);
            return;
        }
        List<UnitModel> units = CashierService.getInstance().getUnits(line);
        List<MenuIngredientType> ingredients = CashierService.getInstance().getIngredients();
        // For example, a dish with one unit and no shop ingredients is added at once; two units,
        // or any ingredient type, opens the picker first.
        if (units.size() > 1 || !ingredients.isEmpty()) {
            UnitAskIngredientFragment fragment = new UnitAskIngredientFragment();
            // The picker's result is passed to addLine without checking its success flag.
            fragment.setData(line, false, ingredients, units, new ArrayList<AskDBModel>(), new CompletionCallback<MenuItem>() {
                @Override
                public void onResult(boolean success, int code, String message, MenuItem chosen) {
                    addLine(chosen);
                }
            }, true);
            // The picker is added over the activity's content view, not inside this page's
            // container.
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, UnitAskIngredientFragment.TAG)
                    .commitAllowingStateLoss();
            return;
        }
        addLine(line);
    }

    private void addLine(MenuItem line) {
        // 菜品估清里限量的规格只能点剩下的，点了就从剩余里减去
        if (!CashierService.getInstance().takeSellOut(line.currentUnit.fiOrderUintCd, line.menuBiz.buyNum)) {
            ToastUtil.show(R.string.dinner_order_sold_out);
            return;
        }
        MenuItem same = null;
        // The setting is part of the loop condition, so with merging off the loop never runs. With
        // no break, the last matching row is used.
        for (int i = 0; SettingsHelper.isMergeSameItems() && i < order.originMenuList.size(); i++) {
            MenuItem item = order.originMenuList.get(i);
            // A row matches only with the same item and unit, not fully voided, not a gift, and
            // with no notes or modifiers on either side.
            if (item.itemID == line.itemID && item.currentUnit.fiOrderUintCd == line.currentUnit.fiOrderUintCd
                    && !item.hasAllVoid() && !item.isGift() && item.menuBiz.selectNote.isEmpty()
                    && item.menuBiz.selectedModifier.isEmpty() && line.menuBiz.selectedModifier.isEmpty()) {
                same = item;
            }
        }
        if (same != null) {
            // A merged row keeps its row and sequence number, so the row count is unchanged and
            // refresh redraws the new quantity.
            same.addBuyNum(line.menuBiz.buyNum);
        } else {
            // Only a new row advances currentSeq, so the next cloned line gets the next number.
            order.currentSeq++;
            order.originMenuList.add(line);
            // 已点的列表就是这份订单的菜：新的一行要告诉列表，否则保存回复前点列表会出错
            ((LinesAdapter) dishesList.getAdapter()).notifyDataSetChanged();
        }
        // The order is recalculated before saving so that the sent order carries the new totals.
        order.reCalcAllByAll();
        ordered = true;
        saveOrder();
    }

    /** 等叫：选中的菜（未退完、未等叫的）设为等叫，交业务中心保存 */
    private void showWaitCall() {
        // Only rows not fully voided and with a make state other than 2 are offered to the dialog.
        List<MenuItem> dishes = new ArrayList<>();
        for (MenuItem item : order.originMenuList) {
            if (!item.hasAllVoid() && item.menuBiz.fiItemMakeState != 2) {
                dishes.add(item);
            }
        }
        OrderDishesBatchSetWaitCallFragment fragment = new OrderDishesBatchSetWaitCallFragment();
        // The dialog gets the same MenuItem objects that order holds, so whatever it sets on them
        // goes out in the save below.
        fragment.setItems(dishes, new OrderDishesBatchSetWaitCallFragment.WaitCallListener() {
            @Override
            public void onConfirm(List<MenuItem> items) {
                saveOrder();
            }
        });
        ConfirmDialog.show(this, fragment, OrderDishesBatchSetWaitCallFragment.TAG);
    }

    /** 整单（批量）折扣：折扣写到选中的菜上，订单以业务中心存下的为准 */
    private void showDiscount() {
        DinnerMultiDiscountFragment fragment = new DinnerMultiDiscountFragment();
        // On success, the returned order replaces the current one without a further save from this
        // page.
        fragment.setDiscountData(new DiscountState(order), new DiscountCallback() {
            @Override
            public void onSuccess(OrderCache orderCache, List<MenuItem> currentMenus) {
                order = orderCache;
                refresh();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
            }
        });
        ConfirmDialog.show(this, fragment, "DinnerMultiDiscountFragment");
    }

    /** 单品折扣（长按已点的一道菜）：折扣、赠送或会员价，订单以业务中心存下的为准 */
    private void showSingleDiscount(MenuItem line) {
        // The dialog gets a session whose table is built only from the order's table id and name.
        PosSession session = new PosSession();
        session.order = order;
        session.table = new MtableDBModel();
        session.table.fsmtableid = order.fsmtableid;
        session.table.fsmtablename = order.fsmtablename;
        DinnerSingleDiscountDialogFragment fragment = new DinnerSingleDiscountDialogFragment();
        fragment.setOrderAndItem(session, line);
        fragment.setDiscountState(new DiscountState(order));
        fragment.setCallback(new DinnerSingleDiscountDialogFragment.DiscountCallback() {
            @Override
            public void onOrderUpdated(OrderCache changed) {
                order = changed;
                refresh();
            }
        });
        ConfirmDialog.show(this, fragment, "DinnerSingleDiscountDialogFragment");
    }

    /** 批量催菜、退菜、转菜、起菜；操作后订单以业务中心的为准 */
    private void showBatchOperation() {
        BatchOperationFragment fragment = new BatchOperationFragment();
        // A null change keeps the current order, but the page is still redrawn.
        fragment.bindData(new BatchOperationData(order), new OrderChangeListener() {
            @Override
            public void onOrderChanged(OrderCache changed) {
                if (changed != null) {
                    order = changed;
                }
                refresh();
            }
        });
        ConfirmDialog.show(this, fragment, "BatchOperationFragment");
    }

    /** 计重的菜：电子秤称出的数量（没有秤时手工输入）为点的数量，数量大于 0 才加入订单 */
    private void weigh(final MenuItem line) {
        // The scale dialog and the manual keyboard share this callback. A count of 0 or less adds
        // nothing, for example when the scale reads 0.
        final PersonCountCallback weighed = new PersonCountCallback() {
            @Override
            public void onAmountConfirmed(BigDecimal amount, BigDecimal count) {
                if (count.compareTo(BigDecimal.ZERO) > 0) {
                    // Stock is taken for the weighed count, not for the cloned line's buyNum.
                    if (!CashierService.getInstance().takeSellOut(line.currentUnit.fiOrderUintCd, count)) {
                        ToastUtil.show(R.string.dinner_order_sold_out);
                        return;
                    }
                    // Unlike addLine, a weighed line is never merged; each weighing appends its
                    // own row.
                    line.updateBuyNum(count);
                    ordered = true;
                    order.currentSeq++;
                    order.originMenuList.add(line);
                    ((LinesAdapter) dishesList.getAdapter()).notifyDataSetChanged();
                    order.reCalcAllByAll();
                    saveOrder();
                }
            }
        };
        ModifyQuantityElectronicFragment fragment = new ModifyQuantityElectronicFragment();
        fragment.setData(line, weighed);
        fragment.setResultCallback(new ManualWeighListener() {
            @Override
            public void onManualWeigh() {
                CountKeyboardFragment keyboard = new CountKeyboardFragment();
                keyboard.setTitle(line.name);
                keyboard.setSupportFloat(true);
                keyboard.setCallback(weighed);
                ConfirmDialog.show(DinnerOrderFragment.this, keyboard, CountKeyboardFragment.TAG);
            }
        });
        ConfirmDialog.show(this, fragment, ModifyQuantityElectronicFragment.class.getSimpleName());
    }

    /** 已点的一道菜的要求（备注）：选好的要求及其加价记在菜上，交业务中心保存 */
    private void showNotes(final MenuItem line) {
        // Inside run, order reads the field when the dialog is confirmed, while the call passes
        // the order as it was when the dialog opened.
        showNotes(this, order, line, new Runnable() {
            @Override
            public void run() {
                carryNotes(order, line);
                saveOrder();
            }
        });
    }

    /** 要求打开期间保存的回复可能已换下订单：这道菜的要求记到当前订单里同一道菜（同一 uniq）上，订单重算 */
    public static void carryNotes(OrderCache current, MenuItem line) {
        for (MenuItem item : current.originMenuList) {
            // When line is still in the current order, it is skipped because the notes are already
            // on it. When no row shares its uniq, nothing is changed and nothing is recalculated.
            if (item != line && line.menuBiz.uniq.equals(item.menuBiz.uniq)) {
                item.menuBiz.selectNote = line.menuBiz.selectNote;
                current.reCalcAllByAll();
            }
        }
    }

    /** 点菜页（桌台或快餐）打开一道已点菜的要求；确定后重算订单，由 save 交业务中心保存 */
    public static void showNotes(final android.support.v4.app.Fragment host, final OrderCache order, final MenuItem line, final Runnable save) {
        // The note dialog opens only after the notes arrive through onSuccess.
        CashierService.getInstance().queryNotes(line, new ResultCallback<List<NoteItemModel>>() {
            @Override
            public void onSuccess(List<NoteItemModel> notes) {
                // All queried notes go into one group under the note title.
                NoteModel group = new NoteModel();
                group.name = host.getString(R.string.note_title);
                group.itemList = notes;
                List<NoteModel> groups = new ArrayList<>();
                groups.add(group);
                // 自己添加的要求（id 小于 0）再打开时仍在自定义要求里
                List<NoteItemModel> custom = new ArrayList<>();
                for (NoteItemModel note : line.menuBiz.selectNote) {
                    if (note.id < 0) {
                        custom.add(note);
                    }
                }
                NoteFragment fragment = new NoteFragment();
                fragment.setData(groups, line.menuBiz.selectNote, custom, new NoteConfirmCallback() {
                    @Override
                    public void onConfirm(List<NoteItemModel> selected) {
                        // A copy is stored, so the dialog's list is not kept on the dish.
                        line.menuBiz.selectNote = new ArrayList<>(selected);
                        order.reCalcAllByAll();
                        save.run();
                    }
                });
                host.requireActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, fragment, NoteFragment.TAG)
                        .commitAllowingStateLoss();
            }
        });
    }

    private void saveOrder() {
        // For example, if save A is in flight and two more dishes are picked, saveAgain is set
        // once. A's reply is then dropped, and one save sends the order with both dishes.
        if (saving) {
            saveAgain = true;
            return;
        }
        saving = true;
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // saving is cleared first so that the nested saveOrder call actually sends.
                saving = false;
                if (saveAgain) {
                    // 页面上的订单比这个回复新（多了后点的菜）
                    saveAgain = false;
                    saveOrder();
                    return;
                }
                // On failure, the local order is kept, the message is shown, and the local order
                // is still redrawn.
                if (response.success() && response.data != null) {
                    order = response.data;
                } else {
                    ToastUtil.show(response.message);
                }
                refresh();
            }
        }).updateOrder(order);
    }

    private void refresh() {
        // tableText is null before the view exists, and isAdded is false after detach; replies and
        // events arriving at those times change only the field order.
        if (tableText == null || !isAdded()) {
            return;
        }
        dataHolder.orderInfo.memberOrder = order;
        dataHolder.orderInfo.refresh();
        tableText.setText(getString(R.string.table_number) + order.fsmtablename);
        personText.setText(getString(R.string.table_person_number) + order.personNum);
        // The total is priceTotalOriginAfterGift minus totalDiscountAmount; for example, 120.00 −
        // 15.00 shows 105.00.
        totalText.setText(getString(R.string.dinner_order_total, order.priceTotalOriginAfterGift
                .subtract(order.totalDiscountAmount).toPlainString()));
        // A new adapter is made on every refresh so the list always wraps the current order's
        // originMenuList.
        dishesList.setAdapter(new LinesAdapter(order.originMenuList, true));
    }

    /** 订单被其他页面改过（换桌、会员）：从业务中心重新读出；换到在用的桌台时读并入的订单（桌台条上换桌交回的） */
    @EventSubscribe(value = "notifyall", mainThread = true)
    public void reloadOrder() {
        // The id comes from dataHolder, which refresh keeps equal to order; a failed read leaves
        // the page as it is.
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                if (response.success() && response.data != null) {
                    order = response.data;
                    refresh();
                }
            }
        }).getOrder(dataHolder.orderInfo.memberOrder.orderID);
    }

    @EventSubscribe(value = "loginInMember", mainThread = true)
    public void loginInMember(OrderCache memberOrder) {
        // The member order replaces the current one directly, without reading it from the business
        // centre.
        order = memberOrder;
        refresh();
    }

    @EventSubscribe(value = "loginOutMember", mainThread = true)
    public void loginOutMember() {
        // After member logout, the order is read again from the business centre.
        reloadOrder();
    }

    /** 收银界面里收过的预付金，显示在桌台条上 */
    @EventSubscribe(value = "paypre", mainThread = true)
    public void paypre(BigDecimal prePayAmount) {
        // A null amount, or an event arriving before the view exists, leaves the bar unchanged.
        if (tableView != null && prePayAmount != null) {
            tableView.prepayAmount = prePayAmount;
            tableView.updatePrepayText();
        }
    }

    @EventSubscribe(value = "updateMealNumber", mainThread = true)
    public void updateMealNumber(String mealNumber) {
        // Only the field is set; nothing is redrawn or saved here.
        order.mealNumber = mealNumber;
    }

    /**
     * 菜单或已点菜的一行：菜名、数量（已点的菜）、金额（已点的菜为折后的）；已点的菜另有配料、要求与规格，
     * 金额含配料的（与 OrderCache.reCalcAllByAll 算合计的一样），与页面的合计相符。快餐点菜页也用
     */
    public static final class LinesAdapter extends BaseAdapter {
        /**
         * The list is held, not copied, so rows added to it show after notifyDataSetChanged.
         */
        private final List<MenuItem> items;
        private final boolean ordered;

        public LinesAdapter(List<MenuItem> items, boolean ordered) {
            this.items = items;
            this.ordered = ordered;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; every field below is set again so that no old text
            // remains.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.dinner_order_dish_item, parent, false);
            MenuItem item = items.get(position);
            TextView name = (TextView) view.findViewById(R.id.dinner_order_dish_name);
            // setText resets the name before the modifier lines and the note are appended.
            name.setText(item.name);
            TextView num = (TextView) view.findViewById(R.id.dinner_order_dish_num);
            TextView amount = (TextView) view.findViewById(R.id.dinner_order_dish_amount);
            if (ordered && item.menuBiz != null) {
                // For example, a dish totalling 28.00 with a modifier totalling 4.00 shows ¥32.00
                // and the line "+name x1".
                BigDecimal total = item.menuBiz.totalPrice;
                for (MenuItem modifier : item.menuBiz.selectedModifier) {
                    name.append("\n+" + modifier.name + "x" + modifier.menuBiz.buyNum.stripTrailingZeros().toPlainString());
                    total = total.add(modifier.menuBiz.totalPrice);
                }
                if (!item.menuBiz.note.isEmpty()) {
                    name.append("\n" + item.menuBiz.note);
                }
                // The count shown is buyNum minus voidNum, followed by the unit; for example, 3
                // bought and 1 voided shows x2.
                num.setText("x" + item.menuBiz.buyNum.subtract(item.menuBiz.voidNum).stripTrailingZeros().toPlainString()
                        + item.currentUnit.fsOrderUint);
                amount.setText("¥" + total.toPlainString());
            } else {
                // Menu rows, and any row without menuBiz, show no count and the list price.
                num.setText("");
                amount.setText("¥" + item.price.toPlainString());
            }
            return view;
        }
    }
}

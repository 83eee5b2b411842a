/*
 * Shows a non-cancelable dialog that lists an order's dishes and applies one of four batch actions
 * to the chosen ones: hurry, return (void), turn to another table, or wake up. bindData must
 * supply a BatchOperationData and listener before the view is built, because every view step reads
 * that shared object. Tab clicks go through switchTab, which changes the operation code in the
 * data and redraws the list. Row, plus and minus clicks change selection or quantities in the same
 * data, then refresh the adapter. Confirm runs a permission check for the current code; only its
 * onAuthorized callback sends the batch to the server, and on success the order goes to the
 * listener and the dialog closes.
 */
package com.raldelor.android.pos.business.order.view.batchoperation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.discount.OrderChangeListener;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.TurnMenuItemModel;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.BaseListAdapter;
import unnamed.DiscountOrderApi;
import unnamed.MoneyFormatter;
import unnamed.CompletionCallback;
import unnamed.SyncCallback;
import unnamed.TableViewHolder;
import unnamed.TaskCallback;
import unnamed.TaskRunner;

public class BatchOperationFragment extends BaseDialogFragment {
    private TextView confirmButton;
    private TextView titleText;
    private TextView selectAllView;
    private TextView emptyText;
    private TextView rushTab;
    private TextView returnTab;
    private TextView turnTab;
    private TextView wakeUpTab;

    private ListView menuList;

    private BaseListAdapter<MenuItem> adapter;

    private View tablesLayout;

    private OrderChangeListener changeListener;

    /**
     * Shared state for the whole dialog: current operation code, visible menu items, selection,
     * and the quantity maps and uniq lists that the confirm paths send. It stays null until
     * bindData is called.
     */
    private BatchOperationData operationData;

    /**
     * Child picker shown only on the turn tab. Its callback writes the chosen table into
     * operationData.targetTableId, which turnDishes later passes to BatchTurnService.
     */
    private TableChoiceFragment tableChoiceFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.batch_operation_layout, container, false);
        // Passing null still makes the root clickable in Android, so taps on empty areas of the
        // dialog are consumed here and do not fall through.
        view.findViewById(R.id.rooter).setOnClickListener(null);
        view.findViewById(R.id.mDialogCloseImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Back press and outside touches do not close the dialog. Only the close image or a
        // successful operation dismisses it.
        setCancelable(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without bindData there is no data to show, so the dialog dismisses itself through
        // FragmentUtil instead of binding views.
        if (operationData == null) {
            FragmentUtil.dismiss(requireActivity());
        } else {
            bindViews(view);
        }
    }

    /**
     * The select-all indicator is always taken from the data, never toggled locally. It is re-run
     * after every switch, toggle or select-all.
     */
    private void updateSelectAllState() {
        selectAllView.setSelected(operationData.isAllSelected());
    }

    private void bindViews(View view) {
        tablesLayout = view.findViewById(R.id.tables_layout);
        titleText = (TextView) view.findViewById(R.id.tv_batch_title);
        rushTab = (TextView) view.findViewById(R.id.tv_rush);
        returnTab = (TextView) view.findViewById(R.id.tv_return);
        turnTab = (TextView) view.findViewById(R.id.tv_turn);
        wakeUpTab = (TextView) view.findViewById(R.id.tv_wake_up);

        menuList = (ListView) view.findViewById(R.id.discount_menu_list);
        emptyText = (TextView) view.findViewById(R.id.tv_norecord);
        selectAllView = (TextView) view.findViewById(R.id.tv_batch_select_all);
        confirmButton = (TextView) view.findViewById(R.id.tv_batch_confirm);

        initAdapter();
        menuList.setAdapter(adapter);
        // Row taps are handled by itemClickListener on each row's item_root, which bindItem wires
        // up, rather than by the ListView.
        menuList.setOnItemClickListener(null);

        titleText.setText(operationData.getTitle());
        // switchTab clears the selected state of all four tabs, so a tab can only be highlighted
        // after it returns.
        switchTab(operationData.operationCode);
        rushTab.setSelected(true);
        rushTab.setOnClickListener(tabClickListener);
        returnTab.setOnClickListener(tabClickListener);
        turnTab.setOnClickListener(tabClickListener);
        wakeUpTab.setOnClickListener(tabClickListener);
        selectAllView.setOnClickListener(tabClickListener);
        confirmButton.setOnClickListener(tabClickListener);

        // The picker gets the order's current table id along with the listener. Committing it into
        // tables_layout makes the layout's visibility decide whether the picker is seen.
        tableChoiceFragment = new TableChoiceFragment();
        tableChoiceFragment.init(new TableChoiceFragment.OnTableSelectedListener() {
            @Override
            public void onTableSelected(MtableDBModel table) {
                operationData.targetTableId = table.fsmtableid;
            }
        }, operationData.orderCache.fsmtableid);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.tables_layout, tableChoiceFragment, "")
                .commit();
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that ClickGuard.canClick refuses are dropped before any tab switch, confirm or
            // select-all runs.
            if (!ClickGuard.canClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_rush:
                    Analytics.record("批量操作 点击'催菜' Tab ", "5019");
                    // Only the turn tab needs a destination table, so every other tab hides the
                    // picker.
                    tablesLayout.setVisibility(View.GONE);
                    switchTab("10001");
                    rushTab.setSelected(true);
                    break;
                case R.id.tv_return:
                    Analytics.record("批量操作 点击'退菜' Tab ", "5019");
                    tablesLayout.setVisibility(View.GONE);
                    switchTab("10002");
                    returnTab.setSelected(true);
                    break;
                case R.id.tv_turn:
                    // An order with orderStatus 4 cannot enter the turn tab. The toast says a
                    // reopened bill cannot be turned, and the current tab, list and picker stay as
                    // they were.
                    if (operationData.orderCache.orderStatus == 4) {
                        ToastUtil.showToast("反结账不可以转菜");
                        return;
                    }
                    Analytics.record("批量操作 点击'转菜' Tab ", "5019");
                    tablesLayout.setVisibility(View.VISIBLE);
                    switchTab("10003");
                    turnTab.setSelected(true);
                    break;
                case R.id.tv_wake_up:
                    Analytics.record("批量操作 点击'起菜' Tab ", "5019");
                    tablesLayout.setVisibility(View.GONE);
                    switchTab("10004");
                    wakeUpTab.setSelected(true);
                    break;
                case R.id.tv_batch_confirm:
                    Analytics.record("批量操作 点击'确定' 按钮 ", "5019");
                    // If canConfirm returns false the tap does nothing, with no message and no
                    // permission prompt.
                    if (operationData.canConfirm()) {
                        confirmOperation();
                    }
                    break;
                case R.id.tv_batch_select_all:
                    Analytics.record("批量操作 点击'全选' 按钮 ", "5019");
                    // The view's current selected flag is passed through unchanged. Afterwards
                    // updateSelectAllState sets the flag again from the data.
                    selectAll(v.isSelected());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Joins the note and the extras text with a space and trims the result. For example, an empty
     * note with extras "spicy" gives " spicy", which becomes "spicy". When both are empty the
     * result is "", and bindItem hides the remind line.
     */
    public String buildItemNote(MenuItem item) {
        StringBuilder sb = new StringBuilder(item.menuBiz.note);
        sb.append(" ")
                .append(item.menuBiz.selectedExtraStr);
        return sb.toString().trim();
    }

    private void initAdapter() {
        adapter = new BaseListAdapter<MenuItem>(getActivity(), operationData.menuItems, R.layout.batch_operation_item) {
            @Override
            public void bindItem(TableViewHolder table, MenuItem data, final int position) {
                // Rows are recycled, so every bind first hides the quantity panel and hurry count.
                // They are shown again only for the matching mode, so stale state from another tab
                // never shows.
                boolean hasChecked = operationData.isSelected(data.menuBiz.uniq);
                table.getView(R.id.selector).setSelected(hasChecked);
                table.setText(R.id.item_name, data.name);
                String note = buildItemNote(data);
                table.getView(R.id.item_remind).setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
                table.setText(R.id.item_remind, note);
                table.getView(R.id.ryt_num).setVisibility(View.GONE);
                table.getView(R.id.tv_hurry_count).setVisibility(View.GONE);
                table.getView(R.id.numTv).setOnClickListener(null);
                table.getView(R.id.item_root).setOnClickListener(itemClickListener);
                // The position is stored as a view tag because one shared listener serves all
                // rows. itemClickListener reads it back to find the item to toggle.
                table.getView(R.id.item_root).setTag(R.id.id_batch_operation_item_position, position);
                // In hurry mode, a dish that has already been hurried shows how many times. The
                // text is formatted as an integer count.
                if (operationData.isHurryMode() && data.menuBiz.fiHurryTimes > 0) { //催菜
                    table.setText(R.id.tv_hurry_count, String.format(Locale.SIMPLIFIED_CHINESE, "催%1$d次", data.menuBiz.fiHurryTimes));
                    table.getView(R.id.tv_hurry_count).setVisibility(View.VISIBLE);
                } else if (operationData.isVoidMode() &&  //退菜
                        hasChecked) {
                    // The quantity panel appears only in return mode, and only for rows that are
                    // selected.
                    table.getView(R.id.ryt_num).setVisibility(View.VISIBLE);
                    // A weighed dish always shows 1 and has no steppers. returnDishes voids its
                    // whole buyNum no matter what is stored in voidNumMap.
                    if (data.supportWeight()) { //称重菜
                        table.setText(R.id.numTv, "1");
                        table.getView(R.id.numMinusBtn).setVisibility(View.GONE);
                        table.getView(R.id.numAddBtn).setVisibility(View.GONE);

                        table.getView(R.id.lyt_numAdd).setVisibility(View.GONE);
                        table.getView(R.id.lyt_numMinus).setVisibility(View.GONE);
                    } else {
                        // The returnable amount is the bought quantity minus what was already
                        // voided. For example, buyNum 5 with voidNum 2 gives 3. At 1 or less there
                        // is nothing to adjust, so the steppers are hidden.
                        BigDecimal usefulbuy = data.menuBiz.buyNum.subtract(data.menuBiz.voidNum);
                        BigDecimal backNum = operationData.getVoidNum(data.menuBiz.uniq);
                        // toPlainString keeps BigDecimal from showing exponent notation in the
                        // count.
                        table.setText(R.id.numTv, MoneyFormatter.format(backNum, 0).toPlainString());
                        if (usefulbuy.compareTo(BigDecimal.ONE) <= 0) {
                            table.getView(R.id.numMinusBtn).setVisibility(View.GONE);
                            table.getView(R.id.numAddBtn).setVisibility(View.GONE);

                            table.getView(R.id.lyt_numAdd).setVisibility(View.GONE);
                            table.getView(R.id.lyt_numMinus).setVisibility(View.GONE);
                        } else {
                            // All four controls carry the item's uniq, because itemClickListener
                            // finds the item to change by that tag and not by position.
                            table.getView(R.id.numMinusBtn).setTag(R.id.id_batch_operation_item_uniq, data.menuBiz.uniq);
                            table.getView(R.id.numAddBtn).setTag(R.id.id_batch_operation_item_uniq, data.menuBiz.uniq);
                            table.getView(R.id.lyt_numAdd).setTag(R.id.id_batch_operation_item_uniq, data.menuBiz.uniq);
                            table.getView(R.id.lyt_numMinus).setTag(R.id.id_batch_operation_item_uniq, data.menuBiz.uniq);

                            table.getView(R.id.numMinusBtn).setVisibility(View.VISIBLE);
                            table.getView(R.id.numAddBtn).setVisibility(View.VISIBLE);

                            table.getView(R.id.lyt_numAdd).setVisibility(View.VISIBLE);
                            table.getView(R.id.lyt_numMinus).setVisibility(View.VISIBLE);

                            table.getView(R.id.numMinusBtn).setEnabled(true);
                            table.getView(R.id.numAddBtn).setEnabled(true);

                            table.getView(R.id.numMinusBtn).setOnClickListener(itemClickListener);
                            table.getView(R.id.numAddBtn).setOnClickListener(itemClickListener);

                            table.getView(R.id.lyt_numAdd).setOnClickListener(itemClickListener);
                            table.getView(R.id.lyt_numMinus).setOnClickListener(itemClickListener);

                            // The bounds come from removing listeners. With a returnable amount of
                            // 3, a return count of 1 disables minus, 2 leaves both enabled, and 3
                            // disables plus. Both cannot fire together, because this branch is
                            // only reached when the returnable amount is above 1.
                            if (backNum.compareTo(BigDecimal.ONE) <= 0) {
                                table.getView(R.id.numMinusBtn).setEnabled(false);
                                table.getView(R.id.numMinusBtn).setOnClickListener(null);
                                table.getView(R.id.lyt_numMinus).setOnClickListener(null);
                            } else if (usefulbuy.compareTo(backNum) <= 0) {
                                table.getView(R.id.numAddBtn).setEnabled(false);
                                table.getView(R.id.numAddBtn).setOnClickListener(null);
                                table.getView(R.id.lyt_numAdd).setOnClickListener(null);
                            }
                        }
                    }
                }
            }
        };
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String uniq;
            switch (v.getId()) {
                case R.id.item_root:
                    // This is the position tag set in bindItem.
                    final int position = (int) v.getTag(R.id.id_batch_operation_item_position);
                    toggleItem(position);
                    break;
                case R.id.lyt_numMinus:
                case R.id.numMinusBtn:
                    uniq = (String) v.getTag(R.id.id_batch_operation_item_uniq);
                    Analytics.record("批量操作 点击'减号'按钮 itemUniq = " + uniq, "5019");
                    // The count changes in the data and the whole list is redrawn, so bindItem
                    // recomputes which stepper buttons are enabled for the new count.
                    operationData.decreaseNum(uniq);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.lyt_numAdd:
                case R.id.numAddBtn:
                    uniq = (String) v.getTag(R.id.id_batch_operation_item_uniq);
                    Analytics.record("批量操作 点击'加号'按钮 itemUniq = " + uniq, "5019");
                    operationData.increaseNum(uniq);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Out-of-range positions are ignored. The toggle runs as a background task behind a progress
     * dialog. The callback closes the progress, then refreshes the select-all flag and the rows so
     * that both reflect the new selection.
     */
    private void toggleItem(final int position) {
        if (position < 0 || position >= operationData.menuItems.size()) {
            return;
        }
        final Progress progress = ProgressDialogs.show(this, "刷新中");
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean execute() {
                MenuItem item = operationData.menuItems.get(position);
                operationData.toggleSelect(item);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                progress.dismissProgress();
                updateSelectAllState();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The order matters: the data switches its operation first, so the empty check, the
     * empty-state text and the confirm label all read the new operation. The tabs are then cleared
     * so the caller can highlight the one it chose.
     */
    private void switchTab(String fcCode) {
        operationData.switchOperation(fcCode);
        adapter.notifyDataSetChanged();
        if (ListUtil.isEmpty(operationData.menuItems)) {
            emptyText.setVisibility(View.VISIBLE);
            // The message inserts the operation name, so an empty list reads as "no dishes need
            // <operation>".
            emptyText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "没有需要%1$s的菜品", operationData.getOperationName()));
            menuList.setVisibility(View.GONE);
            selectAllView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            menuList.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.VISIBLE);
        }
        updateSelectAllState();
        confirmButton.setText(operationData.getOperationName());
        rushTab.setSelected(false);
        returnTab.setSelected(false);
        turnTab.setSelected(false);
        wakeUpTab.setSelected(false);
    }

    /**
     * Each code checks a different permission key, and the action runs only inside onAuthorized. A
     * code not listed here falls through and nothing happens.
     */
    private void confirmOperation() {
        switch (operationData.operationCode) {
            case "10001":
                AuthManager.checkAuth(requireActivity(), AppContext.getInstance().currentUser, "bnHurryItem", new AuthCallback() {
                    @Override
                    public void onAuthorized(int code, String msg, UserDBModel user) {
                        hurryDishes();
                    }
                });
                break;
            case "10002":
                // Only selected items are collected, in list order, and passed to the permission
                // check for the return.
                List<MenuItem> ms = new ArrayList<>();
                for (MenuItem item : operationData.menuItems) {
                    if (operationData.isSelected(item.menuBiz.uniq)) {
                        ms.add(item);
                    }
                }
                AuthManager.checkAuthWithItems(requireActivity(), AppContext.getInstance().currentUser, "vBackAuth", ms, new AuthCallback() {
                    @Override
                    public void onAuthorized(int code, String msg, UserDBModel user) {
                        returnDishes();
                    }
                });
                break;
            case "10003":
                AuthManager.checkAuth(requireActivity(), AppContext.getInstance().currentUser, "vTurnAuth", new AuthCallback() {
                    @Override
                    public void onAuthorized(int code, String msg, UserDBModel user) {
                        turnDishes();
                    }
                });

                break;
            case "10004":
                AuthManager.checkAuth(requireActivity(), AppContext.getInstance().currentUser, "bnUpItem", new AuthCallback() {
                    @Override
                    public void onAuthorized(int code, String msg, UserDBModel user) {
                        wakeUpDishes();
                    }
                });
                break;
        }
    }

    /**
     * Sends the selected uniqs as one hurry request. Nothing is sent if operationType is 2 or the
     * hurry list is empty, and the dialog stays open. On success, the hurry counter is raised by
     * one on each matching item in the order's originMenuList, the same cached order goes to the
     * listener, and the dialog closes. A failure only shows the server message.
     */
    private void hurryDishes() {
        Analytics.recordWithData("批量催菜", "5017", operationData.hurryUniqList);
        if (2 == operationType) {
            ToastUtil.showToast("反结账的账单 不可以进行催菜操作");
            Analytics.record("批量催菜失败  反结账的账单 不可以进行催菜操作", "5017");
        } else if (!ListUtil.isEmpty(operationData.hurryUniqList)) {
            final Progress progress = ProgressDialogs.show(this, "同步中");
            // The progress is dismissed at the end of both result branches. The trailing null is
            // the call's last argument.
            DiscountOrderApi.hurryItems(operationData.orderCache.orderID, operationData.hurryUniqList, new SyncCallback() {
                @Override
                public void onResult(boolean success, String message) {
                    if (success) {
                        Analytics.record("批量催菜成功", "5017");
                        for (MenuItem item : operationData.orderCache.originMenuList) {
                            if (operationData.hurryUniqList.contains(item.menuBiz.uniq)) {
                                item.menuBiz.fiHurryTimes++;
                            }
                        }
                        if (changeListener != null) {
                            changeListener.onOrderChanged(operationData.orderCache);
                        }
                        dismissDialog();
                    } else {
                        ToastUtil.showToast(message);
                        Analytics.record("批量催菜失败，[" + message + "]", "5017");
                    }
                    progress.dismissProgress();
                }
            }, null);
        }
    }

    /**
     * Builds the return list from the whole original menu, not just the visible rows. It skips
     * fully voided items and items with no entry in voidNumMap, which means they were not chosen
     * for return. The list is built in a background task, then the server call runs from its
     * callback. On success the order returned by the server, not the cached one, goes to the
     * listener.
     */
    private void returnDishes() {
        Analytics.record("批量退菜，[" + JSONObject.toJSONString(operationData.voidNumMap) + "]", "5018");
        final Progress progressDialog = ProgressDialogs.show(this, "同步中");
        final List<VoidMenuItemModel> models = new ArrayList<>();
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean execute() {
                for (MenuItem item : operationData.orderCache.originMenuList) {
                    if (item.hasAllVoid()) {
                        continue;
                    }
                    BigDecimal num = operationData.voidNumMap.get(item.menuBiz.uniq);
                    if (num == null) {
                        continue;
                    } else {
                        VoidMenuItemModel mtemp = new VoidMenuItemModel();
                        mtemp.fsseq = item.menuBiz.uniq;
                        // A non-positive buyNum is set to 1 on the cached item itself before use,
                        // so a weighed item is never sent with a zero or negative quantity.
                        if (item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) <= 0) {
                            item.menuBiz.buyNum = BigDecimal.ONE;
                        }

                        // Weighed dishes return their whole bought quantity. Others return the
                        // count the user chose with the steppers.
                        if (item.supportWeight()) {
                            mtemp.fdbackqty = item.menuBiz.buyNum;
                        } else {
                            mtemp.fdbackqty = num;
                        }
                        mtemp.fiItemCd = item.itemID;
                        mtemp.fiOrderUintCd = item.currentUnit.fiOrderUintCd;
                        // The return reason is sent empty. The returning user is always the
                        // current user, not the user who passed the permission check.
                        mtemp.fsbackreason = "";
                        mtemp.fsbackuserid = AppContext.getInstance().currentUser.fsUserId;
                        mtemp.fsbackusername = AppContext.getInstance().currentUser.fsUserName;
                        models.add(mtemp);
                    }
                }
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                DiscountOrderApi.voidItems(operationData.orderCache.orderID, models, new ResultCallback<OrderCache>() {
                    @Override
                    public void onSuccess(OrderCache data) {
                        progressDialog.dismissSelf();
                        Analytics.record("批量退菜 成功 ", "5018");
                        if (changeListener != null) {
                            changeListener.onOrderChanged(data);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        progressDialog.dismissSelf();
                        Analytics.record("批量退菜 失败 " + message, "5018");
                        ToastUtil.showToast(message);
                    }
                });
            }
        });
    }

    /**
     * Makes one turn entry per turnNumMap entry, in the map's iteration order, and sends them with
     * the table picked in the child fragment. The progress closes whatever the result. The
     * listener is told only when success comes with code 0, but any success closes the dialog.
     */
    private void turnDishes() {
        Analytics.recordWithData("批量转菜", "5018", operationData.turnNumMap);
        final Progress progressDialog = ProgressDialogs.show(this, "同步中");
        final List<TurnMenuItemModel> turnModels = new ArrayList<>();
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean execute() {
                for (Map.Entry<String, BigDecimal> entry : operationData.turnNumMap.entrySet()) {
                    turnModels.add(new TurnMenuItemModel(entry.getKey(), entry.getValue()));
                }
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                BatchTurnService.turnItems(operationData.orderCache, turnModels, operationData.targetTableId, "", new CompletionCallback<OrderCache>() {
                    @Override
                    public void onResult(boolean success, int code, String message, OrderCache order) {
                        progressDialog.dismissProgress();
                        if (success) {
                            Analytics.record("批量转菜，成功", "5018");
                            if (code == 0 && changeListener != null) {
                                changeListener.onOrderChanged(order);
                            }
                            dismissDialog();
                        } else {
                            Analytics.record("批量转菜，失败 " + message, "5018");
                            ToastUtil.showToast(message);
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends the wake-up uniq list in one request and does nothing when the list is empty. On
     * success each matching item in originMenuList is updated locally through waitOrCall(3), so
     * the cached order shown to the listener matches the server without a reload.
     */
    private void wakeUpDishes() {
        Analytics.recordWithData("批量起菜", "5016", operationData.wakeUpUniqList);
        if (!ListUtil.isEmpty(operationData.wakeUpUniqList)) {
            final Progress progress = ProgressDialogs.show(this, "同步中");
            DiscountOrderApi.wakeUpItems(operationData.orderCache.orderID, operationData.wakeUpUniqList, new SyncCallback() {
                @Override
                public void onResult(boolean success, String message) {
                    // Unlike hurryDishes, the progress closes before the result is handled.
                    progress.dismissProgress();
                    if (success) {
                        Analytics.record("批量起菜，成功 ", "5016");
                        for (MenuItem item : operationData.orderCache.originMenuList) {
                            if (operationData.wakeUpUniqList.contains(item.menuBiz.uniq)) {
                                item.waitOrCall(3);
                            }
                        }
                        if (changeListener != null) {
                            changeListener.onOrderChanged(operationData.orderCache);
                        }
                        dismissDialog();
                    } else {
                        Analytics.record("批量起菜，失败 " + message, "5016");
                        ToastUtil.showToast(message);
                    }
                }
            });
        }
    }

    /**
     * Selection changes run as a background task behind a progress dialog, like toggleItem. The
     * callback then syncs the select-all flag and the rows.
     */
    private void selectAll(final boolean isSelected) {
        final Progress progress = ProgressDialogs.show(this, "刷新中");
        TaskRunner.run(new BackgroundTask<Boolean>() {
            @Override
            public Boolean execute() {
                operationData.selectAll(isSelected);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                progress.dismissProgress();
                updateSelectAllState();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Must be called before the fragment's view is created, or onViewCreated dismisses it. The
     * listener may be null, and every path checks for that before calling it.
     */
    public void bindData(BatchOperationData operationData, OrderChangeListener changeListener) {
        this.operationData = operationData;
        this.changeListener = changeListener;
    }

    /**
     * Starts at 0 unless set. Only the value 2 is read, in hurryDishes, where it blocks the hurry
     * request.
     */
    private int operationType;

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}

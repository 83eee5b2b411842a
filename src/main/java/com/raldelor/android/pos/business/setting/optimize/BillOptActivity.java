/*
 * Shows a list of bills for batch handling and tracks which ones the user has chosen. The filter
 * view supplies the filtered bills and totals, the RecyclerView adapter draws them with a check
 * box per row, and a select-all box plus two labels show the chosen count and the summed real
 * amount. The chosen sell numbers are stored in billFilter.checkedSellNos, and the row and
 * select-all listeners keep selectedCount and selectedAmount in step with that collection. On
 * creation the activity registers on DrivenBus, builds its views and requests the view data, whose
 * response passes payment origins and config to the filter. Bus events later push setting changes
 * and upload-sync state into the filter until onDestroy unregisters.
 */
package com.raldelor.android.pos.business.setting.optimize;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bill.BillOptViewResponse;
import com.raldelor.android.pos.connect.business.bill.entity.BillOptModel;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BillOptProcessor;
import unnamed.DateFormatUtil;
import unnamed.EventSubscribe;
import unnamed.ItemViewHolder;
import unnamed.SocketDataCallback;
import unnamed.ToastHelper;

public class BillOptActivity extends BaseActivity implements DrivenModule {

    private TitleBar titleBar;
    private BillFilterView billFilter;
    private CheckBox selectAllBox;
    private RecyclerView contentList;
    private TextView chosenNumView;
    private TextView chosenAmtView;
    private TextView statisticsView;

    private BaseRecyclerAdapter<BillOptModel> orderAdapter;
    /**
     * This is the single list instance handed to the adapter, and onFilter refills it in place
     * rather than replacing it.
     */
    private List<BillOptModel> billList = new ArrayList<>();
    private List<PayOriginModel> payOriginList = new ArrayList<>();

    /**
     * The count and amount hold the running totals of the rows currently in
     * billFilter.checkedSellNos, and they are only changed together with that collection.
     */
    private int selectedCount;
    private BigDecimal selectedAmount = BigDecimal.ZERO;

    /**
     * Keeps the list reference and forwards it to the filter, so billFilter must already be bound
     * by bindViews.
     */
    public void setPayOriginList(List<PayOriginModel> list) {
        payOriginList = list;
        billFilter.setOriginPayment(payOriginList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so bus events reach this
        // instance only while it is alive.
        DrivenBus.register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        DrivenBus.unregister(this);
        super.onDestroy();
    }

    protected void initViews() {
        setContentView(R.layout.fragment_bill_opt);

        // Order matters: the filter listener below uses orderAdapter, which setupContentList
        // creates, and loadBillOptView feeds the filter only after both exist.
        bindViews();
        setupTitleBar();
        setupContentList();
        loadBillOptView();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.tb_bill_opt_title);
        billFilter = findViewById(R.id.tb_bill_opt_filter);
        selectAllBox = findViewById(R.id.cb_item_bill_opt_check);
        contentList = findViewById(R.id.tb_bill_opt_content);
        chosenNumView = findViewById(R.id.tv_bill_opt_chose_num);
        chosenAmtView = findViewById(R.id.tv_bill_opt_chose_amt);
        statisticsView = findViewById(R.id.tv_bill_opt_statistics);

        selectAllBox.setOnClickListener(itemCheckListener);
        billFilter.setHost(this);
        billFilter.setListener(new BillFilterView.OnFilterListener() {

            @Override
            public void onFilter(List<BillOptModel> list, int totalCount, BigDecimal totalAmt,
                          int handledCount, BigDecimal handledAmt) {
                // Refills the existing list and redraws the rows, so the adapter keeps pointing at
                // billList.
                billList.clear();
                billList.addAll(list);
                orderAdapter.setData(billList);
                orderAdapter.refresh();

                // A new filter result starts with nothing counted, so the select-all box and both
                // labels go back to zero.
                selectAllBox.setChecked(false);
                selectedCount = 0;
                selectedAmount = BigDecimal.ZERO;
                chosenNumView.setText(String.format(
                        "已选择%d笔", selectedCount));
                chosenAmtView.setText(String.format(
                        "实收金额: %s元", selectedAmount.toPlainString()));

                // Each count and amount is wrapped in a font tag, so Html.fromHtml renders the
                // numbers in the highlight colour inside plain text.
                String stat = "总单数" + "<font color='#e54a31'>" + totalCount
                        + "</font>" + "笔，" + "实收总金额" + "<font color='#e54a31'>"
                        + totalAmt.toPlainString() + "</font>" + "元"
                        + " / " + "已处理单数" + "<font color='#e54a31'>"
                        + handledCount + "</font>" + "笔，" + "实收金额"
                        + "<font color='#e54a31'>" + handledAmt.toPlainString()
                        + "</font>" + "元";
                statisticsView.setText(Html.fromHtml(stat));
            }
        });
        // Makes the statistics text focusable and gives it focus, so initial focus lands here
        // rather than on another focusable view.
        statisticsView.setFocusable(true);
        statisticsView.setFocusableInTouchMode(true);
        statisticsView.requestFocus();
    }

    private void setupTitleBar() {
        titleBar.setTitle("");
        titleBar.setOnBackClickListener(this::finish);
    }

    private void setupContentList() {
        // The adapter shares one click listener across all row check boxes and uses the view tag
        // to find which bill was toggled.
        orderAdapter = new BaseRecyclerAdapter<BillOptModel>(getContext(), R.layout.item_bill_opt) {

            @Override
            public boolean onItemClick(View view, BillOptModel model, int position) {
                return false;
            }

            // item勾选框点击监听器
            private View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // bindItem stores the row's BillOptModel as the tag, so a check box that has
                    // not been bound yet is ignored.
                    Object tag = view.getTag();
                    if (tag instanceof BillOptModel) {
                        CheckBox checkBox = (CheckBox) view;
                        // A CheckBox has already flipped its state when onClick runs, so isChecked
                        // is the new state. For example, ticking a bill with a real amount of
                        // 12.50 while 1 bill worth 8.00 is chosen gives "已选择2笔" and 20.50.
                        if (checkBox.isChecked()) {
                            billFilter.checkedSellNos.add(
                                    ((BillOptModel) tag).fsSellNo);
                            selectedCount++;
                            selectedAmount = selectedAmount.add(
                                    ((BillOptModel) tag).fdRealAmt);
                        } else {
                            billFilter.checkedSellNos.remove(
                                    ((BillOptModel) tag).fsSellNo);
                            selectedCount--;
                            selectedAmount = selectedAmount.subtract(
                                    ((BillOptModel) tag).fdRealAmt);
                        }

                        chosenNumView.setText(String.format(
                                "已选择%d笔", selectedCount));
                        chosenAmtView.setText(String.format(
                                "实收金额: %s元", selectedAmount.toPlainString()));

                        // Select-all is shown as checked only when every listed bill is chosen.
                        // With 3 bills and 2 chosen it stays unchecked, and ticking the third
                        // makes the sizes equal at 3, so it becomes checked.
                        if (billFilter.checkedSellNos.size() == billList.size()) {
                            selectAllBox.setChecked(true);
                        } else {
                            selectAllBox.setChecked(false);
                        }
                    }
                }
            };

            @Override
            public void bindItem(ItemViewHolder holder, BillOptModel data, int pos) {
                holder.setText(R.id.tv_item_bill_opt_order_id, data.fsSellNo);
                holder.setText(R.id.tv_item_bill_opt_exp_amt,
                        data.fdExpAmt.toPlainString());
                holder.setText(R.id.tv_item_bill_opt_real_amt,
                        data.fdRealAmt.toPlainString());
                holder.setText(R.id.tv_item_bill_opt_payment, data.payment);
                holder.setText(R.id.tv_item_bill_opt_check_end_time,
                        DateFormatUtil.formatDate(data.fsCheckTime,
                                "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                holder.setText(R.id.tv_item_bill_opt_user, data.checkUserName);
                // The status icon is ic_show when fiSelected is 0 and ic_dismiss for any other
                // value.
                if (data.fiSelected == 0) {
                    holder.setDrawable(R.id.tv_item_bill_opt_status, R.drawable.ic_show);
                } else {
                    holder.setDrawable(R.id.tv_item_bill_opt_status, R.drawable.ic_dismiss);
                }

                CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_item_bill_opt_check);
                // Row views are recycled, so the check state is set on every bind from
                // checkedSellNos rather than left from the row's previous bill.
                if (billFilter.checkedSellNos.contains(data.fsSellNo)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // The tag is refreshed on each bind so the shared listener always sees the bill
                // currently shown in this row.
                checkBox.setTag(data);
                checkBox.setOnClickListener(clickListener);
            }
        };
        contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        contentList.setAdapter(orderAdapter);
    }

    private void loadBillOptView() {
        ProgressDialogs.show(this);
        BillOptProcessor.loadBillOptView(
                new SocketDataCallback<BillOptViewResponse>() {
                    @Override
                    public void onResponse(SocketResponse<BillOptViewResponse> sr) {
                        // The progress dialog is dismissed before the code is checked, so it
                        // closes on both success and failure.
                        ProgressDialogs.dismiss(BillOptActivity.this);
                        if (sr.code == 0) {
                            // Payment origins go to the filter first, and optConfig is assigned
                            // before applyConfig is called. A non-zero code only shows the server
                            // message.
                            setPayOriginList(sr.data.payTypeList);
                            billFilter.optConfig =
                                    JSON.parseObject(sr.data.config);
                            billFilter.applyConfig();
                        } else {
                            ToastHelper.show(sr.message);
                        }
                    }
                }
        );
    }

    @Override
    public String getModuleName() {
        return "bill_opt";
    }

    @EventSubscribe(path = "bill_opt/refreshSetting")
    public void onRefreshSetting(String setType, String content) {
        // Only the setting type "422" is applied. Any other setType is ignored.
        if (TextUtils.equals(setType, String.valueOf(422))) {
            billFilter.setOptSetting(JSON.parseObject(content));
        }
    }

    @EventSubscribe(path = "bill_opt/syncStateComplete", mainThread = true)
    public void onSyncStateComplete(String state) {
        int stateNum;
        // "1" and "0" map to themselves, while "2" and every other value fall back to 2 before
        // being passed to the filter.
        switch (state) {
            case "1":
                stateNum = 1;
                break;
            case "0":
                stateNum = 0;
                break;
            case "2":
                stateNum = 2;
                break;
            default:
                stateNum = 2;
                break;
        }
        billFilter.setHasUpload(stateNum);
    }

    // 绑定的全选按钮监听器
    private View.OnClickListener itemCheckListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The box has already toggled when onClick runs. The selection is rebuilt from
                    // scratch: it is cleared, then, if the box is now checked, every bill is
                    // added. For example, bills of 10.00, 5.50 and 4.50 give 3 and 20.00.
                    boolean fromIsChecked = selectAllBox.isChecked();
                    billFilter.checkedSellNos.clear();
                    selectedCount = 0;
                    selectedAmount = BigDecimal.ZERO;
                    if (fromIsChecked && !ListUtil.isEmpty(billList)) {
                        for (BillOptModel model : billList) {
                            billFilter.checkedSellNos.add(model.fsSellNo);
                            selectedCount++;
                            selectedAmount = selectedAmount.add(model.fdRealAmt);
                        }
                    }

                    // The refresh rebinds every row, so each row check box picks up the rebuilt
                    // checkedSellNos.
                    orderAdapter.refresh();
                    chosenNumView.setText(String.format(
                            "已选择%d笔", selectedCount));
                    chosenAmtView.setText(String.format(
                            "实收金额: %s元", selectedAmount.toPlainString()));
                }
            };

}

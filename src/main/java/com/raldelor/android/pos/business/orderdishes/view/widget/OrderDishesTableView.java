/*
 * Shows and edits the table-level details of the order-dishes screen: table number, diner count,
 * bound member, a prepay label and a back button. All state is read from and written to the
 * DataHolder given through setDataHolder, so that call must happen before any refresh or click.
 * Most actions use dataHolder.orderInfo.memberOrder when it is non-null and fall back to
 * tableOrder otherwise. Clicks funnel through onClick. Table sharing, table changing and member
 * binding first pass an AuthManager permission check, then call OrderService, MemberService or a
 * dialog whose callback writes results back into orderInfo and relabels the views. Back and prepay
 * are handed to a TableActionListener.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.air.business.member.dialog.MemberBindDialogFragment;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.entity.MemberConfig;
import com.raldelor.android.pos.business.member.view.MemberBindListener;
import com.raldelor.android.pos.business.member.view.MemberBindScannerDialogFragment;
import com.raldelor.android.pos.business.member.view.MemberOrderUnBindDialogFragment;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.PersonCountCallback;
import com.raldelor.android.pos.business.table.transferdish.TransferDishTask;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bean.ChangeOrderWithMemberResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.EmptyCheckUtil;
import com.raldelor.android.pos.util.SettingsHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.Analytics;
import unnamed.DataHolder;
import unnamed.MemberService;
import unnamed.OrderService;
import unnamed.PaymentChecker;
import unnamed.ResourceStrings;
import unnamed.CompletionCallback;
import unnamed.SyncCallback;

/**
 * A horizontal LinearLayout that registers itself as the click listener for all of its tappable
 * children, so every tap arrives in onClick.
 */
public class OrderDishesTableView extends LinearLayout implements View.OnClickListener {
    private TextView tableNumberText;
    private TextView personNumText;
    private TextView shareTableBtn;
    private TextView bindMemberBtn;
    private TextView backTableBtn;
    private LinearLayout tableRelatedLayout;
    private LinearLayout personNumLayout;
    private LinearLayout bindMemberLayout;
    /**
     * Shared order state. It is null until setDataHolder is called, and nearly every method
     * dereferences it without a check.
     */
    private DataHolder dataHolder;

    private TextView prepayText;
    /**
     * Optional. onClick checks it for null, so without a listener the back and prepay taps do
     * nothing.
     */
    private TableActionListener listener;
    /**
     * Public and changed from outside. The label only reflects a new value after updatePrepayText
     * is called; zero or negative amounts show the plain prepay label.
     */
    public BigDecimal prepayAmount = BigDecimal.ZERO;

    public OrderDishesTableView(Context context) {
        super(context);
        initView(context);
    }

    public OrderDishesTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderDishesTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here. It inflates the layout into this view, caches the child
     * views and wires their clicks to this class.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_order_dishes_table_related2, this);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.tableNumberText = (TextView) findViewById(R.id.table_related_mtableId_tv);
        this.personNumText = (TextView) findViewById(R.id.table_related_personNum_tv);
        this.shareTableBtn = (TextView) findViewById(R.id.table_related_sharetable_btn);
        this.bindMemberBtn = (TextView) findViewById(R.id.table_related_bind_member_btn);
        this.bindMemberLayout = (LinearLayout) findViewById(R.id.rl_bind_member);
        this.backTableBtn = (TextView) findViewById(R.id.tv_back_table);
        this.tableRelatedLayout = (LinearLayout) findViewById(R.id.tableRelatedLayout);
        this.personNumLayout = (LinearLayout) findViewById(R.id.tablePersonNumLayout);
        this.tableRelatedLayout.setOnClickListener(this);
        this.shareTableBtn.setOnClickListener(this);
        this.personNumLayout.setOnClickListener(this);
        this.bindMemberLayout.setOnClickListener(this);
        this.backTableBtn.setOnClickListener(this);
        prepayText = findViewById(R.id.tv_table_related_prepay);
        // The feature flag is read once, at construction. INVISIBLE rather than GONE keeps the
        // label's space in the row. When the flag is off, no click listener is attached, so the
        // label stays inert.
        if (SettingsHelper.isFeatureEnabled()) {
            prepayText.setVisibility(VISIBLE);
            prepayText.setOnClickListener(this);
            updatePrepayText();
        } else {
            prepayText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Must be called before refreshMemberBinding or any click, because those read dataHolder.host
     * and dataHolder.orderInfo directly.
     */
    public void setDataHolder(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    /**
     * Shared by both bind dialogs, MemberBindDialogFragment and MemberBindScannerDialogFragment.
     * With an existing member order, the server's returned orderCache replaces it and
     * "orderDishesView/loginInMember" is posted on DrivenBus. Without one, the card model is
     * stored only on the local tableOrder, and no server order is touched. If the result carries
     * neither, nothing changes.
     */
    private MemberBindListener memberBindListener = new MemberBindListener() {
        @Override
        public void onBindResult(QueryMemberInfoAndBindToOrderResponse result) {
            if (dataHolder.orderInfo.memberOrder != null) {
                dataHolder.orderInfo.memberOrder = result.orderCache;

                if (!EmptyCheckUtil.isEmpty(dataHolder.orderInfo.memberOrder.memberName)) {
                    bindMemberBtn.setText(dataHolder.orderInfo.memberOrder.memberInfoS.level_name);
                } else {
                    bindMemberBtn.setText(dataHolder.orderInfo.memberOrder.memberName);
                }
                ToastUtil.show(getContext().getString(R.string.mMemberBindSuccess));
                DrivenBus.call("orderDishesView/loginInMember", result.orderCache);
            } else if (result.memberCardModel != null) {
                // Sets isMember and fills both the full card model and the small model derived
                // from it, so later reads of tableOrder.memberInfoS see this member.
                dataHolder.orderInfo.tableOrder.isMember = true;
                dataHolder.orderInfo.tableOrder.mMemberCardModel = result.memberCardModel;
                dataHolder.orderInfo.tableOrder.memberInfoS = result.memberCardModel.writeMemberDataToSmallModel();

                if (!EmptyCheckUtil.isEmpty(dataHolder.orderInfo.tableOrder.memberInfoS.real_name)) {
                    bindMemberBtn.setText(dataHolder.orderInfo.tableOrder.mMemberCardModel.card_info.level_name);
                } else {
                    bindMemberBtn.setText(dataHolder.orderInfo.tableOrder.memberInfoS.real_name);
                }
            }
        }
    };

    /**
     * 刷新会员绑定显示和桌台信息
     */
    public void refreshMemberBinding() {
        // When the bound member has a pay_code and card payment is supported for the current staff
        // id, the binding is re-fetched from the server. If card payment is unsupported, the
        // member label is left as it was. Table info is refreshed in every case.
        if (dataHolder.orderInfo.hasMemberOrder()) {
            if (!EmptyCheckUtil.isEmpty(dataHolder.orderInfo.memberOrder.memberInfoS.pay_code)) {
                if (PaymentChecker.cardPayment.isSupported(dataHolder.orderInfo.getStaffId())) {
                    bindMemberByCard();
                }
            } else {
                if (!EmptyCheckUtil.isEmpty(dataHolder.orderInfo.memberOrder.memberName)) {
                    bindMemberBtn.setText(dataHolder.orderInfo.memberOrder.memberInfoS.level_name);
                } else {
                    bindMemberBtn.setText(dataHolder.orderInfo.memberOrder.memberName);
                }
            }
        } else {
            bindMemberBtn.setText(R.string.table_bind_member);
        }
        refreshTableInfo();
        // Read-only orders lock diner count, table sharing and table changing. Nothing in this
        // view re-enables them.
        if (dataHolder.orderInfo.readOnly) {
            personNumLayout.setEnabled(false);
            shareTableBtn.setEnabled(false);
            tableRelatedLayout.setEnabled(false);
        }
    }

    /**
     * Requires memberOrder to be non-null. It binds again by card number and order id with the
     * configured bind option.
     */
    public void bindMemberByCard() {
        // The label is blanked during the request, so a stale member name is not shown while the
        // result is pending.
        bindMemberBtn.setText("");
        MemberService memberService = new MemberService();
        Progress progress = ProgressDialogs.show(dataHolder.host);
        memberService.bindMember(dataHolder.orderInfo.memberOrder.memberInfoS.card_no, dataHolder.orderInfo.memberOrder.orderID,
                SettingsHelper.getBindOption(), new CompletionCallback<QueryMemberInfoAndBindToOrderResponse>() {
                    @Override
                    public void onResult(boolean success, int errorCode, String message, QueryMemberInfoAndBindToOrderResponse result) {
                        // The progress dialog is dismissed before the result is handled, on both
                        // outcomes.
                        progress.dismiss();
                        if (success) {
                            // On success the whole memberOrder is replaced by the server's
                            // orderCache and then announced on DrivenBus. On failure only a
                            // non-empty message is toasted, and the label stays blank.
                            dataHolder.orderInfo.memberOrder = result.orderCache;
                            if (!EmptyCheckUtil.isEmpty(dataHolder.orderInfo.memberOrder.memberName)) {
                                bindMemberBtn.setText(dataHolder.orderInfo.memberOrder.memberInfoS.level_name);
                            } else {
                                bindMemberBtn.setText(dataHolder.orderInfo.memberOrder.memberName);
                            }
                            DrivenBus.call("orderDishesView/loginInMember", dataHolder.orderInfo.memberOrder);
                        } else if (!EmptyCheckUtil.isEmpty(message)) {
                            ToastUtil.show(message);
                        }
                    }
                });
    }

    /**
     * Writes "label + value" into both text views, from memberOrder when present and otherwise
     * from tableOrder. The string concatenation turns the int count into text, for example
     * personNum 4 gives the value "4".
     */
    private void refreshTableInfo() {
        if (this.dataHolder.orderInfo.memberOrder != null) {
            setLabelValueText(personNumText, getContext().getString(R.string.table_person_number), "" + dataHolder.orderInfo.memberOrder.personNum);
            setLabelValueText(tableNumberText, getContext().getString(R.string.table_number), "" + dataHolder.orderInfo.memberOrder.fsmtablename);
        } else {
            setLabelValueText(personNumText, getContext().getString(R.string.table_person_number), "" + dataHolder.orderInfo.tableOrder.personNum);
            setLabelValueText(tableNumberText, getContext().getString(R.string.table_number), "" + dataHolder.orderInfo.tableOrder.fsmtablename);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks refused by ClickGuard.isAllowed(500) are dropped before any branch runs, which
        // throttles repeated taps.
        if (!ClickGuard.isAllowed(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.table_related_sharetable_btn:
                // Table sharing is gated by the "bnShareTable" permission. The table id comes from
                // memberOrder if it exists, otherwise from tableOrder.
                AuthManager.check(dataHolder.host, AppContext.getInstance().currentUser, "bnShareTable", new AuthCallback() {
                    @Override
                    public void onAuthResult(int resultCode, String message, UserDBModel auth) {
                        if (dataHolder.orderInfo.memberOrder != null) {
                            combineTable(dataHolder.orderInfo.memberOrder.fsmtableid);
                        } else {
                            combineTable(dataHolder.orderInfo.tableOrder.fsmtableid);
                        }
                    }
                });
                break;
            case R.id.tableRelatedLayout:
                // The analytics event is sent before the permission check, so it is recorded even
                // if the change does not go ahead.
                Analytics.track("换桌按钮被点击", "1000");
                AuthManager.check(dataHolder.host, AppContext.getInstance().currentUser, "bnChangeTable", new AuthCallback() {
                    @Override
                    public void onAuthResult(int resultCode, String message, UserDBModel auth) {
                        transferTable();
                    }
                });
                break;
            case R.id.rl_bind_member:
                // The same button toggles: it unbinds when a member is bound, otherwise it binds.
                // A logged-in user gets MemberBindDialogFragment directly; otherwise the member
                // config is loaded first and the scanner dialog follows.
                if (dataHolder.orderInfo.isMemberBound()) {
                    handleMemberUnbind();
                } else {
                    AuthManager.check(dataHolder.host, AppContext.getInstance().currentUser, "vVIPBind", new AuthCallback() {
                        @Override
                        public void onAuthResult(int resultCode, String message, UserDBModel auth) {
                            if (AppContext.getInstance().isLoggedIn()) {
                                MemberBindDialogFragment fragment = new MemberBindDialogFragment();
                                if (dataHolder.orderInfo.memberOrder != null) {
                                    // The order id is passed only for an existing member order.
                                    // Without it, the listener takes the local tableOrder path.
                                    fragment.setOrderId(dataHolder.orderInfo.memberOrder.orderID);
                                }
                                fragment.setBindListener(memberBindListener);
                                ConfirmDialog.show(dataHolder.host, fragment, "MemberBindDialogFragment");
                            } else {
                                loadMemberConfig();
                            }
                        }
                    });
                }
                break;
            case R.id.tablePersonNumLayout:
                showPersonCountKeyboard();
                break;
            case R.id.tv_back_table:
                if (listener != null) {
                    listener.onBack();
                }
                break;
            case R.id.tv_table_related_prepay:
                if (listener != null) {
                    // With no member order the orderId stays "" and the tableId comes from
                    // tableOrder. For example, a fresh table yields
                    // onPrepay(tableOrder.fsmtableid, "").
                    String tableId = "";
                    String orderId = "";
                    if (dataHolder.orderInfo.memberOrder != null) {
                        tableId = dataHolder.orderInfo.memberOrder.fsmtableid;
                        orderId = dataHolder.orderInfo.memberOrder.orderID;
                    } else {
                        tableId = dataHolder.orderInfo.tableOrder.fsmtableid;
                    }
                    listener.onPrepay(tableId, orderId);
                }
                break;
        }
    }

    /**
     * Shows a loading dialog while the member config loads, and dismisses it on both success and
     * failure.
     */
    private void loadMemberConfig() {
        final Progress progress = ProgressDialogs.show(dataHolder.host, R.string.progress_loading);
        MemberService memberService = new MemberService();
        memberService.loadConfig(new ResultCallback<MemberConfig>() {
            @Override
            public void onSuccess(MemberConfig result) {
                progress.dismissSelf();
                // Only is_open == 1 opens the scanner, after storing the card's mobile pay type in
                // AppContext for later use. Any other value toasts result.msg instead.
                if (result.is_open == 1) {
                    AppContext.getInstance().mobilePayType = result.card_setting.mobile_pay_type;
                    showMemberScanner();
                } else {
                    ToastUtil.show(result.msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                progress.dismissSelf();
                ToastUtil.show(message);
            }
        });
    }

    private void showMemberScanner() {
        if (!EmptyCheckUtil.isEmpty(ResourceStrings.getString(999))) {
        }
        // Reuses memberBindListener, so a scanned bind updates this view the same way as the
        // manual bind dialog.
        MemberBindScannerDialogFragment fragment = new MemberBindScannerDialogFragment();
        fragment.setBindListener(memberBindListener);
        if (dataHolder.orderInfo.memberOrder != null) {
            fragment.setOrderId(dataHolder.orderInfo.memberOrder.orderID);
        }
        ConfirmDialog.show(dataHolder.host, fragment, "");
    }

    /**
     * pay_code 不为空时先查询会员信息，再弹出解绑确认框
     */
    private void handleMemberUnbind() {
        // On a successful query, memberOrder's member is refreshed from the returned card model,
        // and the dialog shows that refreshed info. On failure no dialog appears. The progress is
        // closed through ProgressDialogs.dismiss(host), since no handle is kept.
        OrderMemberInfo memberInfo = dataHolder.orderInfo.getMemberInfo();
        if (!EmptyCheckUtil.isEmpty(memberInfo.pay_code)) {
            MemberService ms = new MemberService();
            ProgressDialogs.show(dataHolder.host);
            ms.queryMember(memberInfo.card_no, new CompletionCallback<QueryMemberInfoResponse>() {
                @Override
                public void onResult(boolean success, int errorCode, String message, QueryMemberInfoResponse result) {
                    if (success) {
                        dataHolder.orderInfo.memberOrder.setMember(result.memberCardModel);
                        showUnbindDialog(dataHolder.orderInfo.memberOrder.memberInfoS);
                    } else if (!EmptyCheckUtil.isEmpty(message)) {
                        ToastUtil.show(message);
                    }
                    ProgressDialogs.dismiss(dataHolder.host);
                }
            });
        } else {
            showUnbindDialog(memberInfo);
        }
    }

    /**
     * Confirming in the dialog runs clearMemberBinding; cancelling leaves the binding as it is.
     */
    private void showUnbindDialog(OrderMemberInfo info) {
        MemberOrderUnBindDialogFragment fragment = MemberOrderUnBindDialogFragment.newInstance(info);
        fragment.setUnBindListener(new MemberOrderUnBindDialogFragment.UnBindListener() {
            @Override
            public void onUnBind() {
                clearMemberBinding();
            }
        });
        ConfirmDialog.show(dataHolder.host, fragment, "");
    }

    /**
     * 清除本地会员信息，会员单再请求解绑
     */
    private void clearMemberBinding() {
        // Step one clears only the local tableOrder member. The label resets only if isMemberBound
        // is false afterwards, since a member order can still hold a member.
        if (dataHolder.orderInfo.isMemberBound()) {
            dataHolder.orderInfo.tableOrder.clearMemberInfo();

            if (!dataHolder.orderInfo.isMemberBound()) {
                bindMemberBtn.setText(R.string.table_bind_member);
            }
        }

        // Step two is independent of step one: a member order is unbound on the server by order id
        // and card number.
        if (dataHolder.orderInfo.hasMemberOrder()) {
            final Progress progress = ProgressDialogs.show(dataHolder.host, "解绑中");
            dataHolder.unbindMember(
                    dataHolder.orderInfo.memberOrder.orderID,
                    dataHolder.orderInfo.memberOrder.memberInfoS.card_no,
                    new ResultCallback<ChangeOrderWithMemberResponse>() {
                        @Override
                        public void onSuccess(ChangeOrderWithMemberResponse result) {
                            // Local member data on memberOrder is cleared only after the server
                            // confirms. A failed request leaves the member bound and the label
                            // unchanged.
                            dataHolder.orderInfo.memberOrder.clearMember();
                            bindMemberBtn.setText(R.string.table_bind_member);
                            DrivenBus.call("orderDishesView/loginOutMember");
                            progress.dismiss();
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.show(message);
                            }
                            progress.dismiss();
                        }
                    });
        }
    }

    /**
     * The keyboard opens with the current diner count, taken from memberOrder or else from
     * tableOrder.
     */
    private void showPersonCountKeyboard() {
        CountKeyboardFragment personCountKeyboard = new CountKeyboardFragment();
        personCountKeyboard.setTitle("设置就餐人数");
        if (dataHolder.orderInfo.memberOrder != null) {
            personCountKeyboard.setDefaultCount(dataHolder.orderInfo.memberOrder.personNum);
        } else {
            personCountKeyboard.setDefaultCount(dataHolder.orderInfo.tableOrder.personNum);
        }
        personCountKeyboard.setCallback(new PersonCountCallback() {
            @Override
            public void onAmountConfirmed(BigDecimal amount, BigDecimal personNum) {
                // Without a member order the change is local only. BigDecimal.intValue drops any
                // fraction, for example 3.0 becomes 3.
                if (dataHolder.orderInfo.memberOrder == null) {
                    setLabelValueText(personNumText, getContext().getString(R.string.table_person_number), "" + personNum);
                    dataHolder.orderInfo.tableOrder.personNum = personNum.intValue();
                    Analytics.track("修改成功,人数：" + personNum, dataHolder.orderInfo.getShopId(), dataHolder.orderInfo.getStaffId(), "2005", "");
                } else {
                    // With a member order the count is sent to the server, and local state changes
                    // only after success.
                    changePersonNum(personNum.intValue());
                }
            }
        });
        Analytics.track("显示改人数界面", dataHolder.orderInfo.getShopId(), dataHolder.orderInfo.getStaffId(), "2005", "");
        ConfirmDialog.show(dataHolder.host, personCountKeyboard, CountKeyboardFragment.TAG);
    }

    /**
     * Builds one SpannableString of label followed by value. The label and value each get their
     * own text style. For example, a label of 7 characters and the value "12" get spans [0,7) and
     * [7,9).
     */
    private void setLabelValueText(TextView targetView, String label, String value) {
        SpannableString text = new SpannableString(label + value);
        // If the host or its context is null, no text is set at all and the view keeps its
        // previous text.
        if (dataHolder.host != null) {
            Context context = dataHolder.host.getContext();
            if (context != null) {
                text.setSpan(new TextAppearanceSpan(context, R.style.style_order_table_lable), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new TextAppearanceSpan(context, R.style.style_order_table_content), label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                targetView.setText(text);
            }
        }
    }

    /**
     * Requires memberOrder to be non-null. The label and memberOrder.personNum are updated only
     * when the server reports success.
     */
    private void changePersonNum(final int personNum) {
        ProgressDialogs.show(dataHolder.host, "请稍后");
        Analytics.track("开始发送改人数请求 人数为:" + personNum, dataHolder.orderInfo.getShopId(), dataHolder.orderInfo.getStaffId(), "2005", "");
        OrderService.changePersonNum(dataHolder.orderInfo.memberOrder.orderID, personNum, new SyncCallback() {
            @Override
            public void onResult(boolean success, String module) {
                ProgressDialogs.dismiss(dataHolder.host);
                if (success) {
                    setLabelValueText(personNumText, getContext().getResources().getString(R.string.table_person_number), "" + personNum);
                    dataHolder.orderInfo.memberOrder.personNum = personNum;
                    Analytics.track("改人数成功 人数为:" + personNum, dataHolder.orderInfo.getShopId(), dataHolder.orderInfo.getStaffId(), "2005", "");
                } else {
                    // On failure the callback's module string is what the toast shows.
                    ToastUtil.show(module);
                    Analytics.track("改人数失败 人数为:" + personNum, dataHolder.orderInfo.getShopId(), dataHolder.orderInfo.getStaffId(), "2005", "");
                }
            }
        });
    }

    /**
     * Asks the server to add another table sharing this table id. The new table number comes back
     * as result and is only displayed; this view's state is left unchanged.
     */
    private void combineTable(String tableId) {
        ProgressDialogs.show(dataHolder.host, "请稍后");
        Analytics.track("开始拼桌", dataHolder.orderInfo.getShopId(), dataHolder.orderInfo.getStaffId(), "5106", "");
        OrderService.combineTable(tableId, new CompletionCallback<String>() {
            @Override
            public void onResult(boolean success, int errorCode, String message, String result) {
                ProgressDialogs.dismiss(dataHolder.host);
                if (success) {
                    ConfirmDialog.show(
                            dataHolder.host,
                            "已新增一桌，桌号为" + result,
                            null,
                            "我知道了");
                    Analytics.track("已新增一桌，桌号为" + result, dataHolder.orderInfo.getShopId(), dataHolder.orderInfo.getStaffId(), "5106", "");
                } else {
                    ToastUtil.show(message);
                    Analytics.track("拼桌失败:" + message, dataHolder.orderInfo.getShopId(), dataHolder.orderInfo.getStaffId(), "5106", "");
                }
            }
        });
    }

    /**
     * Only an existing member order can move tables; otherwise a toast asks for an order to be
     * placed first.
     */
    private void transferTable() {
        if (dataHolder.orderInfo.memberOrder != null) {
            OrderCache newOrder = dataHolder.orderInfo.memberOrder;
            TransferDishTask transferDishTask = new TransferDishTask(dataHolder.host, newOrder, new CompletionCallback<OrderCache>() {
                @Override
                public void onResult(boolean success, int errorCode, String message, OrderCache result) {
                    if (success) {
                        // The order matters: the new order is stored, the global current table id
                        // is taken from it, orderInfo is refreshed, and only then are the labels
                        // rebuilt. refreshMemberBinding may start a card rebind at this point. The
                        // "notifyall" broadcast comes last. On failure nothing changes.
                        dataHolder.orderInfo.memberOrder = result;
                        AppContext.getInstance().currentTableId = dataHolder.orderInfo.memberOrder.fsmtableid;
                        dataHolder.orderInfo.refresh();
                        refreshMemberBinding();
                        DrivenBus.call("orderDishesView/notifyall");
                    }
                }
            });
            transferDishTask.execute();
        } else {
            ToastUtil.show("请先下单");
        }
    }

    /**
     * 更新预付金显示
     */
    public void updatePrepayText() {
        // compareTo is used so that the scale is ignored, meaning 0.00 counts as zero.
        // toPlainString avoids exponent form, so 1E+2 is shown as 100 and 12.50 as 12.50.
        if (prepayAmount.compareTo(BigDecimal.ZERO) > 0) {
            prepayText.setText("预 ¥" + prepayAmount.toPlainString());
        } else {
            prepayText.setText("预付金");
        }
    }

    /**
     * Passing null turns the back and prepay taps into no-ops.
     */
    public void setOnOrderDishesTableViewClickListener(TableActionListener listener) {
        this.listener = listener;
    }

    /**
     * onPrepay receives the table id and an order id that is "" when no member order exists.
     */
    public interface TableActionListener {
        void onBack();

        void onPrepay(String tableId, String orderId);
    }
}

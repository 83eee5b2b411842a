/*
 * Runs the checkout screen for one order. The host must call initPayData with the order's base
 * data, the current payment view, a CashierHelper and a status callback before the view is
 * created, and onViewCreated closes the screen if that was skipped. A tap on a payment type in the
 * cashier grid is routed by its PayTypes category to local payment, a SocketClient request, or a
 * ticket, coupon or credit dialog. Most server results go to payResultCallback, which either
 * redraws from the returned PayViewBean through updatePayView or, once payment finishes, reports
 * status 0, prints and closes. Leaving without paying reports status 1 instead.
 */
package com.raldelor.android.pos.business.pay.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.localpush.LocalPushHelper;
import com.raldelor.android.pos.business.member.entity.GroupTicket;
import com.raldelor.android.pos.business.pay.dialog.FastUseGroupTicketDialogFragment;
import com.raldelor.android.pos.business.pay.dialog.GroupTicketQueryDialogFragment;
import com.raldelor.android.pos.business.pay.view.component.MemberInputPasswordDialog;
import com.raldelor.android.pos.business.pay.view.netpay.PayCallback;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.business.pay.GetPayMemberTicketResponse;
import com.raldelor.android.pos.connect.business.pay.PayResultResponse;
import com.raldelor.android.pos.connect.business.pay.PayVoidResponse;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.CreditaccountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.db.business.pay.PayTypes;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.CurrencyUtil;
import com.raldelor.android.pos.util.DensityUtil;
import com.raldelor.android.pos.util.FragmentUtil;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.SettingsHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppManager;
import unnamed.Analytics;
import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.BaseListAdapter;
import unnamed.IntParser;
import unnamed.MoneyFormatter;
import unnamed.OrderApi;
import unnamed.PrintHelper;
import unnamed.PushConfig;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.TableViewHolder;
import unnamed.ThirdPayRequest;

public class PayDinnerFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvLeftToPay;
    private TextView tvChangeAmount;
    private Button btnServiceFee;
    private TextView tvRefreshPayModel;
    private TextView tvRewardInfo;
    private TextView tvServiceAmount;
    private TextView tvMealNumber;
    private TextView tvThirdOrderNoLabel;
    private TextView tvThirdOrderNo;
    /**
     * Given 0 when the server reports payment finished and 1 when the cashier leaves through
     * cancelAndClose; it may be null, so each call is guarded.
     */
    private com.raldelor.android.pos.business.pay.view.component.PayStatusCallback payStatusCallback;
    /**
     * Order-level figures such as ids, totals, service fee and member data; set by initPayData and
     * replaced whole when a service-fee action gets a fresh session from the server.
     */
    private PayViewBaseData baseData;
    /**
     * Current payment state: amount left, change and recorded payments. Every updatePayView call
     * replaces it, so handlers read the state from the latest response.
     */
    private PayViewBean payViewBean;
    /**
     * The list object the adapter was built over; it is refilled in place rather than reassigned,
     * so the adapter keeps seeing the same list.
     */
    public List<PayModel> payList = new ArrayList<>();

    private CashierHelper cashierHelper = null;
    private AmountKeyboard amountKeyboard = null;
    private PayManager payManager = null;
    private PayBizProcessor payBizProcessor = null;
    private ThirdPayHelper thirdPayHelper = null;
    private BaseListAdapter<PayModel> payListAdapter = null;

    /**
     * Set by initPayData; when true, onDestroy cancels local push for this device.
     */
    private boolean needLocalPush = false;

    /**
     * Shared handler for most payment responses. It calls ProgressDialogs.dismiss for this
     * fragment first, so callers can show a waiting dialog and leave closing it to this handler.
     * Success with payFinished ends checkout; success without it only redraws. An expired order
     * posts main/jump with 0 on DrivenBus and closes after the cashier acknowledges. Any other
     * failure shows the message and still redraws if the server sent payment data.
     */
    private SocketDataCallback<PayResultResponse> payResultCallback = new SocketDataCallback<PayResultResponse>() {
        @Override
        public void onResponse(SocketResponse<PayResultResponse> response) {
            ProgressDialogs.dismiss(PayDinnerFragment.this);
            if (response.success()) {
                if (response.data.payFinished) {
                    if (payStatusCallback != null) {
                        payStatusCallback.onStatusChanged(0);
                    }

                    // Printing happens only when the server returned a non-empty list of task ids.
                    if (!ListUtil.isEmpty(response.data.printTaskIds)) {
                        PrintHelper.print(response.data.printTaskIds, AppContext.getInstance().deviceId);
                    }

                    dismissSelf();
                } else {
                    updatePayView(response.data.payData);
                }
            } else {
                if (response.expiredOrder()) {
                    ConfirmDialog.showWithOk(PayDinnerFragment.this, "该订单信息已发生变化，请重新操作", "", "好的", new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            DrivenBus.post("main/jump", 0);
                            dismissSelf();
                        }
                    });
                } else {
                    ToastUtil.show(response.message);
                    if (response.data != null && response.data.payData != null) {
                        updatePayView(response.data.payData);
                    }
                }

            }
        }
    };

    /**
     * Acts on a third-party payment outcome by status. 0 clears the pending order number, hides
     * the refresh link and hands the response to payResultCallback. 1 only clears and hides. 2
     * shows the refresh link and stores thirdOrderNo in its tag so a later tap can query that
     * order. Any other status changes nothing.
     */
    private PayCallback thirdPayCallback = new PayCallback() {
        @Override
        public void onPayResult(int status, String message, String thirdOrderNo, SocketResponse<PayResultResponse> response) {
            if (status == 0) {
                tvRefreshPayModel.setVisibility(View.GONE);
                tvRefreshPayModel.setTag(R.id.id_net_third_order, "");
                payResultCallback.onResponse(response);
            } else if (status == 1) {
                tvRefreshPayModel.setVisibility(View.GONE);
                tvRefreshPayModel.setTag(R.id.id_net_third_order, "");
            } else if (status == 2) {
                tvRefreshPayModel.setVisibility(View.VISIBLE);
                // The tag under id_net_third_order is the only place the pending number is kept;
                // the refresh click reads it back and hides the link when it is empty.
                tvRefreshPayModel.setTag(R.id.id_net_third_order, thirdOrderNo);
            }
        }
    };

    /**
     * Member ticket and balance results may arrive off the main thread. Each method reposts itself
     * to the main looper and updates cashierHelper only when it runs there. Nothing happens while
     * cashierHelper is null.
     */
    private com.raldelor.android.pos.business.pay.view.component.MemberTicketCallback memberTicketCallback = new com.raldelor.android.pos.business.pay.view.component.MemberTicketCallback() {
        @Override
        public void onTicket(GetPayMemberTicketResponse response) {
            if (cashierHelper != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // The reposted call runs on the main looper, so it passes the check and
                    // reaches the update branch.
                    new Handler(Looper.getMainLooper()).post(() -> onTicket(response));
                } else {
                    cashierHelper.updateMemberTicket(response);
                }
            }
        }

        // The success flag is not read here; the amount is passed on as given.
        @Override
        public void onAmount(boolean success, BigDecimal amount) {
            if (cashierHelper != null) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(() -> onAmount(success, amount));
                } else {
                    cashierHelper.updateMemberAmount(amount);
                }
            }
        }
    };

    /**
     * Handles the return, finish, cash-box and service-fee buttons and the refresh link. Every
     * action runs only when ClickGuard.check(800) returns true.
     */
    private View.OnClickListener functionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.check(800)) {
                switch (v.getId()) {
                    case R.id.pay_return:
                        Analytics.track("收银界面->用户点击返回", baseData.orderID, baseData.tableID, "9001", "");
                        showLeaveConfirm();
                        break;
                    case R.id.pay_finish:
                        Analytics.track("收银界面->用户完成结账", baseData.orderID, baseData.tableID, "9002", "");
                        finishPay();
                        break;
                    // Opening the cash box needs the bnOpenBox permission for the logged-in user.
                    // Only when authorization returns a user are outstanding print task numbers
                    // loaded from the server, and any that come back are printed.
                    case R.id.pay_open_box:
                        Analytics.track("收银界面->用户点击开钱箱" + baseData.orderID, baseData.orderID, baseData.tableID, "9004", "");
                        UserDBModel user = AppContext.getInstance().user;
                        AuthManager.authorize(getHostActivity(), user, "bnOpenBox", new AuthCallback() {
                            @Override
                            public void onAuthResult(int code, String message, UserDBModel model) {
                                if (model != null) {
                                    SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<GetUnPrintTaskNoResponse>() {
                                        @Override
                                        public void onResponse(SocketResponse<GetUnPrintTaskNoResponse> response) {
                                            if (response.data != null && !ListUtil.isEmpty(response.data.printTaskNoList)) {
                                                PrintHelper.print(response.data.printTaskNoList, AppContext.getInstance().deviceId);
                                            }
                                        }
                                    }).load();
                                }
                            }
                        });

                        break;

                    case R.id.tv_refresh_paymodel:
                        Analytics.track("收银界面->用户刷新在线支付", baseData.orderID, baseData.tableID, "9003", "");
                        if (tvRefreshPayModel != null) {
                            String tag = (String) tvRefreshPayModel.getTag(R.id.id_net_third_order);
                            // An empty tag means no third-party order is waiting, so the leftover
                            // link is just hidden.
                            if (TextUtils.isEmpty(tag)) {
                                tvRefreshPayModel.setVisibility(View.GONE);
                            } else {
                                refreshOnlinePay(tag);
                            }
                        }
                        break;
                    case R.id.pay_service_fee:
                        // freeServiceFee 1 means the fee is waived now, so the button offers to
                        // recalculate it. Otherwise waiving needs vServiceAmtAuth authorization
                        // and a confirm that shows the amount to be waived.
                        if (payViewBean.freeServiceFee == 1) {
                            ConfirmDialog.showWithListener(getHostActivity(), "是否重新计算服务费?", new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Progress progress = ProgressDialogs.show(PayDinnerFragment.this);
                                    SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PreparePaySessionResponse>() {
                                        @Override
                                        public void onResponse(SocketResponse<PreparePaySessionResponse> response) {
                                            progress.dismiss();
                                            if (response.success() && response.data != null) {
                                                // baseData is replaced before updatePayView because
                                                // refreshAmountView reads hasFee, amtService and
                                                // amtTotalNeedPay from it.
                                                baseData = response.data.baseData;
                                                updatePayView(response.data.viewData);
                                            }
                                        }
                                    }).prepare(baseData.orderID);
                                }
                            });
                        } else {
                            // No user is passed to this authorization; the id of whichever user it
                            // returns is sent with the waiver request.
                            AuthManager.authorize(getHostActivity(), null, "vServiceAmtAuth", new AuthCallback() {
                                @Override
                                public void onAuthResult(int code, String message, UserDBModel authUser) {
                                    if (authUser != null) {
                                        ConfirmDialog.showWithListener(getHostActivity(), String.format("免除服务费金额 %s?", CurrencyUtil.getSymbol() + baseData.amtService.toPlainString()), new ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                Progress progress = ProgressDialogs.show(PayDinnerFragment.this);
                                                SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PreparePaySessionResponse>() {
                                                    @Override
                                                    public void onResponse(SocketResponse<PreparePaySessionResponse> response) {
                                                        progress.dismiss();
                                                        if (response.success() && response.data != null) {
                                                            baseData = response.data.baseData;
                                                            updatePayView(response.data.viewData);
                                                        }
                                                    }
                                                }).freeServiceFee(baseData.orderID, authUser.fsUserId);
                                            }
                                        });
                                    }
                                }
                            });
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Routes a tapped payment type. The keyboard amount is read first and copied into a new
     * PayModel for the logged-in user. The tap is dropped when ClickGuard rejects it or data is
     * null. Nothing is sent while the amount left is zero or while PayTypes reports a conflict
     * with the payments already listed.
     */
    private com.raldelor.android.pos.business.pay.view.component.SelectCallback<PayOriginModel> payTypeSelectCallback = new com.raldelor.android.pos.business.pay.view.component.SelectCallback<PayOriginModel>() {
        @Override
        public void onSelect(PayOriginModel data) {
            if (!ClickGuard.check() || data == null) {
                return;
            }
            final BigDecimal decimal = amountKeyboard.getAmount();
            UserDBModel user = AppContext.getInstance().user;
            final PayModel payModel = new PayModel(user.fsUserId,user.fsUserName);
            payModel.data = data;
            payModel.payAmount = decimal;
            // This check runs after payModel is built, but nothing uses the model before the
            // return.
            if (payViewBean.amtLeftToPay.compareTo(BigDecimal.ZERO) == 0) {
                ToastUtil.show("待支付金额为0");
                return;
            }

            String warn = PayTypes.checkPayConflict(payViewBean.payListToShow, data);
            if (!TextUtils.isEmpty(warn)) {
                ToastUtil.show(warn);
                return;
            }

            String msg = "选择支付方式 [" + data.payName + "," + data.payTypeID + "],金额：" + payModel.payAmount.toString();
            Analytics.track("收银界面->" + msg, baseData.orderID, baseData.tableID, "9000", "");
            // Local payment ignores the typed amount and pays the whole remainder: with 58.00 left
            // and 20 typed, payModel.payAmount becomes 58.00 and the keyboard is reset to 58.00.
            if (PayTypes.isLocalPay(data)) {
                payModel.payAmount = payViewBean.amtLeftToPay;
                amountKeyboard.setAmount(payViewBean.amtLeftToPay);
                payManager.pay(baseData, payViewBean, payModel, thirdPayCallback);
            } else if (PayTypes.isThirdPartyQuery(payModel.data)) {
                if (!thirdPayHelper.canQuery(payViewBean)) {
                    return;
                }
                ProgressDialogs.showWaiting(PayDinnerFragment.this, "正在查询");
                SocketClient.request(ThirdPayRequest.class, payResultCallback).query(baseData.orderID, decimal);
            } else if (PayTypes.isMemberTicket(payModel.data)) {
                thirdPayHelper.ticketCallback = memberTicketCallback;
                thirdPayHelper.refresh(baseData, payViewBean, true, payTypeSelectCallback);
            } else if (PayTypes.isCoupon(payModel.data)) {
                thirdPayHelper.ticketCallback = memberTicketCallback;
                String limit = PayTypes.checkPayLimit(payViewBean.payListToShow);
                if (!TextUtils.isEmpty(limit)) {
                    ToastUtil.show(limit);
                } else {
                    ProgressDialogs.showWaiting(PayDinnerFragment.this, "正在处理券");
                    SocketClient.request(ThirdPayRequest.class, payResultCallback).useCoupon(baseData.orderID, data);
                }
            } else if (PayTypes.isMemberCard(payModel.data)) {
                if (decimal.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtil.show("请输入支付金额");
                } else {
                    thirdPayHelper.ticketCallback = memberTicketCallback;
                    payWithAmount(decimal, "");
                }
            } else if (PayTypes.isCreditAccount(data)) {
                // Credit is capped at the remainder: 120 typed with 80 left charges 80, while 50
                // typed with 80 left charges 50. The cashier then picks the credit account in
                // showHungInfo before the deduction is requested.
                if (decimal.compareTo(payViewBean.amtLeftToPay) > 0) {
                    payModel.payAmount = payViewBean.amtLeftToPay;
                }
                payBizProcessor.showHungInfo(payModel.payAmount, new com.raldelor.android.pos.business.pay.view.component.SelectCallback<CreditaccountDBModel>() {
                    @Override
                    public void onSelect(CreditaccountDBModel model) {
                        ProgressDialogs.showWaiting(PayDinnerFragment.this, "正在扣减挂帐额度");
                        SocketClient.request(ThirdPayRequest.class, payResultCallback).deductCredit(baseData.orderID, model.fsCreditAccountId, payModel.payAmount);
                    }
                });
            } else if (PayTypes.isGroupTicket(data)) {

                // A group ticket is refused when checkGroupTicketLimit returns a message;
                // otherwise a lookup dialog finds the ticket first.
                String limit = PayTypes.checkGroupTicketLimit(payViewBean.payListToShow);
                if (!TextUtils.isEmpty(limit)) {
                    ToastUtil.show(limit);
                } else {
                    queryGroupTicket(data);
                }
            } else {
                // Any other type sends the typed amount as it stands, and that amount must be
                // positive.
                if (decimal.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtil.show("请输入支付金额");
                } else {
                    ProgressDialogs.showWaiting(PayDinnerFragment.this, "处理中");
                    SocketClient.request(ThirdPayRequest.class, payResultCallback).pay(payViewBean.orderID, data, decimal);
                }
            }
        }
    };

    /**
     * Removes a recorded payment row, using the PayModel the adapter stored in the cancel
     * container's tag. Payments flagged as order cut, and online payments, need vPaymentRefundAuth
     * and then a confirm dialog. Group tickets cannot be refunded. Every other payment is voided
     * at once with no confirm.
     */
    private View.OnClickListener cancelPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ClickGuard.check()) return;
            final PayModel payModel = (PayModel) v.getTag(R.id.id_pay_type);
            if (payModel == null) return;

            Analytics.track("收银界面->用户点击退款" + baseData.orderID + ",支付信息为:", baseData.orderID, baseData.tableID, "9005", payModel);

            if (payModel.readOrderCut() || PayTypes.isOnlinePay(payModel)) {
                UserDBModel user = AppContext.getInstance().user;
                AuthManager.authorize(getHostActivity(), user, "vPaymentRefundAuth", new AuthCallback() {
                    @Override
                    public void onAuthResult(int code, String message, UserDBModel model) {
                        if (model != null) {
                            confirmDeletePay(payModel);
                        }
                    }
                });
            } else {
                if (PayTypes.isGroupTicket(payModel.data)) {
                    ConfirmDialog.showMessage(PayDinnerFragment.this, "团购券已被核销，不支持退款！");
                } else {
                    voidPay(payModel);
                }
            }
        }
    };

    /**
     * The found ticket is stored on the same PayOriginModel before useGroupTicket runs, and
     * useGroupTicket reads groupTicket from it.
     */
    private void queryGroupTicket(PayOriginModel originModel) {
        GroupTicketQueryDialogFragment fragment = GroupTicketQueryDialogFragment.newInstance(originModel);
        fragment.setListener(new GroupTicketQueryDialogFragment.OnTicketFoundListener() {
            @Override
            public void onTicketFound(GroupTicket groupTicket) {
                originModel.groupTicket = groupTicket;
                useGroupTicket(originModel);
            }
        });
        ConfirmDialog.showFragment(PayDinnerFragment.this, fragment, "");
    }

    private void useGroupTicket(PayOriginModel originModel) {
        // has_groupon 1 hands the whole use to FastUseGroupTicketDialogFragment, whose result goes
        // through payResultCallback; otherwise the cashier confirms using exactly one ticket.
        if (originModel.groupTicket.has_groupon == 1) {
            FastUseGroupTicketDialogFragment fragment = FastUseGroupTicketDialogFragment.newInstance(originModel, baseData.orderID);
            fragment.setListener(new FastUseGroupTicketDialogFragment.OnPayResultListener() {
                @Override
                public void onPayResult(SocketResponse<PayResultResponse> response) {
                    payResultCallback.onResponse(response);
                }
            });

            ConfirmDialog.showFragment(PayDinnerFragment.this, fragment, "FastUseGroupTicketDialogFragment");
        } else {
            // Both choice listeners dismiss this waiting dialog. The confirming one then sends the
            // use request with a count of 1 and leaves the result to payResultCallback.
            final Progress progress = ProgressDialogs.showWaiting(PayDinnerFragment.this, "正在处理券");
            ConfirmDialog.showChoice(PayDinnerFragment.this, "请确认使用1张代金券?", getString(R.string.cacel), getString(R.string.setting_sure_refunds),
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            progress.dismiss();
                            SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PayResultResponse>() {
                                @Override
                                public void onResponse(SocketResponse<PayResultResponse> response) {
                                    payResultCallback.onResponse(response);
                                }
                            }).useGroupTicket(baseData.orderID, originModel, 1);
                        }
                    }, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            progress.dismiss();
                        }
                    });
        }
    }

    /**
     * Single redraw path after a server response. It stores the new view bean, refills payList
     * from payListToShow (left empty when there is none), tells the adapter, and refreshes the
     * amount labels and keyboard.
     */
    private void updatePayView(PayViewBean payViewBean) {
        this.payViewBean = payViewBean;
        payList.clear();
        if (payViewBean != null && !ListUtil.isEmpty(payViewBean.payListToShow)) {
            payList.addAll(payViewBean.payListToShow);
        }
        payListAdapter.notifyDataSetChanged();
        refreshAmountView();
    }

    /**
     * Deducts amount from a member card through payThirdParty, sending the third-party order id
     * held in thirdPayHelper. Any returned thirdPayOrderID is stored first, so a retry reuses the
     * same order. If the server asks for a member password, the dialog calls this method again
     * with the same amount and the typed password. The id is cleared only when a successful
     * response needs no password.
     */
    public void payWithAmount(final BigDecimal amount, final String password) {
        final Progress progress = ProgressDialogs.show(this, "正在进行抵扣");
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PayResultResponse>() {

            @Override
            public void onResponse(SocketResponse<PayResultResponse> response) {
                progress.dismiss();
                if (response.data != null) {
                    thirdPayHelper.thirdPayOrderID = response.data.thirdPayOrderID;
                }
                if (response.success()) {
                    if (response.data.needMemberPwd) {
                        MemberInputPasswordDialog dialog = new MemberInputPasswordDialog();
                        dialog.setListener(new com.raldelor.android.pos.business.pay.view.component.PasswordCallback() {
                            @Override
                            public void onPassword(String inputPassword) {
                                payWithAmount(amount, inputPassword);
                            }
                        });
                        dialog.show(getHostFragmentManager(), "MemberInputPasswordDialog");
                    } else {
                        thirdPayHelper.thirdPayOrderID = "";
                        payResultCallback.onResponse(response);
                    }
                } else {
                    // A failure keeps the stored thirdPayOrderID and is shown through
                    // payResultCallback.
                    payResultCallback.onResponse(response);
                }
            }
        }).payThirdParty(baseData.orderID, thirdPayHelper.thirdPayOrderID, amount, password);
    }

    /**
     * Asks before voiding a payment. Smart POS payments warn that the refund must be confirmed on
     * the receiving POS device; all others warn that online payments are refunded to the customer.
     * In both dialogs exactly one listener calls voidPay and the other does nothing.
     */
    private void confirmDeletePay(final PayModel model) {
        if (model.readSmarPayPos()) {
            ConfirmDialog.showChoiceWithDetail(this, "确定删除这一笔支付记录?", "删除该笔付款记录后，需在收款pos机上确认退款！", "放弃", "继续删除",
                    new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            voidPay(model);
                        }
                    }, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    });
            return;
        }

        ConfirmDialog.showChoiceWithDetail(this, "确定删除这一笔支付记录?", "该笔若为线上支付(支付宝、微信支付)，将自动退款给顾客", "确认删除", "点错了",
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                }, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        voidPay(model);
                    }
                });
    }

    /**
     * Cancels one payment on the server by its seq. On success it refreshes the reward line for
     * rapid payments, resets the member card for member-card payments, prints returned tasks and
     * redraws. Coupon and query-type payments then refresh thirdPayHelper, which must come after
     * updatePayView because the call passes the new payViewBean field. The prepaid amount is
     * posted to orderDishesView/paypre. A failure only shows the message.
     */
    private void voidPay(final PayModel payModel) {
        final Progress progress = ProgressDialogs.showWaiting(this, "处理中");
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PayVoidResponse>() {

            @Override
            public void onResponse(SocketResponse<PayVoidResponse> response) {
                progress.dismiss();
                if (response.success()) {
                    if (payModel.readRapid()) {
                        refreshRewardInfo();
                    }
                    if (PayTypes.isMemberCard(payModel.data)) {
                        thirdPayHelper.setMemberCard(baseData.memberCardNo);
                    }

                    if (!ListUtil.isEmpty(response.data.printTaskIds)) {
                        PrintHelper.print(response.data.printTaskIds, AppContext.getInstance().deviceId);
                    }

                    updatePayView(response.data.payViewBean);
                    if (PayTypes.isCoupon(payModel.data) || PayTypes.isThirdPartyQuery(payModel.data)) {
                        thirdPayHelper.refresh(baseData, payViewBean, false, null);
                    }
                    DrivenBus.post("orderDishesView/paypre", response.data.mPrePayAmt);
                } else {
                    ToastUtil.show(response.message);
                }
            }
        }).cancel(baseData.orderID, payModel.seq);
    }

    /**
     * Builds the helpers that need nothing from initPayData. appMode 0 picks the dinner layout and
     * any other value picks the air layout. tvLeftToPay is bound here because refreshAmountView
     * writes to it. payBizProcessor is registered here and unregistered in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout;
        if (PushConfig.appMode == 0) {
            layout = (inflater.inflate(R.layout.pay_dinner_layout, container, false));
        } else {
            layout = (inflater.inflate(R.layout.pay_air_layout, container, false));
        }
        adjustLayoutWidth(layout.findViewById(R.id.pay_list));
        amountKeyboard = new AmountKeyboard();
        amountKeyboard.bind(layout.findViewById(R.id.pay_keyboard));

        payManager = new PayManager();
        payManager.attach(this);

        thirdPayHelper = new ThirdPayHelper();
        thirdPayHelper.attach(this);
        thirdPayHelper.ticketCallback = memberTicketCallback;

        tvLeftToPay = (TextView) layout.findViewById(R.id.tv_left_to_pay_amount);
        payBizProcessor = new PayBizProcessor(this);
        payBizProcessor.register();
        return layout;
    }


    /**
     * Fixes the payment list at 300dp only when width divided by height lies between 0.7 and 0.75
     * inclusive. 768x1024 gives 0.75 and is narrowed; 1080x1920 gives 0.5625 and keeps its layout.
     * Multiplying by 1.0 keeps the division from truncating if both sizes are integers.
     */
    private void adjustLayoutWidth(View v) {
        double ratio = AppConfig.screenWidth / (AppConfig.screenHeight * 1.0);
        if (ratio > 0.75 || ratio < 0.7) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = DensityUtil.dp2px(AppManager.getContext(), 300.0F);
        v.setLayoutParams(lp);
    }

    /**
     * baseData and cashierHelper come only from initPayData. When either is missing the screen
     * cannot work, so it hands off to FragmentUtil.handleNoActivity and stops.
     */
    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (baseData == null || cashierHelper == null) {
            FragmentUtil.handleNoActivity(getHostActivity());
            return;
        }

        // Checkout needs a shift; without one the screen closes before any views are bound.
        String shiftId = AppContext.getInstance().shiftId;
        if (TextUtils.isEmpty(shiftId)) {
            ToastUtil.show("请选择班别，再继续结账");
            dismissSelf();
            return;
        }

        GridLayout gridLayout = (GridLayout) view.findViewById(R.id.pay_type_list);
        // The cashier grid receives payTypeSelectCallback, so taps on payment types enter through
        // it.
        cashierHelper.init(this, gridLayout, payTypeSelectCallback, thirdPayHelper);
        cashierHelper.start();

        // The adapter must exist before the list is bound and before any updatePayView, which
        // calls notifyDataSetChanged on it.
        initPayTypeAdapter();
        ListView listView = (ListView) view.findViewById(R.id.select_pay_list);
        listView.setAdapter(payListAdapter);

        // bindOrderInfo assigns tvChangeAmount, tvServiceAmount, btnServiceFee and tvPayAmount,
        // which refreshAmountView writes to, so it must run before refreshAmountView is first
        // called.
        bindOrderInfo(view);

        TextView label_discountcut_amount = (TextView) view.findViewById(R.id.label_pay_discountcut_amount);
        TextView pay_discount_cut_amout = (TextView) view.findViewById(R.id.tv_pay_discountcut_amount);

        // The discount-cut labels start hidden and show the amount of the first listed payment
        // that reads as pay cut with status 1; later matches are ignored.
        label_discountcut_amount.setVisibility(View.GONE);
        pay_discount_cut_amout.setVisibility(View.GONE);
        for (PayModel payModel : payViewBean.payListToShow) {
            if (payModel.readPayCut()) {
                if (payModel.status == 1) {
                    label_discountcut_amount.setVisibility(View.VISIBLE);
                    pay_discount_cut_amout.setVisibility(View.VISIBLE);
                    pay_discount_cut_amout.setText(CurrencyUtil.getSymbol() + MoneyFormatter.format(payModel.payAmount));
                    break;
                }
            }
        }

        // tvRewardInfo is bound before refreshRewardInfo reads it below.
        tvRewardInfo = (TextView) view.findViewById(R.id.tv_rewardinfo);

        tvRefreshPayModel = (TextView) view.findViewById(R.id.tv_refresh_paymodel);
        tvRefreshPayModel.setVisibility(View.GONE);

        tvRefreshPayModel.setOnClickListener(functionClickListener);

        view.findViewById(R.id.pay_return).setOnClickListener(functionClickListener);
        view.findViewById(R.id.pay_finish).setOnClickListener(functionClickListener);
        view.findViewById(R.id.pay_open_box).setOnClickListener(functionClickListener);

        refreshRewardInfo();
        refreshMemberInfo();

        view.findViewById(R.id.space1);
        View space2 = view.findViewById(R.id.space2);
        TextView mOtherInfo = (TextView) view.findViewById(R.id.mOtherInfo);
        tvMealNumber = (TextView) view.findViewById(R.id.mMealNumberLabel);
        // A tap on the meal number opens the count keyboard preset to the current number, or 0
        // when mealNo does not parse, and saves the confirmed count through updateMealNo.
        tvMealNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountKeyboard(IntParser.parse(payViewBean.mealNo, 0), new com.raldelor.android.pos.business.personcount.PersonCountCallback() {
                    @Override
                    public void onAmountConfirmed(BigDecimal amount, BigDecimal count) {
                        int newCount = count.intValue();
                        updateMealNo(newCount);
                    }
                });
            }
        });

        tvThirdOrderNoLabel = (TextView) view.findViewById(R.id.label_third_order_no);
        tvThirdOrderNo = (TextView) view.findViewById(R.id.tv_third_order_no);

        // The third-party order number and its label are shown only for thirdOrderType 10000.
        if (baseData.thirdOrderType == 10000) {
            tvThirdOrderNo.setText(baseData.thirdOrderId);
            tvThirdOrderNoLabel.setVisibility(View.VISIBLE);
            tvThirdOrderNo.setVisibility(View.VISIBLE);
        } else {
            tvThirdOrderNoLabel.setVisibility(View.GONE);
            tvThirdOrderNo.setVisibility(View.GONE);
        }


        // In table mode, an order without a table shows its meal number; an order with a table
        // shows the table name instead. Outside table mode all three views are hidden.
        if (AppContext.getInstance().isTableMode()) {
            space2.setVisibility(View.VISIBLE);
            mOtherInfo.setVisibility(View.VISIBLE);
            tvMealNumber.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(baseData.tableID)) {
                mOtherInfo.setText("牌号：");
                tvMealNumber.setText(payViewBean.mealNo);

            } else {
                mOtherInfo.setText("桌台：" + baseData.tableName);
                tvMealNumber.setVisibility(View.GONE);//桌台不显示牌号
            }

        } else {
            space2.setVisibility(View.GONE);
            mOtherInfo.setVisibility(View.GONE);
            tvMealNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the number pad on the host activity. Zero is accepted, and setMaxAmount(9999) sets the
     * keyboard's upper limit.
     */
    private void showCountKeyboard(int currentCount, com.raldelor.android.pos.business.personcount.PersonCountCallback countCallback) {
        CountKeyboardFragment fragment = new CountKeyboardFragment();
        fragment.setTitle("设置牌号");
        fragment.setEmptyHint("请输入牌号");
        fragment.setDefaultAmount(new BigDecimal(currentCount));
        fragment.setAllowZero(true);
        fragment.setCallback(countCallback);
        fragment.setMaxAmount(9999);
        ConfirmDialog.showFragmentOnHost(getHostActivity(), fragment, CountKeyboardFragment.TAG);
    }

    /**
     * The local meal number, its label and the orderDishesView/updateMealNumber event change only
     * after OrderApi reports success; an error shows the message and keeps the old number.
     */
    private void updateMealNo(final int newCount) {
        OrderApi.updateMealNo(baseData.orderID, newCount + "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String entry) {
                payViewBean.mealNo = newCount + "";
                tvMealNumber.setText(payViewBean.mealNo);
                DrivenBus.post("orderDishesView/updateMealNumber", payViewBean.mealNo);
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.show(error);
            }
        });
    }

    /**
     * Runs only for member orders. It refreshes tickets with no selection callback and then
     * reloads the member card from baseData.
     */
    private void refreshMemberInfo() {
        if (baseData == null || !baseData.isMember) {
            return;
        }
        thirdPayHelper.ticketCallback = memberTicketCallback;
        thirdPayHelper.refresh(baseData, payViewBean, false, null);
        thirdPayHelper.setMemberCard(baseData.memberCardNo);
    }

    /**
     * The view is hidden when rewardInfo is empty; the text is set either way.
     */
    private void refreshRewardInfo() {
        tvRewardInfo.setVisibility(TextUtils.isEmpty(baseData.rewardInfo) ? View.GONE : View.VISIBLE);
        tvRewardInfo.setText(baseData.rewardInfo);
    }

    /**
     * Shows the total to pay; bound in bindOrderInfo and rewritten by refreshAmountView when a
     * service fee applies.
     */
    private TextView tvPayAmount;

    /**
     * Writes the fixed order figures once and calls refreshAmountView at the end for the amounts
     * that change after payments. The service-amount label is looked up on rootView, while the
     * other views come from the passed view.
     */
    private void bindOrderInfo(View view) {
        tvChangeAmount = (TextView) view.findViewById(R.id.tv_change_amount);
        ((TextView) view.findViewById(R.id.tv_pay_order_no)).setText(baseData.orderID);
        ((TextView) view.findViewById(R.id.tv_pay_order_amount)).setText(CurrencyUtil.getSymbol() + baseData.amtOrigin);
        ((TextView) view.findViewById(R.id.tv_pay_discount_amount)).setText(CurrencyUtil.getSymbol() + baseData.amtDiscounted);
        tvServiceAmount = (TextView) view.findViewById(R.id.tv_pay_service_amount);
        // The service amount row shows only when hasFee is 1.
        if (baseData.hasFee == 1) {
            rootView.findViewById(R.id.label_pay_service_amount).setVisibility(View.VISIBLE);
            tvServiceAmount.setVisibility(View.VISIBLE);
        } else {
            tvServiceAmount.setVisibility(View.GONE);
            rootView.findViewById(R.id.label_pay_service_amount).setVisibility(View.GONE);
        }

        tvPayAmount = (TextView) view.findViewById(R.id.tv_pay_amount);
        tvPayAmount.setText(CurrencyUtil.getSymbol() + baseData.amtTotalNeedPay.toPlainString());

        tvChangeAmount.setText(CurrencyUtil.getSymbol() + payViewBean.amtNeedChange.toPlainString());
        ((TextView) view.findViewById(R.id.tv_pay_can_discount)).setText(CurrencyUtil.getSymbol() + baseData.amtTotalCanDiscount.toPlainString());
        btnServiceFee = (Button) view.findViewById(R.id.pay_service_fee);
        btnServiceFee.setOnClickListener(functionClickListener);

        refreshAmountView();
    }

    /**
     * Renders one recorded payment per row and stores its PayModel on the cancel container for
     * cancelPayClickListener. Rows with no model or no data are left as they are.
     */
    private void initPayTypeAdapter() {
        payListAdapter = new BaseListAdapter<PayModel>(getHostContext(), payList,
                R.layout.pay_type_selected_item) {

            @Override
            public void convert(TableViewHolder holder, PayModel model, int position) {
                if (model == null || model.data == null) {
                    return;
                }
                holder.setText(R.id.select_pay_amount, CurrencyUtil.getSymbol() + MoneyFormatter.format(model.payAmount));

                if (PayTypes.isCreditAccount(model.data)) {
                    // Credit payments append showNote to the payment name.
                    holder.setText(R.id.select_pay_type, model.data.payName + " " + model.showNote);
                } else {
                    holder.setText(R.id.select_pay_type, model.data.payName);
                }

                if (model.isPayPre()) {
                    holder.setVisibility(R.id.tv_select_pay_pre, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.tv_select_pay_pre, View.INVISIBLE);
                }

                // Reset to visible before branching because a ListView reuses row views, and a
                // cash row's hidden state would otherwise carry over.
                holder.setVisibility(R.id.select_pay_cancel_container, View.VISIBLE);

                // Cash rows hide the cancel area but keep its space; online payments show the
                // online cancel icon instead of the plain one.
                if (PayTypes.isCashPay(model)) {
                    holder.setVisibility(R.id.select_pay_cancel_container, View.INVISIBLE);
                } else if (PayTypes.isOnlinePay(model)) {
                    holder.setVisibility(R.id.select_pay_cancel, View.GONE);
                    holder.setVisibility(R.id.select_pay_online_cancel, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.select_pay_cancel, View.VISIBLE);
                    holder.setVisibility(R.id.select_pay_online_cancel, View.GONE);
                }

                holder.get(R.id.select_pay_cancel_container).setOnClickListener(cancelPayClickListener);
                holder.get(R.id.select_pay_cancel_container).setTag(R.id.id_pay_type, model);
            }
        };
    }

    /**
     * Empty; the fragment's buttons use functionClickListener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Must be called before the view is created. It stores the shared state and appends the
     * initial payments to payList without clearing it; only updatePayView clears and refills the
     * list.
     */
    public void initPayData(PayViewBaseData baseData, PayViewBean viewBean, CashierHelper cashierHelper, boolean needLocalPush, com.raldelor.android.pos.business.pay.view.component.PayStatusCallback payCallback) {
        this.cashierHelper = cashierHelper;
        payStatusCallback = payCallback;
        this.needLocalPush = needLocalPush;

        this.baseData = baseData;
        payViewBean = viewBean;

        if (!ListUtil.isEmpty(viewBean.payListToShow)) {
            payList.addAll(viewBean.payListToShow);
        }
    }

    /**
     * Presets the keyboard to the amount left, so picking a type without typing pays the full
     * remainder. With hasFee 1 the button follows the waiver: when waived it shows the cancel
     * label and a fee of 0; otherwise a positive fee offers waiving, and a zero fee leaves the
     * button visible but disabled. With no fee the button is hidden.
     */
    private void refreshAmountView() {
        amountKeyboard.setAmount(payViewBean.amtLeftToPay);
        tvLeftToPay.setText(CurrencyUtil.getSymbol() + payViewBean.amtLeftToPay);
        tvChangeAmount.setText(CurrencyUtil.getSymbol() + payViewBean.amtNeedChange);
        if (baseData.hasFee == 1) {
            btnServiceFee.setVisibility(View.VISIBLE);
            btnServiceFee.setEnabled(true);
            tvPayAmount.setText(CurrencyUtil.getSymbol() + baseData.amtTotalNeedPay.toPlainString());
            if (payViewBean.freeServiceFee == 1) {
                btnServiceFee.setText(R.string.pay_cancel_free_service);
                tvServiceAmount.setText(CurrencyUtil.getSymbol() + "0");
            } else {
                tvServiceAmount.setText(CurrencyUtil.getSymbol() + baseData.amtService.toPlainString());
                if (baseData.amtService.compareTo(BigDecimal.ZERO) > 0) {
                    btnServiceFee.setText(R.string.pay_free_service);
                } else {
                    btnServiceFee.setEnabled(false);
                }
            }

        } else {
            btnServiceFee.setVisibility(View.GONE);
        }

        if (AppContext.getInstance().isTableMode()) {//牌号模式下 不允许免除服务费
            btnServiceFee.setVisibility(View.GONE);
        }

    }

    /**
     * Checkout goes ahead only when nothing is left to pay. If change is due and isOverPay is
     * non-zero, checkout is refused unless setting 405 allows an overpay; then the cashier must
     * confirm, and the dialog text says the extra is booked as
     * adjustment change. Zero change or isOverPay 0 starts payment directly.
     */
    private void finishPay() {
        if (payViewBean.amtLeftToPay.compareTo(BigDecimal.ZERO) == 0) {
            if (payViewBean.amtNeedChange.compareTo(BigDecimal.ZERO) != 0) {
                if (payViewBean.isOverPay == 0) {
                    startPay();
                } else if (!SettingsHelper.isAllowPayOverflow()) {
                    // 产生溢收不可结账（设置 405）
                    ToastUtil.show("产生溢收，不可结账");
                } else {
                    // Going by the analytics texts, the first listener answers 返回调整账单 and only
                    // records it, while the second answers 继续结账 and starts payment.
                    ConfirmDialog.showChoice(this,
                            "当前支付金额大于账单金额，如继续结账便将多出金额计为“调账找零”。",
                            "继续结账", "返回调整账单",
                            new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Analytics.track("收银界面->溢收找零窗口 点击返回调整账单", baseData.orderID, baseData.tableID, "9006", "");
                                }
                            }, new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Analytics.track("收银界面->溢收找零窗口 点击继续结账 " + baseData.orderID, baseData.orderID, baseData.tableID, "9007", "");
                                    startPay();
                                }
                            });
                }
            } else {
                startPay();
            }
        } else {
            ToastUtil.show("账单尚未支付完成");
        }
    }

    /**
     * Asks the server for the state of the pending third-party payment named by barCode, the
     * number kept in the refresh link's tag. On success the server's thirdPayStatus goes to
     * thirdPayCallback. On failure the status is forced to 2, so the link stays visible with
     * whatever order id came back, possibly null.
     */
    private void refreshOnlinePay(final String barCode) {
        Analytics.track("收银界面->刷新在线支付方式，payNetOtderNo = " + baseData.billNO + "; barCode = " + barCode, baseData.orderID, baseData.tableID, "9003", "");
        final Progress progress = ProgressDialogs.show(this, "查询中");
        SocketClient.request(ThirdPayRequest.class, new SocketDataCallback<PayResultResponse>() {
            @Override
            public void onResponse(SocketResponse<PayResultResponse> response) {
                progress.dismiss();
                if (response.success()) {
                    thirdPayCallback.onPayResult(response.data.thirdPayStatus, response.message, response.data.thirdPayOrderID, response);
                } else {
                    thirdPayCallback.onPayResult(2, response.message, response.data == null ? null : response.data.thirdPayOrderID, response);
                }
            }
        }).refreshStatus(baseData.orderID, barCode);
    }

    /**
     * The waiting dialog shown here is dismissed by payResultCallback, which also decides whether
     * checkout finished.
     */
    private void startPay() {
        ProgressDialogs.showWaiting(this, "正在支付");
        SocketClient.request(ThirdPayRequest.class, payResultCallback).startPay(baseData.orderID);
    }

    /**
     * Returning true consumes the hardware back key, so leaving always goes through the same
     * confirm as the return button.
     */
    @Override
    public boolean onBackIntercept() {
        Analytics.track("收银界面->用户点击硬件返回", baseData.orderID, baseData.tableID, "9001", "");
        showLeaveConfirm();
        return true;
    }

    /**
     * Only the second listener acts, calling cancelAndClose; the first one leaves the cashier on
     * the screen.
     */
    private void showLeaveConfirm() {
        ConfirmDialog.showChoice(PayDinnerFragment.this, "尚未完成结账,确定离开吗?", "离开", "继续结账", new ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }, new ConfirmListener() {
            @Override
            public void onConfirm() {
                cancelAndClose();
            }
        });
    }

    /**
     * Reports status 1 to the host, unlike the 0 sent when payment finishes, then closes.
     */
    protected void cancelAndClose() {
        if (payStatusCallback != null) {
            payStatusCallback.onStatusChanged(1);
        }
        dismissSelf();
    }

    /**
     * Unregisters the payBizProcessor created in onCreateView; it is null if the view was never
     * created. Local push for this device is cancelled only when initPayData asked for it.
     */
    @Override
    public void onDestroy() {
        if (payBizProcessor != null) {
            payBizProcessor.unregister();
        }
        super.onDestroy();
        if (needLocalPush) {
            LocalPushHelper.cancel(AppContext.getInstance().deviceId);
        }
    }
}

/*
 * Shows the shop's payment-account opening status, its fee or failure reason and its bank card,
 * and links out to editing the shop, the card or the opening flow. Every onResume loads the pay
 * status. The result is stored in payStatus, drives updateStatusViews and then starts the fee
 * load; a successful status also starts the bank info load, whose result builds the bankRequest
 * used by the modify button. An EditBankEvent on the EventBus reloads the bank info. Requests are
 * tracked through the base class's addDisposable.
 */
package com.sollavo.widelypaycashier.business.set;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding3.view.RxView;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.openpay.OpenPayActivity;
import com.sollavo.widelypaycashier.business.openpay.RegisterRequestFiller;
import com.sollavo.widelypaycashier.business.openpay.bankinfo.ClearingInfoFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankRegisterInfoData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayFeeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.event.EditBankEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.CallPhoneHelper;

public class ShopMgFragment extends CashierBaseFragment {
    public static final String TAG = ShopMgFragment.class.getSimpleName();
    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_statusString)
    TextView tvStatusString;
    @BindView(R.id.tv_suggest)
    TextView tvSuggest;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_modify)
    TextView tvModify;
    @BindView(R.id.rl_bank_info)
    RelativeLayout rlBankInfo;
    Unbinder unbinder;

    /**
     * Null until the first status load succeeds; the click handler and the fee callback both check
     * for that.
     */
    private PayStatusData payStatus;
    /**
     * Built from the latest bank info response. While it is null, tapping modify does nothing.
     */
    private RegisterMyBankRequest bankRequest;

    public static ShopMgFragment newInstance() {
        return new ShopMgFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_shop_mg, container, false);
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        bindClickListeners();
        // Registration is tied to the view's lifetime and undone in onDestroyView. EventBus
        // rejects a second registration of the same subscriber, so this pairing must be kept.
        EventBus.getDefault().register(this);
    }

    /**
     * 修改银行卡成功（ClearingInfoFragment）：重新加载卡信息
     */
    @Subscribe
    public void onMessageEvent(EditBankEvent event) {
        loadBankInfo();
    }

    private void bindClickListeners() {
        // throttleFirst passes the first click and drops the rest for two seconds; taps at 0 s, 1
        // s and 2.5 s open the screen at 0 s and 2.5 s.
        RxView.clicks(rlBankInfo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onBankInfoClicked);
    }

    /**
     * A third-party failure gives the user a call-support dialog instead of the opening flow. Any
     * other state, including no status loaded yet, opens OpenPayActivity.
     */
    private void onBankInfoClicked(Unit unit) throws Exception {
        if (payStatus != null && payStatus.isThirdFail()) {
            showCallDialog();
            return;
        }
        OpenPayActivity.launch(getBaseActivity());
    }

    private void showCallDialog() {
        // The call is placed only if the user confirms the dialog.
        DialogHelper.showSimpleDialog(this, "拨打客服电话?",
                () -> callService());
    }

    private void callService() {
        CallPhoneHelper.callPhone(getActivity(), "4000000000");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the screen after returning from OpenPayActivity,
        // EditShopActivity or the bank editor.
        loadPayStatus();
    }

    private void initToolbar() {
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setOnLeftClickListener((view) -> onBackClicked(view));
        mwToolbar.setTitle("账户信息");
    }

    private void onBackClicked(View view) {
        getBaseActivity().finish();
    }

    private void updateStatusViews() {
        // Precondition: payStatus is non-null. An unknown status leaves the images and texts
        // unchanged, but the status string and the modify button below are still updated.
        switch (payStatus.getOpenStatus()) {
            case PayStatusData.STATUS_NO:
                ivBg.setImageResource(R.drawable.ncashier_shopmg_bg_unopen);
                ivStatus.setImageResource(R.drawable.ncashier_shopmg_ic_unopen);
                tvStatus.setText("收款账户未开通");
                tvSuggest.setText(
                        "审核开通后可支持支付宝、微信扫码收款"
                );
                break;
            case PayStatusData.STATUS_OPENING:
                ivBg.setImageResource(R.drawable.ncashier_shopmg_bg_opening);
                ivStatus.setImageResource(R.drawable.ncashier_shopmg_ic_opening);
                tvStatus.setText("审核中");
                tvSuggest.setText(
                        "审核开通后可支持支付宝、微信扫码收款"
                );
                break;
            case PayStatusData.STATUS_FAIL:
                ivBg.setImageResource(R.drawable.ncashier_shopmg_bg_open_fail);
                ivStatus.setImageResource(R.drawable.ncashier_shopmg_ic_open_fail);
                tvStatus.setText("审核失败");
                tvSuggest.setText(
                        "请修改后重新提交审核"
                );
                break;
            case PayStatusData.STATUS_SUCCESS:
                ivBg.setImageResource(R.drawable.ncashier_shopmg_bg_open_finish);
                ivStatus.setImageResource(R.drawable.ncashier_shopmg_ic_open_finish);
                tvStatus.setText("收款账户已开通");
                tvSuggest.setText(
                        "支持支付宝、微信扫码收款"
                );
                break;
            default:

        }
        // The server's status text is set first so that the third-fail message below can replace
        // it; reversing the order would hide that message.
        tvStatusString.setText(payStatus.getOpenStatusString());
        // Bank info is fetched only for status 3, and tvModify is shown only for that status.
        if (payStatus.getOpenStatus() == PayStatusData.STATUS_SUCCESS) {
            loadBankInfo();
        }
        if (payStatus.isThirdFail()) {
            tvStatusString.setText("开通失败，请联系客服～");
        }
        //修改按钮是否可见
        tvModify.setVisibility(
                payStatus.getOpenStatus() == PayStatusData.STATUS_SUCCESS
                        ? View.VISIBLE
                        : View.GONE
        );
    }

    private void loadBankInfo() {
        // Shop id comes from BaseDataRepository. A failure only shows a toast, leaving the card
        // row as it was.
        addDisposable(PayRepository.getInstance().myBankRegisterInfo(
                BaseDataRepository.getInstance().getShopId()
        ).subscribe(new Consumer<BaseResponse<BankRegisterInfoData>>() {
            @Override
            public void accept(BaseResponse<BankRegisterInfoData> response) throws Exception {
                onBankInfoLoaded(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.showToast(
                        throwable.getMessage()
                );
            }
        }));
    }

    /**
     * Each load builds a fresh bankRequest, so the modify screen always starts from the latest
     * card data. rl_modify is found through rootView because it is not a bound field.
     */
    private void onBankInfoLoaded(BaseResponse<BankRegisterInfoData> response) throws Exception {
        BankRegisterInfoData bankRegisterInfoData = response.data;
        bankRequest = new RegisterMyBankRequest();
        RegisterRequestFiller.fillBankInfo(bankRegisterInfoData,
                bankRequest);
        rootView.findViewById(R.id.rl_modify).setVisibility(View.VISIBLE);
        // With an account ending in 1234, the format gives the bank name followed by 1234 in the
        // parenthesised tail.
        String last = lastFourDigits(bankRegisterInfoData.getAccount_code());
        tvBank.setText(
                String.format(
                        "%s(尾号%s)",
                        bankRegisterInfoData.getBank_name(),
                        last
                )
        );

    }

    private void loadPayStatus() {
        addDisposable(
                PayRepository
                        .getInstance()
                        .payStatus(BaseDataRepository.getInstance().getShopId())
                        .subscribe(
                                data -> onPayStatusLoaded(data),
                                e -> onPayStatusError(e)
                        )
        );
    }

    /**
     * The status is stored before the fee is requested, because onPayFeeLoaded reads payStatus to
     * decide what to show.
     */
    private void onPayStatusLoaded(PayStatusData status) throws Exception {
        this.payStatus = status;
        updateStatusViews();
        loadPayFee();
    }

    /**
     * A failed status load dismisses progress for both the activity and the fragment and shows the
     * error message. The status views keep whatever they last showed.
     */
    private void onPayStatusError(Throwable e) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ProgressHelper.dismissProgress(this);
        showError(e);
    }

    private void loadPayFee() {
        addDisposable(
                PayRepository
                        .getInstance()
                        .payFee(BaseDataRepository.getInstance().getShopId())
                        .subscribe(new Consumer<BaseResponse<PayFeeData>>() {
                                       @Override
                                       public void accept(BaseResponse<PayFeeData> response) throws Exception {
                                           onPayFeeLoaded(response);
                                       }
                                   },
                                e -> showError(e))
        );
    }

    /**
     * Static because it only shows the throwable's message as a toast.
     */
    private static void showError(Throwable e) throws Exception {
        ToastUtil.showToast(
                e.getMessage()
        );
    }

    /**
     * For a failed review the reason line shows the failure description and ignores the fee.
     * Otherwise it shows the fee from the response after the rate label.
     */
    private void onPayFeeLoaded(BaseResponse<PayFeeData> payFeeData) throws Exception {
        if (payStatus != null && payStatus.getOpenStatus() == PayStatusData.STATUS_FAIL) {
            tvReason.setText(payStatus.getFailDesc());
        } else {
            tvReason.setText("费率" + payFeeData.data.getPayFee());
        }
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it returns the last four
     * characters, so "62220012345678" gives "5678".
     */
    private String lastFourDigits(String account_code) {
        if (TextUtils.isEmpty(account_code)) {
            return "";
        }
        return account_code.substring(account_code.length() - 4, account_code.length());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the EventBus subscriber and then releases the bound views; this is the
        // counterpart of the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * rl_shop_info always opens the shop editor. tv_modify opens ClearingInfoFragment only once
     * bankRequest exists; it is visible only for a successful status, which is also when the bank
     * info is loaded.
     */
    @OnClick({R.id.rl_shop_info, R.id.tv_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_shop_info:
                EditShopActivity.start(obtainContext());
                break;
            case R.id.tv_modify:
                if (bankRequest != null) {
                    FragmentHelper.addFragmentToFragment(this, ClearingInfoFragment.newInstance(bankRequest, 2));
                }
                break;
        }
    }
}

/*
 * Result screen of the bank registration flow, showing either a submitted-for-review state or a
 * failure with its message. When the view is created it refreshes pay status, resets cached shop
 * detail data, reads the result from its arguments and paints the progress bar at its last step.
 * The finish button closes the host activity on success; on failure it dismisses this fragment and
 * posts ModifyRegisterBankEvent so a subscriber can return the user to editing.
 */
package com.sollavo.widelypaycashier.business.openpay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.event.ModifyRegisterBankEvent;

import org.greenrobot.eventbus.EventBus;

public class RegisterBankSuccessFragment extends CashierBaseFragment {

    public static final String TAG = RegisterBankSuccessFragment.class.getSimpleName();
    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.openProgressView)
    OpenProgressView openProgressView;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Defaults to true, so an instance from createInstance shows the success state.
     */
    private boolean success = true; // 是否成功
    private String failMessage;// 失败消息
    private static final String ARG_SUCCESS = "success";
    private static final String ARG_FAIL_MESSAGE = "failMessage";

    /**
     * No arguments are set, so onViewCreated keeps success true and failMessage null.
     */
    public static RegisterBankSuccessFragment createInstance() {
        RegisterBankSuccessFragment fragment = new RegisterBankSuccessFragment();
        return fragment;
    }

    /**
     * The values are held in plain fields and also kept in the fragment arguments.
     */
    public static RegisterBankSuccessFragment createResultInstance(boolean success, String failMessage) {
        RegisterBankSuccessFragment fragment = new RegisterBankSuccessFragment();
        fragment.success = success;
        fragment.failMessage = failMessage;
        Bundle args = new Bundle();
        args.putBoolean(ARG_SUCCESS, success);
        args.putString(ARG_FAIL_MESSAGE, failMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_activity_open_succeed, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both refreshes run on every view creation, including when the fragment's view is
        // rebuilt.
        PayRepository.getInstance().refreshPayStatus();
        BaseDataRepository.getInstance().resetShopDetailData();
        setupToolbar();
        Bundle args = getArguments();
        // Reading back from the arguments restores the result after the system recreates the
        // fragment, since it then rebuilds it with the no-argument constructor and only the
        // arguments survive; without the key the field values are kept.
        if (args != null && args.containsKey(ARG_SUCCESS)) {
            success = args.getBoolean(ARG_SUCCESS, true);
            failMessage = args.getString(ARG_FAIL_MESSAGE);
        }
        updateStatusView();
    }

    private void updateStatusView() {
        // Step 3 selects all three steps and both connecting lines.
        openProgressView.setInfo(3);
        Drawable drawable;
        if (success) {
            tvStatus.setText("资料已提交，请等待审核...");
            drawable = ContextCompat.getDrawable(obtainContext(), R.drawable.ncashier_ic_paysuccess);
        } else {
            tvStatus.setText("校验失败!");
            // This text view is looked up directly from rootView rather than bound; a null
            // failMessage leaves it empty.
            TextView tv_fail_detail = rootView.findViewById(R.id.tv_fail_detail);
            tv_fail_detail.setText(failMessage);
            tvFinish.setText("去修改");
            drawable = ContextCompat.getDrawable(obtainContext(), R.drawable.cashier_ic_fail);
        }
        // The icon is drawn above the status text at its intrinsic size.
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    private void setupToolbar() {
        mwToolbar.setTitle("开通收款账号");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The generated binding throws if unbind runs a second time.
        unbinder.unbind();
    }

    @Override
    public boolean onBackIntercept() {
        return true;
    }

    @OnClick(R.id.tv_finish)
    public void onViewClicked() {
        // On success the whole host activity closes; on failure only this fragment is removed, and
        // the event is posted after that.
        if (success) {
            getBaseActivity().finish();
        } else {
            dismissSelf(); // 关闭当前界面
            EventBus.getDefault().post(new ModifyRegisterBankEvent());
        }
    }
}

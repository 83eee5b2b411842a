/*
 * Shown after a shop is registered and offers two choices, finishing or opening payments, both of
 * which run the same two network calls before leaving. submitShop fetches the managed shop for the
 * stored mobile number, then uses the shop ID from that reply to fetch the user's role. Only when
 * both calls succeed does it start HomeActivity and finish the host activity. A failure in either
 * call dismisses the progress dialog and shows the error message. The subscription is kept so
 * onDestroyView can dispose of it along with the view bindings.
 */
package com.sollavo.widelypaycashier.business.buildshop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.home.HomeActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopData;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Function;

public class BuildShopSuccessFragment extends CashierBaseFragment {

    public static final String TAG = "BuildShopSuccessFragment";

    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;

    /**
     * Set directly on the instance by newInstance rather than through fragment arguments.
     */
    private RegisterShopData registerData;

    /**
     * Holds the running submit chain. onDestroyView disposes of it and sets it to null.
     */
    private Disposable submitDisposable;

    public static BuildShopSuccessFragment newInstance(RegisterShopData shopData) {
        BuildShopSuccessFragment successFragment = new BuildShopSuccessFragment();
        successFragment.registerData = shopData;
        return successFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_build_succeed, container, false);
        // The Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initData();
    }

    private void initToolbar() {
        mwToolbar.setTitle("建店成功");
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first stops a late reply from calling into a view that is going away.
        if (submitDisposable != null) {
            submitDisposable.dispose();
            submitDisposable = null;
        }
        unbinder.unbind();
    }


    @OnClick({R.id.tv_finish, R.id.tv_open_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_finish:
                // Both buttons run the same submission. The flag only chooses how HomeActivity is
                // started in onSubmitSuccess.
                submitShop(false);
                break;
            case R.id.tv_open_pay:
                submitShop(true);
                break;
        }
    }

    private void submitShop(final boolean isOpenPay) {
        // The progress dialog stays up until one of the two handlers dismisses it.
        ProgressHelper.showProgress(getBaseActivity());
        final String mobile = BaseDataRepository.getInstance().getMobile();
        submitDisposable = UserRepository.getInstance().manageShop(mobile)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fetchUserRole((BaseResponse) o);
                    }

                    public ObservableSource<?> fetchUserRole(BaseResponse<ManageShopData> baseResponse) throws Exception {
                        // If the reply's data is null, the exception raised here travels down the
                        // chain to onSubmitError.
                        return UserRepository.getInstance().userRole(mobile, baseResponse.data.getShopID());
                    }

                })
                .subscribe(o -> onSubmitSuccess(isOpenPay, o),
                        throwable -> onSubmitError((Throwable) throwable));
    }

    private void onSubmitSuccess(final boolean isOpenPay, Object o) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        if (isOpenPay) {
            // The open-pay choice passes 11 to startWithShunt.
            HomeActivity.startWithShunt(obtainContext(), 11);
        } else {
            HomeActivity.start(obtainContext());
        }
        // Finishes the host activity, which closes BuildShopActivity together with this fragment.
        getBaseActivity().finish();
    }

    private void onSubmitError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        // The toast shows the throwable's message unchanged.
        ToastUtil.showToast(throwable.getMessage());
    }

    private void initData() {
    }

    @Override
    public boolean onBackIntercept() {
        return true;
    }

}

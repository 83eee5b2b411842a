/*
 * Screen for the self-printed code option, holding an add button bound by ButterKnife. The host
 * supplies the name input, and tapping add reads its text and shows a toast asking for a name when
 * it is empty. The unbinder created in onCreateView is released in onDestroyView.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;

public class SelfPrintFragment extends CashierBaseFragment {
    public static final String TAG = "SelfPrintFragment";
    /**
     * Supplies the code name typed in the host activity.
     */
    private AddPayCodeActivity.EditInfoProvider codeNameInput;

    /**
     * The host gives the name input, as it does for OfficialCodeFragment; onViewClicked reads it
     * unguarded, so it must be set before the add button is tapped.
     */
    public void setEditInfoProvider(AddPayCodeActivity.EditInfoProvider codeNameInput) {
        this.codeNameInput = codeNameInput;
    }
    /**
     * Kept from onCreateView for onDestroyView, where unbinding removes the click listener on the
     * add button.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_self_print, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone at this point, so unbinding stops the debounced listener from calling
        // into this fragment; a second unbind on the same binding throws.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        validateName(codeNameInput.getInputText());
    }

    private void validateName(String name) {
        // TextUtils.isEmpty treats null the same as an empty string, so both get the toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入收款码名称");
            return;
        }
    }
}

/*
 * Shows a hint page about the merchant's customer service phone number. Both the toolbar back
 * arrow and the tv_know button close the page through dismissSelf. ButterKnife binds the toolbar
 * and the button click in onCreateView, the toolbar is configured in onViewCreated after binding,
 * and the binding is released in onDestroyView.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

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

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;

/**
 * 商家客服电话提示页面
 */
public class HintShopPhoneFragment extends CashierBaseFragment {

    public static final String TAG = "HintShopPhoneFragment";
    /**
     * Holds the binding from onCreateView so onDestroyView can release it; it is null until the
     * view has been created.
     */
    Unbinder unbinder;
    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;

    public static HintShopPhoneFragment newInstance() {

        return new HintShopPhoneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ncashier_fragment_hint_shopphone, container, false);
        // Binding happens before the view is returned, so mwToolbar is already set when
        // onViewCreated calls setupToolbar.
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        initData();
    }

    private void setupToolbar() {
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        // Captured in a final local so the anonymous listener can reach the private onLeftClicked.
        final HintShopPhoneFragment fragment = this;
        mwToolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onLeftClicked(view);
            }
        });
        mwToolbar.setTitle("商家客服电话");
    }

    private void initData() {

    }

    private void onLeftClicked(View view) {
        dismissSelf();
    }

    @Override
    public void onDestroyView() {
        // mwToolbar is null after unbind, so nothing may touch it once this method has run.
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * ButterKnife wires this to the tv_know view; it has the same effect as the back arrow.
     */
    @OnClick(R.id.tv_know)
    public void onViewClicked() {
        dismissSelf();
    }
}

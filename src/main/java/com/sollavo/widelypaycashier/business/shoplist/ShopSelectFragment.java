/*
 * The shop picker shown after login. The toolbar offers logout, the back arrow leads to the login
 * screen, and a button opens shop creation. It embeds a ShopInnerListFragment in the shop
 * container and passes each debounced search text from ShopSearchView to it as the keyword. After
 * recreation the child list is found by its tag and reused rather than added again.
 */
package com.sollavo.widelypaycashier.business.shoplist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AppEvent;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopActivity;
import com.sollavo.widelypaycashier.business.login.LoginActivity;

import unnamed.SafeClickListener;

/**
 * 登录后的门店选择
 */
public class ShopSelectFragment extends CashierBaseFragment {
    public static final String TAG = ShopSelectFragment.class.getSimpleName();
    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.view_shop_search)
    ShopSearchView viewShopSearch;
    @BindView(R.id.btn_build_shop)
    Button btnBuildShop;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the three
     * bound views.
     */
    Unbinder unbinder;
    protected ShopInnerListFragment shopListFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_shop_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mwToolbar.setTitle("选择门店");
        mwToolbar.setRightText("退出登录");
        // Logout is posted as an app-wide event through AppEvent rather than handled in this
        // fragment.
        mwToolbar.setOnRightClickListener(ShopSelectFragment::onLogoutClick);
        mwToolbar.setOnLeftClickListener(v -> onBackClick(v));
        // After recreation the child fragment manager has already restored the list under its tag;
        // reusing it keeps a second copy from being added.
        if (savedInstanceState != null) {
            shopListFragment = (ShopInnerListFragment) getChildFragmentManager().findFragmentByTag(ShopInnerListFragment.TAG);
        }
        if (shopListFragment == null) {
            shopListFragment = new ShopInnerListFragment();
        }
        viewShopSearch.setOnTextChangeEvent(this::onTextChanged);
        if (!shopListFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.rv_shop_container, shopListFragment, ShopInnerListFragment.TAG).commit();
        }
        btnBuildShop.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startBuildShop();
            }
        });
    }

    private static void onLogoutClick(View view) {
        AppEvent.postLogout();
    }

    private void onBackClick(View view) {
        onBackIntercept();
    }

    private void onTextChanged(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
        // A null editable becomes "", which setKeyword treats as no filter and the adapter as no
        // highlight.
        String search = textViewAfterTextChangeEvent.getEditable() == null ? "" : textViewAfterTextChangeEvent.getEditable().toString();
        shopListFragment.setKeyword(search);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onBackIntercept() {
        LoginActivity.start(getContext());
        return true;
    }

    public void startBuildShop() {
        BuildShopActivity.start(getContext());
    }
}

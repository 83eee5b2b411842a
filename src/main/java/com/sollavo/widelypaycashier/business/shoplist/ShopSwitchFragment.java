/*
 * The in-app shop switch screen. A header shows the shop now in use, a searchable
 * ShopInnerListFragment below it lists shops to switch to, and a button starts shop creation. The
 * header takes the shop from BaseDataRepository's shop detail and the role from the stored user
 * role data. If that load fails, the header stays as inflated. Search text from ShopSearchView
 * becomes the child list's keyword, the child is reused by tag after recreation, and back finishes
 * the hosting activity.
 */
package com.sollavo.widelypaycashier.business.shoplist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.tools.DensityUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

import unnamed.SafeClickListener;
import unnamed.StaffUtils;

/**
 * 应用内的门店切换
 */
public class ShopSwitchFragment extends CashierBaseFragment {
    public static final String TAG = ShopSwitchFragment.class.getSimpleName();
    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.cl_current)
    ConstraintLayout clCurrentShop;
    @BindView(R.id.view_shop_search)
    ShopSearchView viewShopSearch;
    @BindView(R.id.btn_build_shop)
    Button btnBuildShop;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, where the four bound
     * views are nulled.
     */
    Unbinder unbinder;
    protected ShopInnerListFragment shopListFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_shop_swtich, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setTitle("切换门店");
        mwToolbar.setOnLeftClickListener(this::onBackClick);

        // These ids (tv_shop_name, tv_role, iv_shop) are the same ones the list rows bind.
        // Searching only inside clCurrentShop picks the header's own views.
        TextView shopName = clCurrentShop.findViewById(R.id.tv_shop_name);
        TextView role = clCurrentShop.findViewById(R.id.tv_role);
        ImageView shopLogo = clCurrentShop.findViewById(R.id.iv_shop);
        // Fills the header once the current shop detail arrives.
        BaseDataRepository.getInstance()
                .getShopDetailData()
                .subscribe(shop -> showCurrentShop(shopName, role, shopLogo, shop), ShopSwitchFragment::ignoreError);

        // Reuses the list restored under its tag after recreation, so a second copy is not added.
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

    /**
     * Swallows the error, so a failed load leaves the header with its inflated defaults.
     */
    private static void ignoreError(Throwable throwable) throws Exception {

    }

    private void onBackClick(View view) {
        // Closes the hosting activity, and this screen with it.
        this.getActivity().finish();
    }

    /**
     * Name and logo come from the shop detail, but the role comes from the user's stored role
     * data, not from the shop. The logo gets 4 dp rounded corners, with the staff head drawable
     * shown while it loads.
     */
    private void showCurrentShop(TextView textView, TextView role, ImageView shopLogo, ShopDetailData data) throws Exception {
        textView.setText(data.getShopName());
        // 角色
        role.setText("角色: " + StaffUtils.getRoleName(BaseDataRepository.getInstance().getUserRoleData().getRoleId()));
        Glide.with(getContext())
                .load(data.getLogo())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(getContext(), 4)))
                        .placeholder(StaffUtils.getHeadDrawable(getContext())))
                .into(shopLogo);
    }

    private void onTextChanged(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
        // A null editable becomes "", meaning no filter and no highlight.
        String search = textViewAfterTextChangeEvent.getEditable() == null ? "" : textViewAfterTextChangeEvent.getEditable().toString();
        shopListFragment.setKeyword(search);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void startBuildShop() {
        // Unlike the select screen, shop creation here starts through startForResBrand with true.
        BuildShopActivity.startForResBrand(getContext(), true);
    }
}

/*
 * Shows the "me" tab: the shop's name, masked phone and logo, and three entry rows whose icons and
 * targets come from AirMeinfoViewModel. It also offers about, notice and logout actions.
 * onViewCreated starts the load, then observes with the view's lifecycle owner, so the observers
 * end with the view, just as the bindings are cleared in onDestroyView. A tap on an entry row
 * opens that entry's note in HybridActivity once it has loaded, and logout posts an EventBus event
 * after a confirmation dialog.
 */
package com.sollavo.widelypaycashier.business.mwair;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AppEvent;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.base.GlideRequestFactory;
import com.sollavo.widelypaycashier.business.hybrid.HybridActivity;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerInfo;
import com.sollavo.widelypaycashier.business.mwair.viewmodel.AirMeinfoViewModel;
import com.sollavo.widelypaycashier.business.set.SetTemplateActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonUtils;

public class AirMeInfoFragment extends CashierBaseFragment {

    public static final String TAG = AirMeInfoFragment.class.getSimpleName();

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_shop_phone)
    TextView tvShopPhone;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_shop_detail)
    ImageView ivShopDetail;
    @BindView(R.id.iv_pay_account)
    ImageView ivPayAccount;
    @BindView(R.id.iv_pay_device)
    ImageView ivPayDevice;
    @BindView(R.id.rl_shop_detail)
    ConstraintLayout rlShopDetail;
    @BindView(R.id.rl_pay_account)
    ConstraintLayout rlPayAccount;
    @BindView(R.id.rl_cashier)
    ConstraintLayout rlCashier;
    @BindView(R.id.ll_shop_name)
    LinearLayout llShopName;
    @BindView(R.id.tv_open_status)
    TextView tvOpenStatus;
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_notice)
    RelativeLayout rlNotice;
    @BindView(R.id.rl_debug)
    RelativeLayout rlDebug;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    Unbinder unbinder;
    AirMeinfoViewModel viewModel;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;

    @BindView(R.id.tv_role)
    TextView tvRole;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_air_meinfo, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The role label is always the fixed text "老板" (boss); nothing in this fragment changes
        // it.
        tvRole.setText("老板");

        viewModel = ViewModelProviders.of(this).get(AirMeinfoViewModel.class);
        // Loading starts before the observers attach. LiveData hands its latest value to an
        // observer when that observer becomes active, so a result set before this point is not
        // lost.
        viewModel.loadInfo();

        viewModel.shopDetail.observe(getViewLifecycleOwner(), s -> showShopInfo(s));
        viewModel.loading.observe(getViewLifecycleOwner(), aBoolean -> showLoading(aBoolean));
        // The values are ignored; registering the observer only gives infoStream an active
        // observer while the view is started.
        viewModel.infoStream.observe(getViewLifecycleOwner(), o -> noop(o));

        viewModel.shopDetailEntry.observe(getViewLifecycleOwner(), serverInfo ->
                loadShopImage(serverInfo)
        );
        viewModel.receiptAccount.observe(getViewLifecycleOwner(),serverInfo->loadAccountImage(serverInfo));
        viewModel.cashierEntry.observe(getViewLifecycleOwner(),serverInfo->loadPosImage(serverInfo));
    }

    private void showShopInfo(ShopDetailData data) {
        tvShopName.setText(data.getShopName());
        // The phone number comes from BaseDataRepository rather than from the shop data, and it is
        // masked before display.
        tvShopPhone.setText(CommonUtils.maskPhone(BaseDataRepository.getInstance().getMobile()));
        // The same head drawable is used as placeholder and as error image, so a missing or
        // failing logo shows the default head.
        GlideRequestFactory.withContext(getContext()).load(data.getLogo())
                .placeholder(R.drawable.ncashier_meinfo_ic_head)
                .error(R.drawable.ncashier_meinfo_ic_head)
                .into(ivHead);
    }

    private void showLoading(Boolean bool) {
        if (bool) {
            ProgressHelper.showProgress(this);
        } else {
            ProgressHelper.dismissProgress(this);
        }
    }

    private void loadShopImage(AirServerInfo server) {
        // The entry's server code is the image source, and the shop icon remains when loading it
        // fails.
        GlideRequestFactory.withContext(getContext()).load(server.getServerCode())
                .placeholder(R.drawable.ncashir_icon_air_me_shop)
                .error(R.drawable.ncashir_icon_air_me_shop)
                .into(ivShopDetail);
    }

    private void loadAccountImage(AirServerInfo server) {
        GlideRequestFactory.withContext(getContext()).load(server.getServerCode())
                .placeholder(R.drawable.ncashier_icon_air_me_account)
                .error(R.drawable.ncashier_icon_air_me_account)
                .into(ivPayAccount);
    }

    private void loadPosImage(AirServerInfo server) {
        GlideRequestFactory.withContext(getContext()).load(server.getServerCode())
                .placeholder(R.drawable.ncashier_icon_air_me_pos)
                .error(R.drawable.ncashier_icon_air_me_pos)
                .into(ivPayDevice);
    }


    private static void noop(Object o) {

    }

    /**
     * Clicks from every listed view come here. Those whose id has no case in the switch do
     * nothing.
     */
    @OnClick({2131296607, 2131296619, 2131297162, 2131296707, 2131296864, 2131296857, 2131296846, 2131296848,
            2131296853, 2131296839, 2131297092})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_shop_detail:
                // Null until the view model has delivered the entry, so a tap before that is
                // ignored.
                if (viewModel.shopDetailEntry.getValue() != null) {
                    HybridActivity.open(getContext(), viewModel.shopDetailEntry.getValue().getNote());
                }
                break;
            case R.id.rl_pay_account:
                if (viewModel.receiptAccount.getValue() != null) {
                    HybridActivity.open(getContext(),viewModel.receiptAccount.getValue().getNote());
                }
                break;
            case R.id.rl_cashier:
                if (viewModel.cashierEntry.getValue() != null) {
                    HybridActivity.open(getContext(),viewModel.cashierEntry.getValue().getNote());
                }
                break;
            case R.id.rl_about:
                // The same activity serves the about row with 0 and the notice row with 1.
                SetTemplateActivity.start(getContext(), 0);
                break;
            case R.id.rl_notice:
                SetTemplateActivity.start(getContext(), 1);
                break;
            case R.id.tv_logout:
                // 同关于我们页：确认后退出登录
                DialogHelper.showSimpleDialog(this, "确认退出？", () -> EventBus.getDefault().post(new AppEvent.LoginOutEvent(obtainContext())));
                break;
        }
    }
}

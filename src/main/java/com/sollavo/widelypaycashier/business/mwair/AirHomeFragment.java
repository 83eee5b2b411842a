/*
 * Shows the home tab: today's and month amounts, order stats, the shop name and a grid of service
 * entries, all fed by AirHomeViewModel. onViewCreated builds the grid, gets the view model and
 * starts it, then wires each LiveData to a small setter that writes one view. Pull-to-refresh
 * calls loadData, and the refreshing stream ends the pull animation. A tap on the "全部" (all) entry
 * pushes AirMoreServerFragment into the activity's container with a back stack entry; a tap on any
 * other entry opens that entry's note in a hybrid page.
 */
package com.sollavo.widelypaycashier.business.mwair;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.hybrid.HybridActivity;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerEntity;
import com.sollavo.widelypaycashier.business.mwair.viewmodel.AirHomeViewModel;
import com.sollavo.widelypaycashier.business.shoplist.ShopListActivity;
import com.sollavo.widelypaycashier.source.av2.air.AirShopOrderBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;


public class AirHomeFragment extends CashierBaseFragment {

    public static final String TAG = AirHomeFragment.class.getSimpleName();
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    ConstraintLayout toolbar;
    @BindView(R.id.tv_today_amount)
    TextView tvTodayAmount;
    @BindView(R.id.tv_yesterday_cmp)
    TextView tvYesterdayCmp;
    @BindView(R.id.tv_yesterday_cmp_data)
    TextView tvYesterdayCmpData;
    @BindView(R.id.iv_trend)
    ImageView ivTrend;
    @BindView(R.id.tv_order_num_x)
    TextView tvOrderNumX;
    @BindView(R.id.tv_order_av_amount_x)
    TextView tvOrderAvAmountX;
    @BindView(R.id.tv_month_amount_x)
    TextView tvMonthAmountX;
    @BindView(R.id.tv_switch_shop)
    TextView tvSwitchShop;
    @BindView(R.id.gl_1)
    Guideline gl1;
    @BindView(R.id.gl_2)
    Guideline gl2;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_av_amount)
    TextView tvOrderAvAmount;
    @BindView(R.id.tv_month_amount)
    TextView tvMonthAmount;
    @BindView(R.id.cl_amount)
    ConstraintLayout clAmount;

    @BindView(R.id.rl_server)
    RecyclerView rlServer;
    @BindView(R.id.iv_go)
    ImageView ivGo;

    protected AirHomeViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_air_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid and its adapter are built before the serverList observer is registered, so
        // showServers always has an adapter to fill.
        initServerList(view);
        tvSwitchShop.setOnClickListener(v -> onSwitchShopClick(v));
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(AirHomeViewModel.class);
        viewModel.observeHomeList();
        swipeLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        // The observer ignores every value; registering it only gives homeList an active observer
        // while the fragment is started.
        viewModel.homeList.observe(this, o -> noop(o));
        viewModel.loading.observe(this, o -> showLoading(o));
        viewModel.serverList.observe(this, list -> showServers(list));
        // Goes by the code: startDate values fill the month amount, and endDate values fill
        // today's amount.
        viewModel.startDate.observe(this, s -> setMonthAmount(s));
        viewModel.endDate.observe(this, s -> setTodayAmount(s));
        viewModel.shopOrder.observe(this, airShopOrderBean -> setOrderStats(airShopOrderBean));
        viewModel.shopName.observe(this, s -> setShopName(s));
        viewModel.refreshing.observe(this, aBoolean -> finishRefresh(aBoolean));
    }

    private void onSwitchShopClick(View view) {
        ShopListActivity.startSwitch(getContext(), true);
    }

    /**
     * The layout argument is unused. The reload goes through the view model, and its end comes
     * back through the refreshing stream.
     */
    private void onRefresh(RefreshLayout layout) {
        viewModel.loadData();
    }


    /**
     * Bound by ButterKnife with the other views, even though it is declared down here. It must be
     * bound before onViewCreated sets its refresh listener.
     */
    @BindView(R.id.swipe_layout)
    SmartRefreshLayout swipeLayout;


    private void showLoading(Boolean bool) {
        if (bool) {
            ProgressHelper.showProgress(this);
        } else {
            ProgressHelper.dismissProgress(this);
        }
    }

    private void showServers(List list) {
        serverAdapter.setNewData(list);
    }


    private void setMonthAmount(String amount) {
        tvMonthAmountX.setText(amount);
    }

    private void setTodayAmount(String amount) {
        tvTodayAmount.setText(amount);
    }

    private void setOrderStats(AirShopOrderBean orderBean) {
        // billSum is turned into text by concatenating it with an empty string, and billAmtAvg is
        // shown through its own toString.
        tvOrderNumX.setText(orderBean.billSum + "");
        tvOrderAvAmountX.setText(orderBean.billAmtAvg.toString());
    }

    private void setShopName(String shopName) {
        tvSwitchShop.setText(shopName);
    }

    /**
     * Only a false value ends the pull animation; true leaves it running.
     */
    private void finishRefresh(Boolean bool) {
        if (!bool) {
            swipeLayout.finishRefresh();
        }
    }

    protected AirServerAdapter serverAdapter;

    /**
     * Four entries per row. The adapter starts with an empty list and gets its data later through
     * setNewData; the view looked up here is the same rl_server view that is bound to rlServer.
     */
    private void initServerList(View view) {
        RecyclerView serverList = view.findViewById(R.id.rl_server);
        serverList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        serverAdapter = new AirServerAdapter(new ArrayList());
        serverList.setAdapter(serverAdapter);
        serverAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, itemView, position) -> {
            onServerItemClick(adapter, itemView, position);
        });
        view.findViewById(R.id.iv_go).setOnClickListener(v -> onGoClick(v));
    }

    private void onServerItemClick(BaseQuickAdapter adapter, View view, int position) {
        AirServerEntity entity = (AirServerEntity) adapter.getItem(position);
        // Header entries do nothing when tapped; only non-header entries reach entity.t below.
        if (entity.isHeader) {
            return;
        }
        if (TextUtils.equals("全部", entity.t.getName())) {
            //打开全部应用
            Fragment fragment = getFragmentManager().findFragmentByTag(AirMoreServerFragment.TAG);
            if (fragment == null) {
                fragment = new AirMoreServerFragment();
            }
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                transaction.add(R.id.air_container, fragment, AirMoreServerFragment.TAG);
            } else {
                transaction.show(fragment);
            }
            // Hides every fragment that is visible now, this home fragment included, so only the
            // more-services page shows.
            List<Fragment> fragments = getFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment temp : fragments) {
                    if (!temp.isHidden()) {
                        transaction.hide(temp);
                    }
                }
            }
            // The back stack entry lets the activity's onBackPressed pop this transaction, which
            // removes or hides the page and shows the fragments hidden here again.
            transaction.addToBackStack(AirMoreServerFragment.TAG).commit();
            return;
        }


        HybridActivity.open(getContext(), entity.t.getNote());
    }

    private void onGoClick(View view) {
        // Opens whatever the view model's title LiveData holds at the moment of the tap, passing
        // false as the extra argument.
        HybridActivity.open(getContext(), viewModel.title.getValue(), false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * A shared do-nothing target for observers whose values are not used.
     */
    private static void noop(Object o) {

    }
}

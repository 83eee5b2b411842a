/*
 * Shows the shop's cashiers in a single-page list, fetched by the shop id and mobile from
 * BaseDataRepository. Tapping a row opens EditCashierFragment for that row's bean. Tapping its
 * delete text asks for confirmation, then sends an editEmployee request with 2 as the last
 * argument. A successful delete reloads page 1, and so does any CashierUpdateEvent received while
 * the fragment is started. Subscriptions are collected in disposables and cleared in onDestroy.
 */
package com.sollavo.widelypaycashier.business.set.cashier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AbListFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.CashierBean;
import com.sollavo.widelypaycashier.source.av2.user.model.CashierListData;
import com.sollavo.widelypaycashier.source.event.CashierUpdateEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CashierListFragment extends AbListFragment {
    public static final String TAG5 = "CashierListFragment";
    @Override
    public int getFirstPage() {
        // Pages start at 1, and loadPage(1) is also how deletes and update events refresh the
        // list.
        return 1;
    }

    public static CashierListFragment newInstance() {
        CashierListFragment mCashierListFragment = new CashierListFragment();
        return mCashierListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ncashier_fragment_cashier_list, container, false);
        return rootView;
    }

    @Override
    protected void onAfterInit() {
        // The cast fixes the listener type for the lambda. Child clicks come only from views
        // registered with addOnClickListener in convert.
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CashierBean bean = (CashierBean) adapter.getData().get(position);
        // tv_delete is the only child view given a listener, but the id check still keeps any
        // other child click from deleting.
        if (view.getId() == R.id.tv_delete) {
            // The delete runs only from the dialog's confirm callback, and bean is captured now,
            // so the callback acts on this row's bean.
            DialogHelper.showSimpleDialog(getBaseActivity(), "确认删除该员工？", () -> deleteCashier(bean));
        }
    }

    private void deleteCashier(CashierBean bean) {
        requestDelete(bean);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so update events posted while this fragment is
        // stopped are not delivered and do not reload the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FragmentHelper.addFragmentToFragment(this, EditCashierFragment.newInstance((CashierBean) adapter.getData().get(position)));
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new CashierAdapter(R.layout.ncashier_item_cashier, new ArrayList<>());
    }

    public class CashierAdapter extends BaseQuickAdapter<CashierBean, BaseViewHolder> {

        public CashierAdapter(int layoutResId, @Nullable List<CashierBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CashierBean item) {
            helper.setText(R.id.tv_name, item.getEmployeeName());
            helper.setText(R.id.tv_phone, item.getMobile());
            // Registers tv_delete so its taps reach the item-child listener set in onAfterInit
            // rather than the row's item click.
            helper.addOnClickListener(R.id.tv_delete);
        }
    }

    @Override
    public void loadPage(final int page) {
        // The page argument is never sent. Each load requests the full list, and page is only
        // passed on to onDataLoaded.
        autoLoadEnabled = false;
        String mobile = BaseDataRepository.getInstance().getMobile();
        int shopId = BaseDataRepository.getInstance().getShopId();
        Disposable disposable = UserRepository.getInstance().employeeList(shopId, mobile).subscribe(response -> onListLoaded(page, response), throwable -> onListError(throwable));
        disposables.add(disposable);
    }

    private void onListLoaded(int page, BaseResponse<CashierListData> baseResponse) throws Exception {
        // A null or empty list is passed on as a new empty ArrayList, so onDataLoaded gets a list
        // in both cases.
        if (baseResponse.data.getDataList() == null || baseResponse.data.getDataList().size() == 0) {
            onDataLoaded(page, new ArrayList());
        }else {
            onDataLoaded(page, baseResponse.data.getDataList());
        }

    }

    private static void onListError(Throwable e) throws Exception {
        ToastUtil.showToast(e.getMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    private void requestDelete(CashierBean bean) {
        ProgressHelper.showProgress(this.getBaseActivity());
        // Deletion goes through editEmployee with the row's own id, shop id, name and mobile and 2
        // as the last argument. EditCashierFragment uses the same call with 0.
        Disposable disposable = UserRepository.getInstance().editEmployee(bean.getId(),
                bean.getShopId(), bean.getEmployeeName(), bean.getMobile(), 2)
                .subscribe(baseResponse -> onDeleteSuccess(baseResponse), throwable -> onDeleteError(throwable));

        disposables.add(disposable);
    }

    private void onDeleteSuccess(BaseResponse baseResponse) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast("删除成功！");
        // Reloads from page 1 so the removed cashier drops out of the list.
        loadPage(1);
    }

    private void onDeleteError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast(throwable.getMessage());
    }

    @Subscribe
    public void onMessageEvent(CashierUpdateEvent updateEvent) {
        loadPage(1);
    }


}

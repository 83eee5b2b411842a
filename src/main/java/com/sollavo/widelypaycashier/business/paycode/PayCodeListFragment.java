/*
 * Lists the shop's payment codes. On view creation it registers on the EventBus, builds a
 * RecyclerView with a footer, and loads the list: shop details come first, and their shop id is
 * used to request the codes. The result feeds four steps: posting the count as a PayCodeFullEvent
 * for the host activity, updating the footer's remaining-slots text, possibly showing a first-time
 * explanation dialog, and replacing the adapter data. An UpdateCodeListEvent triggers the same
 * reload. Tapping the footer's shop row fetches shop details again to get a web URL and opens it,
 * with a progress dialog over the wait.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.StatusViewLayout;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.app.AppsRepository;
import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.source.av2.code.CodeRepository;
import com.sollavo.widelypaycashier.source.av2.code.model.QrListBean;
import com.sollavo.widelypaycashier.source.av2.code.model.QrListData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.event.PayCodeFullEvent;
import com.sollavo.widelypaycashier.source.event.UpdateCodeListEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Function;
import unnamed.DialogLauncher;
import unnamed.PrefHelper;

public class PayCodeListFragment extends CashierBaseFragment {
    public static final String TAG = "PayCodeListFragment";
    private RecyclerView recyclerView;
    private PayCodeAdapter adapter;
    private StatusViewLayout statusView;
    /**
     * Kept so each load can change the footer text and hide or show the shop row without inflating
     * it again.
     */
    private View footerView;

    public static PayCodeListFragment newInstance() {
        return new PayCodeListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ncashier_fragment_paycode_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews(view);
        loadPayCodes();
    }

    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        statusView = view.findViewById(R.id.status_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; rows arrive only through showCodeList.
        adapter = new PayCodeAdapter(R.layout.ncashier_item_paycode, new ArrayList<QrListBean>());
        recyclerView.setAdapter(adapter);
        addFooter();

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClicked(adapter, view, position);
            }
        });
    }

    private void addFooter() {
        // Inflated with a null parent because the adapter attaches it as a footer.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.ncashier_layout_paycode_footer, null);
        adapter.addFooterView(footerView);

        footerView.findViewById(R.id.rl_shop).setOnClickListener(this::onShopClicked);
    }

    private void onShopClicked(View view) {
        openWebUrl();
    }

    private void updateFooterText(int codeCount) {
        String text;
        // Limit of five: with 2 codes the text says up to 3 more can be added and the shop row
        // stays visible; at 5 or more the limit-reached text shows and the row is hidden, so 5 -
        // codeCount is never negative in the text.
        if (codeCount >= 5) {
            text = "可添加的收款码已达到上限";
            footerView.findViewById(R.id.rl_shop).setVisibility(View.GONE);
        } else {
            footerView.findViewById(R.id.rl_shop).setVisibility(View.VISIBLE);
            text = String.format("您还可以最多添加%s个收款码。", 5 - codeCount);
        }
        TextView textView = footerView.findViewById(R.id.tv_text);
        textView.setText(text);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showExplainIfNeeded(List<QrListBean> list) {
        // The dialog appears only when the stored flag equals -1 and the list is empty. The flag
        // is then set to 1 whatever happened, so a shop whose first load already has codes never
        // sees the dialog later.
        if (PrefHelper.getDefault().getInt("key_paycode_explain") == -1 && list.size() < 1) {
            AddCodeExplainFragment fragment = AddCodeExplainFragment.newInstance();
            fragment.show(getFragmentManager(), AddCodeExplainFragment.TAG);
        }

        PrefHelper.getDefault().putInt("key_paycode_explain", 1);
    }

    protected void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter data, and is passed to getCodeName just as the adapter does
        // when labelling the row, so the detail page gets the same name as the list.
        QrListBean qrListBean = (QrListBean) adapter.getData().get(position);
        FragmentHelper.addFragmentToFragment(this, CodeDetailFragment.newInstance(qrListBean, qrListBean.getCodeName(position)));
    }

    public void loadPayCodes() {
        // Shop details first, then the code list for that shop's id; an error from either step
        // goes to onCodeListError.
        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fetchQrList((ShopDetailData) o);
                    }

                    public ObservableSource<BaseResponse<QrListData>> fetchQrList(ShopDetailData shopDetailData) throws Exception {
                        return CodeRepository.getInstance().qrList(shopDetailData.getShopId());
                    }
                })
                .subscribe(response -> onCodeListLoaded((BaseResponse) response), e -> onCodeListError((Throwable) e)));
    }

    private void onCodeListLoaded(BaseResponse response) throws Exception {
        // One list size drives the activity's add button through this event, the footer text, the
        // explanation check and the rows themselves.
        EventBus.getDefault().post(new PayCodeFullEvent(((QrListData) response.data).getList().size()));
        updateFooterText(((QrListData) response.data).getList().size());
        showExplainIfNeeded(((QrListData) response.data).getList());
        showCodeList(1, ((QrListData) response.data).getList());
    }

    /**
     * Static because it touches nothing in the fragment; only the throwable's message is shown.
     */
    private static void onCodeListError(Throwable throwable) throws Exception {
        ToastUtil.showToast(throwable.getMessage());
    }

    /**
     * refreshType 1 marks a full refresh, where an empty list switches to the empty state right
     * after showContent; any other type keeps the content view even when empty.
     */
    protected final void showCodeList(int refreshType, List data) {
        statusView.showContent();
        if (refreshType == 1 && data.size() <= 0) {
            statusView.showEmpty("");
        }

        // Setting new data makes this a replace rather than an append.
        adapter.setNewData(data);
    }

    private void openWebUrl() {
        // The progress dialog is dismissed in both the success and the error handler.
        ProgressHelper.showProgress(this);
        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fetchWebUrl((ShopDetailData) o);
                    }

                    public ObservableSource<BaseResponse<H5UrlData>> fetchWebUrl(ShopDetailData shopDetailData) throws Exception {
                        return AppsRepository.getInstance().appWebUrl(shopDetailData);
                    }
                })
                .subscribe(response -> onWebUrlLoaded((BaseResponse) response), e -> onWebUrlError((Throwable) e)));
    }

    private void onWebUrlLoaded(BaseResponse response) throws Exception {
        ProgressHelper.dismissProgress(this);
        // Opens the page given by getMsyqr on the response data.
        DialogLauncher.openPage(((H5UrlData) response.data).getMsyqr(), getContext());
    }

    private void onWebUrlError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(this);
        ToastUtil.showToast(throwable.getMessage());
    }

    @Subscribe
    public void onMessageEvent(UpdateCodeListEvent event) {
        // Reloads the whole list, which ends in a replace through showCodeList with type 1.
        loadPayCodes();
    }

    public static class PayCodeAdapter extends BaseQuickAdapter<QrListBean, BaseViewHolder> {

        public PayCodeAdapter(int layoutResId, @Nullable List<QrListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QrListBean item) {
            // The label depends on the row's layout position as well as the bean.
            helper.setText(R.id.tv_codeName, item.getCodeName(helper.getLayoutPosition()));
        }

    }
}

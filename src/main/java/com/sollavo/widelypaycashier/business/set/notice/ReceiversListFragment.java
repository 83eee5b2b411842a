/*
 * Lists the receivers returned by wxuserList for the current shop and lets each be unbound.
 * loadReceivers fetches shop details first to get the shop id, then requests that shop's receiver
 * list. The result fills the adapter and a footer showing the total. A delete tap asks for
 * confirmation and sends the unbind request; on success the whole list is loaded again. Each
 * subscription is registered with addDisposable.
 */
package com.sollavo.widelypaycashier.business.set.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.StatusViewLayout;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.base.GlideRequestFactory;
import com.sollavo.widelypaycashier.business.paycode.PayCodeListFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.WxUserBean;
import com.sollavo.widelypaycashier.source.av2.user.model.WxUserData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ReceiversListFragment extends CashierBaseFragment {
    public static final String TAG = PayCodeListFragment.class.getSimpleName();

    public static ReceiversListFragment newInstance() {
        return new ReceiversListFragment();
    }

    private RecyclerView recyclerView;
    private StatusViewLayout statusView;
    private ReceiverAdapter adapter;
    private View footerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle args) {
        return inflater.inflate(R.layout.ncashier_fragment_receiver_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Runs after initViews because onLoaded writes to footerView, statusView and the adapter.
        loadReceivers();
    }

    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        statusView = view.findViewById(R.id.status_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReceiverAdapter(R.layout.ncashier_item_receiver, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        addFooter();
    }

    private void addFooter() {
        // Inflated without a parent and added as an adapter footer, so it sits after the last
        // receiver row.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.ncashier_layout_receiver_footer, null);
        adapter.addFooterView(footerView);
    }

    private void updateCount(int count) {
        // E.g. a count of 3 gives "- 共3人 -".
        String text = String.format("- 共%s人 -", count);
        TextView tvText = footerView.findViewById(R.id.tv_text);
        tvText.setText(text);
    }

    public void loadReceivers() {
        // The second request depends on the shop id from the first, so they are chained with
        // flatMap rather than run side by side.
        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                              .flatMap(new Function<Object, ObservableSource<BaseResponse<WxUserData>>>() {

                                  @Override
                                  public ObservableSource<BaseResponse<WxUserData>> apply(Object o) throws Exception {
                                      // The shop detail stream emits Object, so this cast throws
                                      // for any other type and the error ends in onLoadError.
                                      return fetchWxUsers((ShopDetailData) o);
                                  }

                                  public ObservableSource<BaseResponse<WxUserData>> fetchWxUsers(ShopDetailData shopDetailData)
                                          throws Exception {
                                      return UserRepository.getInstance().wxuserList(shopDetailData.getShopId());
                                  }
                              })
                              .subscribe(this::onLoaded, ReceiversListFragment::onLoadError)
        );
    }

    private void onLoaded(BaseResponse resp) throws Exception {
        // The footer total is the size of the returned list.
        updateCount(((WxUserData) resp.data).getList().size());
        // Always page 1 because the whole list arrives in one response, which lets showReceivers
        // show the empty state.
        showReceivers(1, ((WxUserData) resp.data).getList());
    }

    private static void onLoadError(Throwable throwable) throws Exception {
        ToastUtil.showToast(throwable.getMessage());
    }

    public void unbindReceiver(final WxUserBean receiver) {
        // The progress dialog is dismissed in both the success and error handlers.
        ProgressHelper.showProgress(getBaseActivity());

        addDisposable(UserRepository.getInstance().wxuserUnbind(
                receiver.getId(),
                BaseDataRepository.getInstance().getShopId(),
                receiver.getMw_openid(),
                receiver.getThird_openid())
                              .subscribe(this::onUnbindSuccess, this::onUnbindError));
    }

    private void onUnbindSuccess(BaseResponse response) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        // Reloads instead of removing the row locally, so the list and footer total come from the
        // server.
        loadReceivers();
    }

    private void onUnbindError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast(throwable.getMessage());
    }

    protected final void showReceivers(int pageno, List<WxUserBean> receivers) {
        // Resets the status view first so an earlier empty state clears when receivers arrive.
        statusView.showDefault();

        // Only an empty first page switches to the empty state.
        if (pageno == 1 && receivers.size() <= 0) {
            statusView.showEmpty("");
        }

        // Clears the old data, then setNewData installs the given list.
        adapter.getData().clear();
        adapter.setNewData(receivers);
    }

    public class ReceiverAdapter extends BaseQuickAdapter<WxUserBean, BaseViewHolder> {

        public ReceiverAdapter(int layoutResId, @Nullable List<WxUserBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WxUserBean item) {
            ImageView iv_head = (ImageView) helper.getView(R.id.iv_head);
            // Trims the avatar address and falls back to the default head image while loading or
            // on error.
            GlideRequestFactory.withContext(ReceiversListFragment.this.getContext())
                    .load(item.getAvatar().trim())
                    .placeholder(R.drawable.ncashier_meinfo_ic_head)
                    .error(R.drawable.ncashier_meinfo_ic_head)
                    .into(iv_head);

            helper.setText(R.id.tv_name, item.getNick_name());
            helper.setText(R.id.tv_time, item.getCreate_time());

            // Set on each bind and capturing the bound item, so a recycled row always unbinds the
            // receiver it currently shows.
            helper.getView(R.id.tv_delete).setOnClickListener(view -> onDeleteClick(item, view));
        }

        private void onDeleteClick(WxUserBean item, View view) {
            confirmUnbind(item);
        }
    }

    private void confirmUnbind(WxUserBean receiver) {
        // The unbind request is sent only when the user picks the confirm button.
        DialogHelper.showDialogWithButtons(
                getBaseActivity(),
                "要解除微信消息提示的绑定吗?",
                "取消",
                "解除绑定",
                () -> doUnbind(receiver));
    }

    private void doUnbind(WxUserBean receiver) {
        unbindReceiver(receiver);
    }
}

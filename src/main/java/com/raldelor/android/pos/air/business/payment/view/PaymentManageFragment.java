/*
 * Hosts the payment-method management screen: a title bar with a back action and a five-column
 * grid driven by PaymentManageAdapter. A PaymentManagePresenter binds itself through setPresenter
 * when constructed, in newInstance or else in onViewCreated, and onViewCreated then asks it to
 * load payments. updatePayments refills the shared list and appends an add-item sentinel. Results
 * from the edit dialog flow back through updatePayments, and deletions go to the presenter only
 * after the user confirms.
 */
package com.raldelor.android.pos.air.business.payment.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.air.db.business.payment.PaymentManageInfo;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.pos.widget.pull.PullAdapter;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Navigator;
import unnamed.PaymentManagePresenter;
import unnamed.ResultCallback;

/**
 * 支付方式管理界面
 */
public class PaymentManageFragment extends AirBaseFragment {
    public static final String TAG = PaymentManageFragment.class.getSimpleName();
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private PullAdapter<PaymentManageInfo> adapter;

    /**
     * Handed to the adapter once in initRecyclerView. It is refilled in place and the adapter is
     * notified, rather than being swapped for a new list.
     */
    private ArrayList<PaymentManageInfo> payments = new ArrayList<>();

    private PaymentManagePresenter presenter;

    /**
     * The presenter constructor calls back into setPresenter on this instance; a fragment not
     * created here gets its presenter in onViewCreated instead.
     */
    public static PaymentManageFragment newInstance() {
        PaymentManageFragment view = new PaymentManageFragment();
        // 创建 presenter 时会回调 setPresenter 与本界面绑定
        new PaymentManagePresenter(view);
        return view;
    }

    public void setPresenter(PaymentManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initTitleBar();
        initRecyclerView();
        // Relies on the constructor calling setPresenter. If it does not, presenter stays null and
        // the next line throws.
        if (presenter == null) {
            new PaymentManagePresenter(this);
        }
        presenter.loadPayments();
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_fragment_account_manage_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_account_manage_content);
    }

    private void initTitleBar() {

        titleBar.setTitle("支付方式");

        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                Navigator.setTarget(null);
                dismissSelf();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new PaymentManageAdapter(this, payments);
        // Both flags must be set for createHeaderView and createFooterView to be used; the span
        // lookup below makes them full width.
        adapter.showHeader = true;
        adapter.showFooter = true;

        recyclerView.setLayoutManager(createLayoutManager(5));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Example: a list of 3 payments leaves 4 entries, the last being the add sentinel. If this
     * runs before the view exists, the data is kept and shown once initRecyclerView builds the
     * adapter.
     */
    public void updatePayments(List<PaymentManageInfo> paymentList) {
        payments.clear();
        payments.addAll(paymentList);
        payments.add(createAddItem());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void showEditDialog(PaymentManageInfo payment) {

        // Defaults to edit mode (2) unless the clicked item is the add sentinel.
        int editWay = 2;//设置编辑方式，1为添加，2为修改

        if (TextUtils.equals(payment.fsPaymentId, "ForAddPayment")) {
            // A blank PaymentManageInfo replaces the sentinel, so the "ForAddPayment" id never
            // reaches the edit view.
            payment = new PaymentManageInfo();
            editWay = 1;
        }

        PaymentEditView editView = PaymentEditView.newInstance();
        editView.setPayment(payment, editWay).setCallback(new ResultCallback<List<PaymentManageInfo>>() {

            @Override
            public void onResult(List<PaymentManageInfo> payments) {
                // Goes through updatePayments, so the add sentinel is appended again after every
                // edit result.
                updatePayments(payments);
            }
        });
        ConfirmDialog.show(this, editView, PaymentEditView.TAG);
    }

    void confirmDelete(final PaymentManageInfo payment) {
        final String content = getString(R.string.account_manage_del);
        ConfirmDialog.showConfirm(this, content, new ConfirmListener() {

            @Override
            public void onConfirm() {
                // Runs only on confirm. This method does not refresh the list; any change after
                // deletion depends on the presenter.
                presenter.deletePayment(payment);
            }
        });
    }

    private PaymentManageInfo createAddItem() {
        PaymentManageInfo payment = new PaymentManageInfo();
        // Matched by both the adapter's bindItem and showEditDialog to tell the add card apart.
        payment.fsPaymentId = "ForAddPayment";
        return payment;
    }

    public GridLayoutManager createLayoutManager(int spanCount) {
        final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer take the full span count and items take one cell. With 7 items
                // and 5 columns, that gives a full-width header, rows of 5 and 2, then a
                // full-width footer.
                return (!adapter.isHeaderPosition(position) && !adapter.isFooterPosition(position)) ? 1 : layoutManager.getSpanCount();
            }
        });

        return layoutManager;
    }
}

/*
 * Lists unpaid temporary orders and, when one is chosen, prepares it for payment and opens the pay
 * screen. On view creation it gets the CashierService singleton and loads the order list into a
 * TempOrderAdapter, updating the toolbar title with the count. Tapping an order asks the service
 * to generate a temp order for its id. On success the response is saved in the service before
 * CashierPayActivity starts, and this screen then finishes. Each network call shows a progress
 * dialog that both callbacks dismiss, and errors show the service message as a toast.
 */
package com.raldelor.android.pos.cashier.business.dishs.waitpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.cashier.connect.bean.http.model.CashierTempOrder;
import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.business.dishs.pay.CashierPayActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.Analytics;
import unnamed.CashierService;

/***
 * 未结账订单列表，选择后进入支付界面,或者推出
 */

public class WaitPayFragment extends BaseFragment {
    public static final String TAG = WaitPayFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private TempOrderAdapter tempOrderAdapter;
    private CashierService payService;
    private MwToolbar toolbar;

    public static WaitPayFragment newInstance() {
        Bundle args = new Bundle();
        WaitPayFragment fragment = new WaitPayFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_wait_pay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before initList, because loadTempOrders in initList calls the service at
        // once.
        payService = CashierService.getInstance();
        initViews(view);
        initList();
    }


    private void initViews(View view) {
        initToolbar(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    private void initToolbar(View view) {
        toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle("未结账订单");
        // Back closes the whole host activity rather than popping the fragment.
        toolbar.setOnLeftClickListener(v -> getHostActivity().finish());
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tempOrderAdapter = new TempOrderAdapter(getContext());
        recyclerView.setAdapter(tempOrderAdapter);

        // Only the order id is sent on; the tapped object is used for nothing else.
        tempOrderAdapter.setOnItemClickListener(cashierTempOrder -> {
            createTempOrder(cashierTempOrder.orderId);
        });
        loadTempOrders();
    }

    private void gotoPay() {
        startActivity(new Intent(getContext(), CashierPayActivity.class));
        // The list activity finishes after starting the pay screen, so leaving payment does not
        // come back to this list.
        getHostActivity().finish();
    }


    /**
     * 生成临时订单
     */
    private void createTempOrder(String orderId) {
        // Dismissed in both onSuccess and onError, so the dialog never outlives the request.
        final Progress progress = ProgressDialogs.show(getHostActivity());
        payService.genTempOrder(orderId, new ResultCallback<GenTempOrderResponse>() {
            @Override
            public void onSuccess(GenTempOrderResponse genTempOrderResponse) {
                progress.dismiss();
                // The response is stored in the service before the pay screen is opened.
                payService.saveTempOrder(genTempOrderResponse);
                Analytics.track("未结账列表进入结账页面：" + genTempOrderResponse.temOrder.orderID, "60200");
                gotoPay();
            }

            @Override
            public void onError(int errorCode, String msg) {
                progress.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

    private void loadTempOrders() {
        final Progress progress = ProgressDialogs.show(getHostActivity());

        payService.getTempOrders(new ResultCallback<List<CashierTempOrder>>() {
            @Override
            public void onSuccess(List<CashierTempOrder> orders) {
                progress.dismiss();

                // A null or empty list leaves the adapter empty and the title plain; with 3 orders
                // the title becomes "未结账订单（3）".
                if (orders != null && orders.size() > 0) {
                    tempOrderAdapter.setData(orders);
                    toolbar.setTitle("未结账订单（"+orders.size()+"）");
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                progress.dismiss();
                ToastUtil.show(msg);
            }
        });
    }


}

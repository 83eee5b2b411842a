/*
 * Shows a dialog, which the back key cannot close, listing payment methods in a grid sized
 * relative to the display. setContext must be called before the view is created, because
 * onCreateView uses the context both for the WindowManager and for the adapter. setPayMethods can
 * be called before or after the view exists. Tapping a method whose data is effective closes the
 * dialog and passes the method to the SelectCallback; the cancel text only closes it.
 */
package com.raldelor.android.pos.business.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.pos.business.pay.view.component.SelectCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class PayMethodFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = PayMethodFragment.class.getSimpleName();
    private PayMethodAdapter adapter;
    private GridView gridView;
    private RelativeLayout container;
    private TextView cancelView;

    /**
     * Starts as an empty list so the grid can be built even if setPayMethods was never called.
     */
    private List<PayOriginModel> payMethods = new ArrayList<>();
    private SelectCallback<PayOriginModel> selectListener;//选择监听

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The adapter is non-null only after onCreateView. Before that, the list is just stored for
     * onCreateView to use; after that, a new adapter over the new list replaces the old one.
     */
    public void setPayMethods(List<PayOriginModel> payMethods) {
        this.payMethods = payMethods;
        if (adapter != null) {
            adapter = new PayMethodAdapter(context, payMethods);
            gridView.setAdapter(adapter);
        }
    }

    public void setSelectListener(SelectCallback<PayOriginModel> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置成不可以用back键消除
        setCancelable(false);
        //设置Dialog大小
        View view = inflater.inflate(R.layout.pay_method_more, container, false);
        this.container = (RelativeLayout) view.findViewById(R.id.rlyt_pay_method_container);
        gridView = (GridView) view.findViewById(R.id.gv_pay_method_content);
        cancelView = (TextView) view.findViewById(R.id.tv_pay_method_cancel);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams params = this.container.getLayoutParams();
        // The size is multiplied before the integer division; for example, a 1280 x 800 display
        // gives a 768 x 640 container.
        params.width = wm.getDefaultDisplay().getWidth() * 3 / 5;
        params.height = wm.getDefaultDisplay().getHeight() * 4 / 5;
        this.container.setLayoutParams(params);
        adapter = new PayMethodAdapter(context, payMethods);
        gridView.setAdapter(adapter);
        cancelView.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes payMethods, which is the same list the current adapter was built
        // from.
        PayOriginModel select = payMethods.get(i);

        // Methods whose dataIsEffectiveDate returns false are ignored, and the dialog stays open.
        if (select != null && !select.dataIsEffectiveDate()) {
            return;
        }
        Logger.log("更多-选择的支付方式:[" + select.payName + "]");
        // The dialog closes before the listener runs, so the listener can open another dialog
        // without this one still showing.
        dismiss();
        if (selectListener != null) {
            selectListener.onSelect(select);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_pay_method_cancel:
                dismiss();
                break;
        }
    }
}

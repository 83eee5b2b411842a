/*
 * A cancelable dialog that lets the user pick payment types from a two-column grid of checkboxes
 * and reports the choice on confirm. The caller supplies the host, the payment list and the
 * already selected ids before the view is created. Tapping an item adds or removes its payTypeID,
 * and the select-all box fills or empties the whole selection; both paths keep the box and the
 * grid in step. Confirm passes checkAllFlag and the selected id list to the listener and then
 * closes the dialog, while the close icon only closes it.
 */
package com.raldelor.android.pos.business.setting.optimize;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.ScreenHost;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.GridSpacingItemDecoration;
import unnamed.ItemViewHolder;

public class PaymentChoseView extends BaseDialogFragment {

    public static PaymentChoseView newInstance() {
        PaymentChoseView view = new PaymentChoseView();
        view.cancelable = true;
        return view;
    }

    /**
     * Used for its context when the adapter and the grid decoration are built, so setHost must be
     * called before onViewCreated.
     */
    public ScreenHost host;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private CheckBox checkAllBox;
    private TextView confirmButton;
    private BaseRecyclerAdapter<PayOriginModel> adapter;

    public List<PayOriginModel> payments = new ArrayList<>();
    /**
     * Holds 1 while the select-all box is checked and 0 otherwise; checkChangeListener keeps it up
     * to date.
     */
    public int checkAllFlag = 0;
    /**
     * Kept by reference from setSelectedPayTypeIds and edited in place by item clicks and
     * toggleAll, so the caller's list itself changes, and this same object is handed to onConfirm.
     */
    public List<String> selectedPayTypeIds = new ArrayList<>();
    public OnConfirmListener onConfirmListener;


    public void setHost(ScreenHost host) {
        this.host = host;
    }

    public void setPayments(List<PayOriginModel> payments) {
        this.payments = payments;
    }

    public void setSelectedPayTypeIds(List<String> selectedPayTypeIds) {
        this.selectedPayTypeIds = selectedPayTypeIds;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_payment_chose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initAdapter();
        syncCheckAll();
    }

    private void bindViews(View parent) {
        closeButton = (ImageView) parent.findViewById(R.id.iv_payment_chose_close);
        recyclerView = (RecyclerView) parent.findViewById(R.id.rv_payment_chose_content);
        checkAllBox = (CheckBox) parent.findViewById(R.id.cb_payment_chose_check_all);
        confirmButton = (TextView) parent.findViewById(R.id.tv_payment_chose_confirm);

        closeButton.setOnClickListener(clickListener);
        checkAllBox.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        // The click listener reacts only to user taps, while the checked-change listener also
        // fires when code calls setChecked, so checkAllFlag follows every change of the box.
        checkAllBox.setOnCheckedChangeListener(checkChangeListener);
    }

    private void initAdapter() {
        adapter = new BaseRecyclerAdapter<PayOriginModel>(host.getCtx(), R.layout.item_bill_opt_payment) {
            @Override
            public boolean onItemClick(View view, PayOriginModel item, int position) {
                if (selectedPayTypeIds.contains(item.payTypeID)) {
                    selectedPayTypeIds.remove(item.payTypeID);
                } else {
                    selectedPayTypeIds.add(item.payTypeID);
                }
                // Comparing counts marks the box checked once every payment is selected, for
                // example 3 of 3. setChecked here fires only the checked-change listener, not
                // toggleAll, so the selection is not rebuilt.
                if (selectedPayTypeIds.size() == payments.size()) {
                    checkAllBox.setChecked(true);
                } else {
                    checkAllBox.setChecked(false);
                }
                // Redraws every row so the tapped checkbox shows the new state taken from
                // selectedPayTypeIds.
                adapter.refresh();
                return false;
            }

            @Override
            public void convert(ItemViewHolder holder, PayOriginModel item, int position) {
                // The checked state comes from selectedPayTypeIds, not from the checkbox's own
                // state, so recycled rows show the current selection.
                if (item != null) {
                    CheckBox itemView = (CheckBox) holder.getItemView();
                    itemView.setText(item.payName);
                    if (selectedPayTypeIds.contains(item.payTypeID)) {
                        itemView.setChecked(true);
                    } else {
                        itemView.setChecked(false);
                    }
                }
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(host.getCtx(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(host.getCtx(), 2));
        recyclerView.setAdapter(adapter);

        adapter.setData(payments);
        adapter.refresh();
    }

    private void syncCheckAll() {
        // Sets the box from the initial selection. With an empty payment list and no selected ids,
        // 0 equals 0, so the box starts checked.
        if (selectedPayTypeIds.size() == payments.size()) {
            checkAllBox.setChecked(true);
        } else {
            checkAllBox.setChecked(false);
        }
    }

    private void toggleAll() {
        // Runs after the tap has already toggled the box, so isChecked gives the new state:
        // checked selects every payTypeID, and unchecked leaves the selection empty.
        selectedPayTypeIds.clear();
        if (checkAllBox.isChecked() && !ListUtil.isEmpty(payments)) {
            for (PayOriginModel payment : payments) {
                selectedPayTypeIds.add(payment.payTypeID);
            }
        }
        adapter.refresh();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_payment_chose_close:
                    dismissDialog();
                    break;
                case R.id.cb_payment_chose_check_all:
                    toggleAll();
                    break;
                case R.id.tv_payment_chose_confirm:
                    if (onConfirmListener != null) {
                        // The listener receives the live selection list, the same object this
                        // dialog edits.
                        onConfirmListener.onConfirm(checkAllFlag, selectedPayTypeIds);
                    }
                    dismissDialog();
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkAllBox.isChecked()) {
                checkAllFlag = 1;
            } else {
                checkAllFlag = 0;
            }
        }
    };


    public interface OnConfirmListener {
        void onConfirm(int checkAllFlag, List<String> selectedPayTypeIds);
    }
}

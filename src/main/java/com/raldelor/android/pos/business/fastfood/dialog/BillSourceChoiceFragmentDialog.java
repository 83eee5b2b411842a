/*
 * Builds one tappable row for each bill source in AppContext, highlights the one whose id matches
 * the id given to newInstance, and on a tap closes the dialog and hands the chosen source to the
 * listener.
 */
package com.raldelor.android.pos.business.fastfood.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.BillSourceDBModel;
import com.raldelor.myd.cashier.R;

/**
 * 选择快餐的账单来源：列出 AppContext 的账单来源，选中一个后关闭并交给监听。
 */
public class BillSourceChoiceFragmentDialog extends BaseDialogFragment {

    public interface OnBillSourceSelectedListener {
        void onSelected(BillSourceDBModel billSource);
    }

    private String selectedId = "";
    private OnBillSourceSelectedListener listener;

    public static BillSourceChoiceFragmentDialog newInstance(String billSource) {
        BillSourceChoiceFragmentDialog dialog = new BillSourceChoiceFragmentDialog();
        // The id is kept only in this field, and it is compared when the rows are built in
        // onCreateView.
        dialog.selectedId = billSource;
        return dialog;
    }

    public void setOnBillSourceSelectedListener(OnBillSourceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bill_source_choice_dialog, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.bill_source_list);
        for (final BillSourceDBModel source : AppContext.getInstance().billSourceList) {
            // The row reuses the table-area item layout and casts it to TextView, so that layout's
            // root must be a TextView.
            TextView item = (TextView) inflater.inflate(R.layout.dinner_tables_area_item, list, false);
            item.setText(source.fsBillSourceName);
            // TextUtils.equals accepts null on either side, so a source with no id does not throw.
            item.setSelected(TextUtils.equals(source.fsBillSourceId, selectedId));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, then the listener runs; with no listener set, a tap
                    // only closes the dialog.
                    dismissDialog();
                    if (listener != null) {
                        listener.onSelected(source);
                    }
                }
            });
            list.addView(item);
        }
        return view;
    }
}

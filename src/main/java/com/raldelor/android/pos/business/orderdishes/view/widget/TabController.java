package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

/**
 * The title tabs of the table screen: 0 正餐 (the table map), 1 快餐 (fast food). A tap on the other
 * tab selects it; a tap on the fast-food tab while it is shown starts a new fast-food order.
 */
public class TabController implements View.OnClickListener {

    public interface OnTabChangeListener {
        void onTabSelected();

        void onTabReselected();

        void selectBillSource(String billSource);
    }

    public int selectedIndex = 0;

    private OnTabChangeListener listener;
    private TextView[] tabs = new TextView[0];

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void bind(Context context, View titleBar) {
        tabs = new TextView[]{
                (TextView) titleBar.findViewById(R.id.tables_tab_dinner),
                (TextView) titleBar.findViewById(R.id.tables_tab_fastfood)};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
        }
        refresh();
    }

    /**
     * Shows the selected tab as selected.
     */
    public void refresh() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index == selectedIndex) {
            if (listener != null) {
                listener.onTabReselected();
                if (index == 1) {
                    listener.selectBillSource("-1");
                }
            }
            return;
        }
        selectedIndex = index;
        refresh();
        if (listener != null) {
            listener.onTabSelected();
        }
    }
}

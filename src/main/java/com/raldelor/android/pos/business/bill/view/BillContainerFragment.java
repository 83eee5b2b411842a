package com.raldelor.android.pos.business.bill.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.cashier.R;

/**
 * 线上支付查询: the container of the bill lists. It opens on the payments taken at this POS
 * (BillOnlinePosFragment); its tabs switch to the online orders of the shop's dine-in business
 * (BillOnlineFragment, with refund) and to the scanned payments (BillOnlineScannerFragment).
 */
public class BillContainerFragment extends BaseFragment {

    /**
     * 正餐: the business type of this program's table orders among the cloud's online orders.
     */
    private static final String BIZ_TYPE_DINNER = "1";

    private View onlineTab;
    private View posTab;
    private View scanTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bill_container_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bill_container_fragment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
        onlineTab = view.findViewById(R.id.bill_container_fragment_online);
        posTab = view.findViewById(R.id.bill_container_fragment_pos);
        scanTab = view.findViewById(R.id.bill_container_fragment_scan);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    return;
                }
                if (v == onlineTab) {
                    show(v, BillOnlineFragment.newInstance(BIZ_TYPE_DINNER));
                } else if (v == posTab) {
                    show(v, new BillOnlinePosFragment());
                } else {
                    show(v, new BillOnlineScannerFragment());
                }
            }
        };
        onlineTab.setOnClickListener(tabListener);
        posTab.setOnClickListener(tabListener);
        scanTab.setOnClickListener(tabListener);
        if (savedInstanceState == null) {
            show(posTab, new BillOnlinePosFragment());
        }
    }

    private void show(View tab, Fragment list) {
        onlineTab.setSelected(tab == onlineTab);
        posTab.setSelected(tab == posTab);
        scanTab.setSelected(tab == scanTab);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.bill_container_fragment_content, list)
                .commit();
    }
}

package com.raldelor.android.pos.business.bill.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.myd.cashier.R;

/**
 * 线上支付查询: the container of the bill lists; it shows the payments taken at this POS
 * (BillOnlinePosFragment).
 */
public class BillContainerFragment extends BaseFragment {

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
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.bill_container_fragment_content, new BillOnlinePosFragment())
                    .commit();
        }
    }
}

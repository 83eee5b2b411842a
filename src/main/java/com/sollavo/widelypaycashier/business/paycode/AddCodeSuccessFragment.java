/*
 * Shows the result screen after a payment code is added, choosing one of two layouts from the type
 * given to newInstance. The toolbar back arrow and the finish button both close the host activity.
 * Only the finish button first posts an UpdateCodeListEvent on the default EventBus so that
 * subscribers can reload their code list. View bindings are created in onCreateView and released
 * in onDestroyView.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.source.event.UpdateCodeListEvent;

import org.greenrobot.eventbus.EventBus;

public class AddCodeSuccessFragment extends BaseFragment {
    public static final String TAG = "AddCodeSuccessFragment";
    /**
     * Set only through newInstance and never put in the arguments. A fragment recreated by the
     * system therefore has 0 here and shows the print layout.
     */
    private int type;

    public static AddCodeSuccessFragment newInstance(int type) {

        AddCodeSuccessFragment fragment = new AddCodeSuccessFragment();
        fragment.type = type;

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view;
        // Type 1 selects the plain success layout. Every other value, for example 0 or 2, selects
        // the print variant.
        if (type == 1) {
            view = inflater.inflate(R.layout.ncashier_fragment_addcode_success, container, false);

        } else {
            view = inflater.inflate(R.layout.ncashier_fragment_addcode_success_print, container, false);
        }
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        setupToolbar(view);
    }

    private void setupToolbar(View view) {
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.mwToolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(v -> onBackClicked(v));
        toolbar.setTitle("添加收款码");
    }

    private void onBackClicked(View v) {
        getBaseActivity().finish();
    }

    /**
     * Holds the binding made in onCreateView. onDestroyView unbinds it, and a second unbind would
     * throw.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.tv_finish)
    public void onViewClicked() {
        // Posting the event is what sets this button apart from the back arrow, which finishes
        // without telling list subscribers to refresh.
        EventBus.getDefault().post(new UpdateCodeListEvent());
        getBaseActivity().finish();

    }
}

/*
 * Shows a "contact us" page that has no behaviour of its own. It inflates its layout and then
 * turns the toolbar into the hosting activity's support action bar with an up arrow and a
 * localized title. As with the other settings pages, the factory attaches an empty argument
 * Bundle.
 */
package com.raldelor.android.pos.cashier.business.set;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class ConnectUsFragment extends BaseFragment {

    public static final String TAG = ConnectUsFragment.class.getSimpleName();

    public static ConnectUsFragment newInstance() {
        Bundle args = new Bundle();
        ConnectUsFragment fragment = new ConnectUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_connect_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews only wires the toolbar. Any other view setup for this page would go here,
        // after super.onViewCreated.
        setupViews(view);
    }

    private void setupViews(View view) {
        setupToolbar(view);
    }

    private void setupToolbar(View view) {
        // Both casts of getActivity() to AppCompatActivity require the host to be an
        // AppCompatActivity.
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.cashier_call_us));
    }
}

/*
 * Shows one help entry. newInstance stores the HelpList as a Serializable under the key
 * "helplist". After the view is inflated, setupViews sets up the toolbar and finds the two text
 * views. bindData then reads the entry back out of the arguments and shows its title and content.
 */
package com.raldelor.android.pos.cashier.business.set;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.cashier.business.data.model.helpcenter.HelpList;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class HelpDetailFragment extends BaseFragment {

    public static final String TAG = HelpDetailFragment.class.getSimpleName();
    private TextView titleView;
    private TextView contentView;

    /**
     * putSerializable only accepts a Serializable, so HelpList must implement it. A null helpList
     * would make bindData fail when it reads title.
     */
    public static HelpDetailFragment newInstance(HelpList helpList) {
        Bundle args = new Bundle();
        HelpDetailFragment fragment = new HelpDetailFragment();
        args.putSerializable("helplist", helpList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_help_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // bindData must follow setupViews, since it writes into titleView and contentView.
        bindData();
    }

    private void setupViews(View view) {
        setupToolbar(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
    }

    private void setupToolbar(View view) {
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.cashier_help_detail));
    }

    private void bindData() {
        Bundle bundle = getArguments();
        // bundle.get returns Object, hence the cast. The key must match the "helplist" written in
        // newInstance.
        HelpList helpList = (HelpList) bundle.get("helplist");
        titleView.setText(helpList.title);
        // The page shows content, not the shorter desc used in the help list rows.
        contentView.setText(helpList.content);
    }
}

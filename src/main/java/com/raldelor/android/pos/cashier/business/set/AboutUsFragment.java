/*
 * Shows a static "about" page. After its layout is inflated, the fragment makes its toolbar the
 * hosting activity's support action bar with an up arrow. It then fills the version label from a
 * localized prefix plus a fixed version literal. The factory attaches an empty argument Bundle, so
 * nothing is passed in from the caller.
 */
package com.raldelor.android.pos.cashier.business.set;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class AboutUsFragment extends BaseFragment {

    public static final String TAG = AboutUsFragment.class.getSimpleName();

    public static AboutUsFragment newInstance() {
        Bundle args = new Bundle();
        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version label is written here because it needs the view that onCreateView returned.
        showVersion(view);
    }

    private void showVersion(View view) {
        // Toolbar wiring runs inside showVersion, so this one call from onViewCreated sets up the
        // whole screen.
        setupToolbar(view);
        TextView versionView = (TextView) view.findViewById(R.id.tv_version);
        versionView.setText(getString(R.string.cashier_version) + "1.1.0.101");
    }

    private void setupToolbar(View view) {
        // getActivity() is cast to AppCompatActivity, so hosting this fragment in another activity type
        // throws ClassCastException.
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.cashier_about_us));
    }
}

/*
 * Shows report entries in a four-column grid under the title 报表 and opens a tapped entry in
 * HybridActivity. It follows the same lifecycle as the service list screen and inflates the same
 * layout. It binds the views on creation, sets up the grid and view model once the view exists,
 * starts loading, and feeds the loading flag to the progress dialog and the report list to the
 * adapter. Unlike that screen, its toolbar gets no back icon or back handler.
 */
package com.sollavo.widelypaycashier.business.mwair;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.hybrid.HybridActivity;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerEntity;
import com.sollavo.widelypaycashier.business.mwair.viewmodel.AirReportViewModel;

import java.util.ArrayList;
import java.util.List;

public class AirReportFormsFragment extends CashierBaseFragment {

    public static final String TAG = "AirReportFormsFragment";

    @BindView(R.id.toolbar)
    MwToolbar toolbar;
    @BindView(R.id.rv_server)
    RecyclerView rvServer;

    /**
     * Holds the value returned by ButterKnife.bind, which onDestroyView uses to release the view
     * fields.
     */
    Unbinder unbinder;

    protected AirReportViewModel viewModel;
    protected AirServerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_air_reporter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle("报表");

        // The adapter starts empty until the reportServers observer delivers data.
        adapter = new AirServerAdapter(new ArrayList<>());
        rvServer.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvServer.setAdapter(adapter);
        adapter.setOnItemClickListener(((adapter, itemView, position) -> {
            onItemClicked(adapter, itemView, position);
        }));

        // loadReport runs on every view creation, and the observers are attached right after it.
        viewModel = ViewModelProviders.of(this).get(AirReportViewModel.class);
        viewModel.loadReport();
        viewModel.loading.observe(this, loading -> this.toggleLoading(loading));
        viewModel.reportServers.observe(this, reports -> this.showReports(reports));
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        AirServerEntity entity = (AirServerEntity) adapter.getItem(position);

        // Header rows only label a group, so taps on them are ignored.
        if (entity.isHeader) {
            return;
        }

        // The entity's note is used as the page URL to open.
        HybridActivity.open(getContext(), entity.t.getNote());
    }

    private void toggleLoading(Boolean loading) {
        if (loading)
            ProgressHelper.showProgress(this);
        else
            ProgressHelper.dismissProgress(this);
    }

    private void showReports(List<AirServerEntity> reports) {
        adapter.setNewData(reports);
    }

    /**
     * Releases the bound views after super. Calling unbind twice on the same binder throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }
}

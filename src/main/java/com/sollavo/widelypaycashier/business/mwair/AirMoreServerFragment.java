/*
 * Shows the service list in a four-column grid and opens a tapped service in HybridActivity.
 * onCreateView inflates and binds the view. onViewCreated then sets up the toolbar, adapter and
 * view model, starts loading, and forwards the view model's loading flag to the progress dialog
 * and its service list to the adapter. Taps on header rows are ignored, and the view bindings are
 * released in onDestroyView.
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
import com.sollavo.widelypaycashier.business.mwair.viewmodel.AirMoreServerViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多服务界面
 */
public class AirMoreServerFragment extends CashierBaseFragment {

    public static final String TAG = "AirMoreServerFragment";

    @BindView(R.id.toolbar)
    MwToolbar toolbar;
    @BindView(R.id.rv_server)
    RecyclerView rvServer;

    /**
     * Holds the value returned by ButterKnife.bind so that onDestroyView can release the bound
     * view fields.
     */
    Unbinder unbinder;

    protected AirMoreServerViewModel viewModel;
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
        toolbar.setTitle("必备服务");
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(this::onBackClicked);

        // The adapter starts empty. The servers observer below replaces its data when the view
        // model publishes a list.
        adapter = new AirServerAdapter(new ArrayList<>());
        rvServer.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvServer.setAdapter(adapter);
        adapter.setOnItemClickListener(((adapter, itemView, position) -> {
            onItemClicked(adapter, itemView, position);
        }));

        // The view model is scoped to this fragment through ViewModelProviders, and loadServers is
        // called again each time the view is created.
        viewModel = ViewModelProviders.of(this).get(AirMoreServerViewModel.class);
        viewModel.loadServers();
        viewModel.loading.observe(this, loading -> this.toggleLoading(loading));
        viewModel.servers.observe(this, servers -> this.showServers(servers));
    }

    private void onBackClicked(View v) {
        getFragmentManager().popBackStack();
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        AirServerEntity entity = (AirServerEntity) adapter.getItem(position);

        // Header entries carry only a title, so tapping one does nothing.
        if (entity.isHeader) {
            return;
        }

        // The note holds the service URL when the entities come from AirDataLoader's mappers.
        HybridActivity.open(getContext(), entity.t.getNote());
    }

    private void toggleLoading(Boolean loading) {
        if (loading)
            ProgressHelper.showProgress(this);
        else
            ProgressHelper.dismissProgress(this);
    }

    private void showServers(List<AirServerEntity> servers) {
        adapter.setNewData(servers);
    }

    /**
     * Unbinding after super clears the view fields so they are not used once the view is gone. A
     * second unbind on the same binder throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }
}

/*
 * Base fragment for a one-month calendar picker. In onViewCreated it asks the subclass for a
 * TradeDateController, seeds it with the string passed to setDate, starts it, and then fills a
 * RecyclerView with the items the controller creates. The arrow buttons move the controller a
 * month at a time and redraw the list. The confirm button turns the selected item into a KeyValue
 * through the subclass, posts it on the default EventBus and calls dismissSelf. onDestroyView
 * releases the view bindings and disposes the controller.
 */
package com.sollavo.widelypaycashier.business.tradechart;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDateAdapter;
import unnamed.DateItem;
import unnamed.KeyValue;

/**
 * Calendar fragment base
 */

public abstract class AbstractTradeDateFragment extends CashierBaseFragment {

    /**
     * Set in onCreateView and unbound in onDestroyView without a null check, so onCreateView must
     * have run first.
     */
    protected Unbinder unbinder;
    /**
     * Built by the subclass in onViewCreated; it is null until then, which is why onDestroyView
     * checks it.
     */
    protected TradeDateController dateController;

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.cover)
    View cover;

    /**
     * Read only once, in onViewCreated, so setDate has to come before the view is created. A null
     * or empty value leaves the controller on its default day.
     */
    protected String date;

    /**
     * buildSelectedEvent and onItemSelected cast this to DateAdapter, so createAdapter must return
     * one or a ClassCastException follows.
     */
    protected BaseQuickAdapter adapter;

    private View rootView3;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.ncashier_fragment_canlader_date, container, false);
        // Fills every @BindView field below; they stay null until this runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView3 = view;
        // The controller must be created, seeded and started here, before setupAdapter and the
        // title read it.
        dateController = createDateController();
        dateController.setDate(date);
        dateController.start();

        cover.setOnClickListener(this::onCoverClicked);
        btnCancel.setOnClickListener(this::onCancelClicked);
        // Runs after setDate so that createItems sees the seeded month.
        setupAdapter();
        ivLeft.setOnClickListener(this::onPrevClicked);
        ivRight.setOnClickListener(this::onNextClicked);
        btnSure.setOnClickListener(this::onSureClicked);
        tvMonth.setText(dateController.getTitle());
        initViews();
    }

    private void onCoverClicked(View view) {
        dismissSelf();
    }

    private void onCancelClicked(View view) {
        dismissSelf();
    }

    private void onPrevClicked(View view) {
        // The title and list change only when the controller accepts the shift. Moving back leaves
        // a later month to go to, so the right arrow is shown again.
        if (dateController.shiftToPrevMonth()) {
            tvMonth.setText(dateController.getTitle());
            refreshAdapter();
            ivRight.setVisibility(View.VISIBLE);
        }
        initViews();

    }

    private void onNextClicked(View view) {
        // A refused shift changes nothing. Moving forward leaves an earlier month available, so
        // the left arrow is shown.
        if (dateController.shiftToNextMonth()) {
            tvMonth.setText(dateController.getTitle());
            refreshAdapter();
            ivLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only redraws the items the adapter already holds; the list set in setupAdapter is not
     * replaced here.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void initViews() {

    }

    /**
     * TradeChartFragment.dateSelectEvent receives this event and uses the key as the start and the
     * value as the end of the range.
     */
    private void onSureClicked(View v) {
        KeyValue keyValue = buildSelectedEvent(adapter);
        EventBus.getDefault().post(keyValue);
        dismissSelf();
    }

    /**
     * Can override the default implementation to change it.
     */
    protected void setupAdapter() {
        // The subclass configures the RecyclerView before the adapter is attached, and the data is
        // set last.
        adapter = createAdapter();
        initRecyclerView(rvDate);
        rvDate.setAdapter(adapter);
        adapter.setNewData(dateController.createItems());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i("itemClick", "baseTradeDateAdapter " + System.currentTimeMillis());
                onItemSelected(adapter, position);
            }
        });
    }

    /**
     * Sub class override this method to customize style.
     */
    protected abstract void initRecyclerView(RecyclerView rvDate);

    /**
     * The subclass decides how the chosen DateItem becomes the posted key/value pair.
     */
    protected KeyValue buildSelectedEvent(BaseQuickAdapter adapter) {
        return buildItemEvent(((DateAdapter) adapter).getSelectedItem());
    }

    public void onItemSelected(BaseQuickAdapter adapter, int position) {
        // Taps on items that are not selectable are ignored and leave the current selection as it
        // was.
        if (((DateItem) adapter.getItem(position)).isSelectable()) {
            ((DateAdapter) adapter).setSelectedPosition(position);
        }
    }

    /**
     * create a customized date adapter by extends BaseQuickAdapter.
     */
    public abstract BaseQuickAdapter createAdapter();

    /**
     * create a customized date controller by extends TradeDateController.
     */
    public abstract TradeDateController createDateController();

    /**
     * convert DateItem model to KeyValue model, and base on it.
     */
    public abstract KeyValue buildItemEvent(DateItem item);

    /**
     * Takes effect only if called before onViewCreated, for example right after construction.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns null until onViewCreated has run.
     */
    public View getRootView() {
        return rootView3;
    }

    /**
     * Releases the view bindings and the controller's subscriptions.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws IllegalStateException, because the binding clears its target on
        // the first call.
        unbinder.unbind();
        if (dateController != null) {
            dateController.dispose();
        }
    }

    /**
     * Narrows BaseDateAdapter to DateItem rows. createAdapter must return this type for the casts
     * above to work.
     */
    public static abstract class DateAdapter<T extends DateItem> extends BaseDateAdapter<T> {
        public DateAdapter(int layoutResId, @Nullable List<T> data) {
            super(layoutResId, data);
        }
    }
}

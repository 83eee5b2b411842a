/*
 * Lists the menu classes loaded by MenuClsPresenter, opens an editor to add or change a class, and
 * offers a drag mode whose new order is sent to the presenter. A RefreshView shows the loading,
 * empty or done state. Starting a sort copies items into originalList, a back press during the
 * sort restores that copy, and a successful save keeps the new order. The changed flag records
 * that something was saved or edited, so leaving the screen can return RESULT_OK to the caller.
 */
package com.raldelor.android.pos.cashier.business.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.air.connect.business.menu.AllMenuClsAndMenuItemResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierListActivity;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.RefreshView;
import com.raldelor.android.pos.widget.pull.ListDividerDecoration;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.Analytics;
import unnamed.DragItemCallback;
import unnamed.DragListener;
import unnamed.DragSortHelper;
import unnamed.MenuClsPresenter;

public class MenuClsManagerActivity extends BaseCashierListActivity<MenuClsBean> {
    private RefreshView refreshView;

    /**
     * Set after a successful sort save or a successful editor result. Once true, the back key
     * finishes with RESULT_OK instead of doing a plain back.
     */
    private boolean changed;

    private MenuClsPresenter presenter;

    private View operationLayout;
    private Button addButton;
    private Button orderButton;
    // 1: normal list, 2: sorting by drag
    private int mode = 1;

    // Order before sorting started, restored when sorting is cancelled
    private ArrayList<MenuClsBean> originalList = new ArrayList<>();

    @Override
    protected void initContent() {
        setContentViewWithTitle(R.layout.cahier_activity_menu_cls_manager, true);
    }

    @Override
    protected void initViews() {
        super.initViews();

        operationLayout = findViewById(R.id.mOperationLayout);
        refreshView = (RefreshView) findViewById(R.id.mRefreshView);
        addButton = (Button) findViewById(R.id.mMenuClsAddBtn);
        orderButton = (Button) findViewById(R.id.mMenuClsOrderBtn);

        addButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);

        // Dragging is allowed only in mode 2, and isSwipeEnabled returns false for every row.
        new DragSortHelper(new DragItemCallback(new DragListener() {
            @Override
            public boolean isDragEnabled() {
                return mode == 2;
            }

            @Override
            public boolean isSwipeEnabled() {
                return false;
            }

            @Override
            public void onItemDismiss(int position) {
                items.remove(position);
                adapter.notifyItemRemoved(position);
            }

            @Override
            public void onItemMove(int firstPosition, int secondPosition) {
                // Changes items directly, so after a drag items already holds the order that
                // saveSort sends; for example, moving row 2 up one place in [A, B, C] gives [A, C,
                // B].
                Collections.swap(items, firstPosition, secondPosition);
                adapter.notifyItemMoved(firstPosition, secondPosition);
            }
        })).attachToRecyclerView(this.recyclerView.getRecyclerView());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("菜品分类");
        recyclerView.setEnablePullToStart(false);
        recyclerView.addItemDecoration(new ListDividerDecoration(MenuClsManagerActivity.this, 1));

        presenter = new MenuClsPresenter();
        refreshView.setState(RefreshView.State.ing);

        // The empty view is inflated without a parent and handed to RefreshView, which is set to
        // the empty state when a load returns no classes or fails.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.cashier_list_empty, null);
        TextView messageLabel = (TextView) emptyView.findViewById(R.id.mEmptyMessageLabel);
        messageLabel.setText("您还没有创建菜品分类");
        refreshView.setEmptyView(emptyView);
        loadMenuClasses();
    }

    private void loadMenuClasses() {
        refreshView.setState(RefreshView.State.ing);

        presenter.loadAllMenuClsAndMenuItems(false, new ResultCallback<AllMenuClsAndMenuItemResponse>() {
            @Override
            public void onSuccess(AllMenuClsAndMenuItemResponse response) {
                // Replaces items wholesale, then chooses the empty or done state from the new
                // size.
                items.clear();
                items.addAll(response.menuClsBeanList);
                adapter.notifyDataSetChanged();

                if (ListUtil.isEmpty(items)) {
                    refreshView.setState(RefreshView.State.empty);
                } else {
                    refreshView.setState(RefreshView.State.done);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
                // A failure shows the error text and also the empty state, whatever rows the list
                // held before.
                refreshView.setState(RefreshView.State.empty);
            }
        }, false);
    }

    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.mMenuClsAddBtn: {
                Analytics.record("添加分类", "60400");
                startActivityForResult(CashierFragmentActivity.createIntent(this, ClazzInfo.getMenuClsEditor(true)), 1);
            }
            break;
            case R.id.mMenuClsOrderBtn: {
                Analytics.record("排序", "60400");

                // Takes a copy of the current row order before dragging starts, so a back press
                // can undo the drag. The copy holds the same bean objects; only their order is
                // kept.
                originalList.clear();
                originalList.addAll(items);

                mode = 2;
                // GONE, unlike INVISIBLE, also gives up the button bar's space while sorting.
                operationLayout.setVisibility(View.GONE);
                setMenuId(R.menu.menu_completed);
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_completed:
                saveSort();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSort() {
        // The progress dialog is final so that both callbacks can dismiss it. The current order of
        // items is what gets sent.
        final Progress progress = ProgressDialogs.show(this, R.string.progress_loading);
        presenter.updateMenuClsSort(items, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progress.dismissSelf();

                // A successful save counts as a change, so the caller is told to reload when this
                // screen closes.
                changed = true;

                mode = 1;
                operationLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                setMenuId(0);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the screen stays in mode 2 with the dragged order, so the user can
                // try completed again or press back to restore originalList.
                progress.dismissSelf();
                ToastUtil.show(errorMessage);
            }
        });
    }

    @Override
    protected PullViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MenuClsItemHolder(LayoutInflater.from(this).inflate(R.layout.cashier_menu_cls_manager_item, parent, false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the add (1) and edit (2) editors are handled the same way. changed is set
        // so that the result also reaches this screen's caller.
        if (resultCode == RESULT_OK) {
            changed = true;
            loadMenuClasses();
        }
    }

    @Override
    public void onBackPressed() {
        // Back during drag mode cancels the sort: the order from before the sort is restored and
        // the normal controls come back.
        if (mode == 2) {
            mode = 1;
            operationLayout.setVisibility(View.VISIBLE);
            this.items.clear();
            this.items.addAll(originalList);
            adapter.notifyDataSetChanged();
            setMenuId(0);
            return;
        }

        if (changed) {
            // MenuManagerActivity starts this screen with request code 3 and reloads its class
            // list on RESULT_OK.
            setResult(RESULT_OK);
            finish();
            return;
        }

        super.onBackPressed();
    }

    class MenuClsItemHolder extends PullViewHolder implements View.OnClickListener {
        private TextView nameLabel;
        private ImageView statusImage;
        private MenuClsBean clsBean;

        public MenuClsItemHolder(View itemView) {
            super(itemView);

            statusImage = (ImageView) itemView.findViewById(R.id.mMenuClsItemStatusImg);
            nameLabel = (TextView) itemView.findViewById(R.id.mMenuClsItemNameLabel);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int dataPosition) {
            clsBean = items.get(dataPosition);
            nameLabel.setText(clsBean.fsMenuClsName);

            // The sort icon is shown in drag mode and the row arrow in normal mode. Each mode
            // change rebinds every row.
            if (mode == 2) {
                statusImage.setImageResource(R.drawable.ic_action_sort);
            } else {
                statusImage.setImageResource(R.drawable.action_row);
            }
        }

        @Override
        public void onClick(View v) {
            // A row tap opens the class editor only in normal mode, so taps during drag sorting do
            // nothing.
            if (mode == 1) {
                Bundle args = new Bundle();
                args.putSerializable("key_menu_cls_bean", clsBean);
                Intent intent = CashierFragmentActivity.createIntent(getActivityContext(), ClazzInfo.getMenuClsEditor(false), args);
                startActivityForResult(intent, 2);
            }
        }
    }
}

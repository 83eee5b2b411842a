/*
 * Shows the ask entries returned by AskPresenter in a pull list, lets the user open an editor to
 * add or change one, and offers a drag-to-reorder mode. The mode field is state shared by the drag
 * listener, the row binder, the options menu and the back key. Each change to mode is followed by
 * notifyDataSetChanged, so every row rebinds with the controls that fit the new mode. Editor
 * results come back through onActivityResult, which reloads the whole list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierListActivity;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AskPresenter;
import unnamed.Analytics;
import unnamed.DragItemCallback;
import unnamed.DragListener;
import unnamed.DragSortHelper;

public class AskManagerActivity extends BaseCashierListActivity<AirAskManageInfo> {
    public static final String TAG = AskManagerActivity.class.getSimpleName();
    private Button addButton;
    private Button orderButton;
    private LinearLayout operationLayout;

    /**
     * Created in initData just before the first loadAskList call, which needs it to be set.
     */
    private AskPresenter presenter;

    // 1: normal list, 2: sorting by drag
    private int mode = 1;

    @Override
    protected void initContent() {
        setContentViewWithTitle(R.layout.cashier_acitvity_ask_list, true);
    }

    @Override
    protected void initViews() {
        super.initViews();

        operationLayout = (LinearLayout) findViewById(R.id.mAskOperationLayout);
        addButton = (Button) findViewById(R.id.mAskAddBtn);
        orderButton = (Button) findViewById(R.id.mAskOrderBtn);

        addButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setTitle("要求管理");
        recyclerView.setEnablePullToStart(false);
        // Hooks drag sorting onto the inner RecyclerView. Dragging is allowed only while mode is
        // 2, and isSwipeEnabled returns false for every row.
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
                // Swaps the two positions in the backing list and reports the move, so list and
                // adapter stay in step; for example, dragging row 0 onto row 1 in [A, B, C] gives
                // [B, A, C].
                Collections.swap(items, firstPosition, secondPosition);
                adapter.notifyItemMoved(firstPosition, secondPosition);
            }
        })).attachToRecyclerView(this.recyclerView.getRecyclerView());

        this.presenter = new AskPresenter();
        loadAskList();
    }

    private void loadAskList() {
        presenter.queryAskList("1", new ResultCallback<ArrayList<AirAskManageInfo>>() {
            @Override
            public void onSuccess(ArrayList<AirAskManageInfo> askManageInfoList) {
                // A successful load replaces the list rather than merging into it, so repeated
                // loads never duplicate rows. A failed load keeps the old rows and only shows the
                // error text.
                items.clear();
                items.addAll(askManageInfoList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
            }
        });
    }

    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.mAskAddBtn: {
                Analytics.record(TAG + "添加菜品要求", "60400");

                // Request code 1 marks an add. onActivityResult does not look at request codes, so
                // add and edit results both lead to the same reload.
                startActivityForResult(CashierFragmentActivity.createIntent(this, ClazzInfo.getAskEditor(true)), 1);
            }
            break;
            case R.id.mAskOrderBtn: {
                Analytics.record(TAG + "排序", "60400");

                mode = 2;
                // INVISIBLE keeps the button bar's space in the layout. The completed menu
                // replaces the normal one, and the refresh makes each row show the sort tag
                // instead of the edit label.
                operationLayout.setVisibility(View.INVISIBLE);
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
                // Completing the sort shows a message and leaves drag mode through onBackPressed.
                // The rows keep the order they were dragged into.
                ToastUtil.show("排序处理");
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In drag mode the back key only returns to the normal list and brings back the buttons
        // and menu. The activity itself closes only on a back press in mode 1.
        if (mode == 2) {
            mode = 1;
            operationLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            setMenuId(0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected PullViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AskItemHolder(LayoutInflater.from(this).inflate(R.layout.cashier_ask_item, parent, false));
    }

    /**
     * askInfo is replaced on every bind, so the edit label of a recycled row always opens the
     * entry that row currently shows.
     */
    class AskItemHolder extends PullViewHolder implements View.OnClickListener {

        private TextView nameLabel;
        private TextView priceLabel;
        private ImageView sortTagImage;
        private TextView editorLabel;
        private AirAskManageInfo askInfo;

        public AskItemHolder(View itemView) {
            super(itemView);

            nameLabel = (TextView) itemView.findViewById(R.id.mAskItemNameLabel);
            priceLabel = (TextView) itemView.findViewById(R.id.mAskItemPriceLabel);
            sortTagImage = (ImageView) itemView.findViewById(R.id.mAskItemSortTagImg);
            editorLabel = (TextView) itemView.findViewById(R.id.mAskItemEditorLabel);

            editorLabel.setOnClickListener(this);
        }

        @Override
        public void bindData(int dataPosition) {
            askInfo = items.get(dataPosition);
            nameLabel.setText(askInfo.fsAskName);
            priceLabel.setText(askInfo.fdAddPrice.toPlainString() + "元");
            // Mode 1 shows the edit label and hides the sort tag. Mode 2 shows the sort tag and
            // hides the edit label.
            if (mode == 1) {
                sortTagImage.setVisibility(View.GONE);
                editorLabel.setVisibility(View.VISIBLE);
            } else {
                sortTagImage.setVisibility(View.VISIBLE);
                editorLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            Bundle args = new Bundle();
            // Sends the bound entry under key_ask_bean to the ask editor in edit mode
            // (getAskEditor(false)), with request code 2.
            args.putSerializable("key_ask_bean", askInfo);
            Intent intent = CashierFragmentActivity.createIntent(getActivityContext(), ClazzInfo.getAskEditor(false), args);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result of RESULT_OK reloads the list from the presenter. Other result codes leave
        // the list as it is.
        if (resultCode == RESULT_OK) {
            loadAskList();
        }
    }
}

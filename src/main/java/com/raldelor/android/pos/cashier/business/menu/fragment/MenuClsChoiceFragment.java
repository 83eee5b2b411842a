/*
 * Lists all dish categories and lets the user pick one with radio buttons. The starting choice
 * comes from "key_menu_cls_bean" in the arguments; if it is absent, the first loaded category is
 * chosen. selectedMenuCls is shared by the fragment and every row holder: tapping a row replaces
 * it and redraws the list. The add button opens the category editor for a result, and any
 * RESULT_OK reloads the list. Back returns the current choice to the caller in an intent under the
 * same key.
 */
package com.raldelor.android.pos.cashier.business.menu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldelor.android.air.connect.business.menu.AllMenuClsAndMenuItemResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierListFragment;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import unnamed.MenuClsAndItemLoader;

public class MenuClsChoiceFragment extends BaseCashierListFragment<MenuClsBean> implements View.OnClickListener {
    private Button addButton;

    /**
     * Rows match it by fsMenuClsId rather than by object identity. This lets a category passed in
     * from outside match its entry in a freshly loaded list.
     */
    private MenuClsBean selectedMenuCls;

    private MenuClsAndItemLoader menuClsRequester;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_menu_cls_choice, container, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        addButton = (Button) rootView.findViewById(R.id.mMenuClsAddBtn);
        addButton.setOnClickListener(this);
    }

    @Override
    protected PullViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cashier_menu_cls_choice_item, parent, false);
        return new MenuClsItemHolder(view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Turns off the pull gesture at the start of the list, since refreshing is driven by
        // loadMenuClsList.
        recyclerView.setEnablePullToStart(false);
        // The arguments themselves must exist; only the category inside them may be missing, which
        // leaves selection to the first loaded item.
        selectedMenuCls = (MenuClsBean) getArguments().getSerializable("key_menu_cls_bean");
        menuClsRequester = new MenuClsAndItemLoader();
        loadMenuClsList();
    }


    private void loadMenuClsList() {
        menuClsRequester.loadAll(false, new ResultCallback<AllMenuClsAndMenuItemResponse>() {
            @Override
            public void onSuccess(AllMenuClsAndMenuItemResponse response) {
                //如果此时没有选中菜品分类，且分类列表不为空，默认选中第一个分类
                if (selectedMenuCls == null && response.menuClsBeanList.size() > 0) {
                    selectedMenuCls = response.menuClsBeanList.get(0);
                }
                // The list is replaced as a whole, so a reload after an edit drops stale entries.
                items.clear();
                items.addAll(response.menuClsBeanList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage);
            }
        }, false);
    }

    @Override
    public void onClick(View view) {
        Intent intent = CashierFragmentActivity.createIntent(getActivity(),
                ClazzInfo.getMenuClsEditor(true));
        intent.putExtra("key_menu_cls_bean", selectedMenuCls);
        // The current choice is sent along with the intent. onActivityResult does not check this
        // request code, so any RESULT_OK reloads the list.
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("key_menu_cls_bean", selectedMenuCls);
        // Back always reports RESULT_OK. The category extra is null when nothing was passed in and
        // the list came back empty.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadMenuClsList();
        }
    }

    class MenuClsItemHolder extends PullViewHolder implements View.OnClickListener {
        private TextView nameLabel;
        private RadioButton statusRadio;

        private MenuClsBean menuCls;

        public MenuClsItemHolder(View itemView) {
            super(itemView);
            nameLabel = (TextView) itemView.findViewById(R.id.mMenuClsChoiceItemNameLabel);
            statusRadio = (RadioButton) itemView.findViewById(R.id.mMenuClsChoiceItemStatusRb);

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            this.menuCls = items.get(position);
            nameLabel.setText(menuCls.fsMenuClsName);
            // For example, if the selected id is "A", only the row whose fsMenuClsId is "A" is
            // checked and all the others are cleared.
            if (selectedMenuCls != null && selectedMenuCls.fsMenuClsId.equals(menuCls.fsMenuClsId)) {
                statusRadio.setChecked(true);
            } else {
                statusRadio.setChecked(false);
            }
        }

        @Override
        public void onClick(View view) {
            selectedMenuCls = this.menuCls;
            // Every row is rebound, so the previously checked radio button is unchecked in the
            // same pass.
            adapter.notifyDataSetChanged();
        }
    }
}

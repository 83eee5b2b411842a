/*
 * Edits one group of a package menu: its name, how many items may be chosen from it, and the list
 * of detail items it holds. The group bean comes in through the fragment arguments, or is created
 * new when none is passed. Tapping the list footer opens a choice screen that receives the bean
 * and sends back an updated one, which replaces both the bean and the list. Save checks the inputs
 * and returns the bean to the calling activity with RESULT_OK. The delete button returns the bean
 * the same way, marked with editor_mode 2.
 */
package com.raldelor.android.pos.cashier.business.menu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.cashier.base.BaseCashierListFragment;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import unnamed.IntParser;

public class MenuPackageSetSideEditorFragment extends BaseCashierListFragment<MenuPackageSetSideDtlBean> implements View.OnClickListener {
    private EditorView nameEditor;
    private EditorView numEditor;
    private Button deleteButton;
    /**
     * The group being edited; it is replaced wholesale by the choice screen's result and sent back
     * to the calling activity on save or delete.
     */
    private MenuPackageSetSideBean setSideBean;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_menu_package_set_side_editor, viewGroup, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        nameEditor = (EditorView) rootView.findViewById(R.id.mMenuPackageSetSideNameEv);
        numEditor = (EditorView) rootView.findViewById(R.id.mMenuPackageSetSideNumEv);
        deleteButton = (Button) rootView.findViewById(R.id.mMenuPackageSetSideMenuDeleteBtn);
        // The delete button is handled by this fragment's own onClick.
        deleteButton.setOnClickListener(this);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setEnablePullToStart(false);
        // The footer must be shown because it is the only control, built in createFooterView, that
        // opens the item choice screen.
        adapter.showFooter = true;

        Bundle bundle = getArguments();
        if (bundle != null) {
            setSideBean = (MenuPackageSetSideBean) bundle.getSerializable("key_menu_package_set_side");
        }

        // With no bean in the arguments, a fresh bean with fiSetFoodCd -1 is used, so the screen
        // starts as a new, empty group.
        if (setSideBean == null) {
            setSideBean = new MenuPackageSetSideBean();
            setSideBean.fiSetFoodCd = -1;
        }

        // an existing group is being edited, so it can also be deleted
        if (hasSetFoodName()) {
            nameEditor.setText(setSideBean.fsSetFoodName);
            // The quantity is turned into text by concatenation, e.g. 3 becomes "3"; editor_mode 1
            // marks the bean as an edit of an existing group.
            numEditor.setText(setSideBean.fiSetFoodQty + "");
            setSideBean.editor_mode = 1;
        } else {
            // A new group has nothing to delete, so the button is hidden.
            deleteButton.setVisibility(View.GONE);
        }


        // The list starts from the bean's own items; without them it stays empty until the choice
        // screen returns.
        if (!ListUtil.isEmpty(setSideBean.choiceMenuItems)) {
            items.addAll(setSideBean.choiceMenuItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        switch (itemId) {
            case R.id.action_save:
                // Checks run in order (name, quantity present, quantity not zero, at least one
                // item); the first failure shows a toast and returns, leaving the screen open and
                // the bean unchanged.
                String setSideName = nameEditor.getText().toString().trim();
                String setSideNum = numEditor.getText().toString().trim();
                if (TextUtils.isEmpty(setSideName)) {
                    ToastUtil.show("请输入套餐组名称");
                    return;
                } else if (TextUtils.isEmpty(setSideNum)) {
                    ToastUtil.show("请输入套餐组选择数量");
                    return;
                } else if (IntParser.parse(setSideNum, 0) == 0) {
                    ToastUtil.show("套餐组选择数量需大于0");
                    return;
                } else if (ListUtil.isEmpty(setSideBean.choiceMenuItems)) {
                    ToastUtil.show("请添加套餐组内菜品");
                    return;
                }

                // The typed values are copied into the bean only after every check has passed.
                setSideBean.fsSetFoodName = setSideName;
                setSideBean.fiSetFoodQty = IntParser.parse(setSideNum, 0);

                Intent intent = new Intent();
                // The same key is used for arguments, the choice screen and the result, so the
                // caller reads the bean back under that key.
                intent.putExtra("key_menu_package_set_side", setSideBean);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
        }
    }

    @Override
    protected PullViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PullViewHolder(LayoutInflater.from(getContext()).inflate(R
                .layout.cashier_fragment_menu_package_dtl_item, parent, false)) {
            @Override
            public void bindData(int position) {
                // Each row shows an item's name and its sale quantity as plain text.
                setText(R.id.mPackageSetSideDtlItemNameLabel, items.get
                        (position).fsItemName);
                setText(R.id.mPackageSetSideDtlItemNumLabel, items.get
                        (position).fdSaleQty.toPlainString());
            }
        };
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout
                .cashier_package_menuitem_setside_add, parent, false);
        // Tapping the footer row opens the item choice screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMenuItemChoice();
            }
        });
        return view;
    }

    /**
     * A non-empty name decides whether the screen is editing an existing group or creating one.
     */
    public boolean hasSetFoodName() {
        return !TextUtils.isEmpty(setSideBean.fsSetFoodName);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Unlike save, nothing is validated here and the typed name and quantity are not copied
        // into the bean; only editor_mode 2 is set.
        setSideBean.editor_mode = 2;
        intent.putExtra("key_menu_package_set_side", setSideBean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void startMenuItemChoice() {
        final Bundle args = new Bundle();
        // The current bean is passed along so the choice screen starts from the items already
        // chosen; request code 1 is used.
        args.putSerializable("key_menu_package_set_side", setSideBean);
        startActivityForResult(CashierFragmentActivity.newIntent(getContext(),
                ClazzInfo.getMenuPackageSetSideDtlChoice(),
                args), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result replaces the bean; the list is cleared
        // first so items removed on the choice screen disappear here too.
        if (resultCode == Activity.RESULT_OK) {
            setSideBean = (MenuPackageSetSideBean) data.getSerializableExtra("key_menu_package_set_side");
            items.clear();
            if (!ListUtil.isEmpty(setSideBean.choiceMenuItems)) {
                items.addAll(setSideBean.choiceMenuItems);
            }
            adapter.notifyDataSetChanged();
        }
    }
}

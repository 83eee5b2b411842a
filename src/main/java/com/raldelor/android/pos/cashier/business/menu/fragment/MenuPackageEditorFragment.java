/*
 * Edits a set-meal package: the name and price editors plus a sectioned list of side groups, each
 * followed by its chosen dishes. The package bean comes from the fragment arguments, or is created
 * empty when there are none. A nonzero item code means an existing package, so saving updates it
 * and the delete button stays visible; otherwise saving adds a new one. Side groups are added or
 * edited in a separate editor activity, and the edited group comes back through onActivityResult,
 * which changes menuItem.menuPackageSetSideBeans and rebuilds the list. Save, add and delete each
 * finish the host activity with RESULT_OK when they succeed.
 */
package com.raldelor.android.pos.cashier.business.menu.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierSectionListFragment;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.MenuSortService;
import unnamed.PriceInputFilter;
import unnamed.Section;

public class MenuPackageEditorFragment extends BaseCashierSectionListFragment<MenuPackageSetSideBean, MenuPackageSetSideDtlBean>
        implements View.OnClickListener {
    public static final String TAG = MenuPackageEditorFragment.class.getSimpleName();

    private EditorView nameEditor;
    private EditorView priceEditor;
    private Button deleteButton;

    /**
     * Package being edited; its side list is what the section list shows and what is sent on save.
     */
    private MenuItemBean menuItem;

    /**
     * Side group whose header edit icon was last tapped; onActivityResult uses it to find which
     * list entry the returned group replaces.
     */
    private MenuPackageSetSideBean selectedSideBean;

    private MenuSortService menuPackageApi;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_menu_package_editor, container, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        nameEditor = (EditorView) rootView.findViewById(R.id.mMenuPackageNameEv);
        priceEditor = (EditorView) rootView.findViewById(R.id.mMenuPackagePriceEv);
        deleteButton = (Button) rootView.findViewById(R.id.mMenuPackageSetSideDeleteBtn);

        deleteButton.setOnClickListener(this);
        // Limits price typing through PriceInputFilter, because the text later goes straight into
        // new BigDecimal(price).
        priceEditor.setFilters(new InputFilter[]{new PriceInputFilter()});
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setEnablePullToStart(false);
        // Turns on the footer row built in createFooterView, which is the only way to add a new
        // side group.
        adapter.footerEnabled = true;

        menuPackageApi = new MenuSortService();
        Bundle args = getArguments();
        if (args != null) {
            menuItem = (MenuItemBean) args.getSerializable("key_menu_item_bean");
        }

        if (menuItem == null) {
            menuItem = new MenuItemBean();
        }

        // The list is built before the editors are filled, so a new package still gets its
        // header-less list with the add footer.
        refreshSideList();

        if (isEditing()) {
            nameEditor.setText(menuItem.fsItemName);
            // toPlainString keeps values such as 1E+1 out of the editor, so the user sees 10.
            priceEditor.setText(menuItem.fdSalePrice.toPlainString());
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMenuItemClick(int id) {
        switch (id) {
            case R.id.action_save:
                // Save checks name, then price, then that at least one side group exists; only the
                // first missing field is reported.
                String name = nameEditor.getText().toString().trim();
                String price = priceEditor.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show("请输入套餐名称");
                } else if (TextUtils.isEmpty(price)) {
                    ToastUtil.show("请输入套餐价格");
                } else if (ListUtil.isEmpty(menuItem.menuPackageSetSideBeans)) {
                    ToastUtil.show("请先添加菜品。");
                } else {
                    if (isEditing()) {
                        Analytics.record(TAG + "编辑套餐：name=" + name + " price=" + price, "60400");
                        updatePackage(name, price);
                    } else {
                        Analytics.record(TAG + "新加套餐：name=" + name + " price=" + price, "60400");
                        addPackage(name, price);
                    }

                }
                break;
        }
    }

    /**
     * Writes the name and price into menuItem first, because addMenuPackage receives the whole
     * bean including its side groups.
     */
    private void addPackage(String name, String price) {
        menuItem.fsItemName = name;
        menuItem.fdSalePrice = new BigDecimal(price);
        // The progress dialog is dismissed on both outcomes; on failure the screen stays open so
        // the user can retry.
        final Progress progress = ProgressDialogs.show(this, "添加套餐中...");
        menuPackageApi.addMenuPackage(menuItem, new ResultCallback<String>() {
            @Override
            public void success(String object) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                progress.dismissSelf();
            }

            @Override
            public void fail(int error, String msg) {
                progress.dismissSelf();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Unlike addPackage, this leaves menuItem unchanged and sends the item code, name, price text
     * and the full side list, including groups flagged as deleted.
     */
    private void updatePackage(String name, String price) {
        final Progress progress = ProgressDialogs.show(this, "修改套餐中...");
        menuPackageApi.updateMenuPackage(menuItem.fiItemCd, name, price, menuItem.menuPackageSetSideBeans, new ResultCallback<String>() {
            @Override
            public void success(String object) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                progress.dismissSelf();
            }

            @Override
            public void fail(int error, String msg) {
                progress.dismissSelf();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Flattens the side groups into items: each group that is not flagged editor_mode 2 adds a
     * header Section carrying its list index, followed by one Section per chosen dish. For
     * example, with groups A (2 dishes) and B (flagged 2), items becomes [A header, dish, dish]
     * and B is hidden but stays in the package.
     */
    public void refreshSideList() {
        //刷新本地数据
        items.clear();
        for (int i = 0; i < menuItem.menuPackageSetSideBeans.size(); i++) {
            MenuPackageSetSideBean sideBean = menuItem.menuPackageSetSideBeans.get(i);
            if (sideBean.editor_mode != 2) {//excld 2删除
                items.add(new Section(sideBean, i));
                for (MenuPackageSetSideDtlBean dtl : sideBean.choiceMenuItems) {
                    items.add(new Section(dtl));
                }
            }
        }

        // A full notifyDataSetChanged is used because items is rebuilt from scratch and positions
        // can shift.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        //删除套餐
        if (ClickGuard.canClick()){
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setMessage("确定删除此套餐？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePackage();
                        }
                    }).setNegativeButton("取消", null).create().show();
        }
    }

    private void deletePackage() {
        Analytics.record(TAG + "删除套餐：name=" + menuItem.fsItemName, "60400");
        final Progress progress = ProgressDialogs.show(this, "删除中...");
        menuPackageApi.deleteMenuPackage(menuItem.fiItemCd, new ResultCallback<String>() {
            @Override
            public void success(String object) {
                // Unlike add and update, the dialog is dismissed here before the activity
                // finishes.
                progress.dismissSelf();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void fail(int error, String msg) {
                progress.dismissSelf();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 创建空白的套餐分组
     */
    private MenuPackageSetSideBean createSideBean(String sideName) {
        // Returns a blank side group for the add flow, linked to this package through fiItemCd_M.
        MenuPackageSetSideBean result = new MenuPackageSetSideBean();

        result.fiItemCd_M = menuItem.fiItemCd;
        // fiSetFoodCd of -1 marks a group that has never been saved; onActivityResult relies on
        // this to drop such a group outright when it is deleted.
        result.fiSetFoodCd = -1;//新的标记-1
        result.fsSetFoodName = sideName;
        result.fiSetFoodQty = 1;
        result.fiSetFoodType = 1;
        result.fiIsRequired = 1;
        result.fiSortOrder = 88;
        result.fiStatus = 1;
        // Starts with an empty, non-null choice list, so the dish picker can add into it and the
        // header can show its size.
        result.choiceMenuItems = new ArrayList<>();

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK){

            // Request code 1 comes from openSideEditorForAdd and 2 from openSideEditor. Results
            // other than RESULT_OK are ignored, so a cancelled editor leaves the list unchanged.
            switch (requestCode) {
                //添加新的套餐分组
                case 1:{
                    MenuPackageSetSideBean newSide = (MenuPackageSetSideBean)data.getSerializableExtra("key_menu_package_set_side");
                    menuItem.menuPackageSetSideBeans.add(newSide);
                    refreshSideList();
                    break;
                }

                //修改套餐分组
                case 2:{
                    MenuPackageSetSideBean newSide = (MenuPackageSetSideBean)data.getSerializableExtra("key_menu_package_set_side");
                    // The position is looked up with the bean remembered at click time, not with
                    // the returned bean.
                    int sideIndex = menuItem.menuPackageSetSideBeans.indexOf(selectedSideBean);
                    if (newSide.editor_mode == 1){//修改
                        // Remove then insert at the same index keeps the group's place in the
                        // list.
                        menuItem.menuPackageSetSideBeans.remove(sideIndex);
                        menuItem.menuPackageSetSideBeans.add(sideIndex, newSide);
                    }else{//delete
                        // A group that was added and then deleted in this session is removed,
                        // since it was never saved. A saved group is only flagged as 2, so it
                        // stays in the list sent by updatePackage but refreshSideList hides it.
                        if (newSide.fiSetFoodCd == -1){//添加后又删除了
                            menuItem.menuPackageSetSideBeans.remove(sideIndex);
                        }else{
                            selectedSideBean.editor_mode = 2;
                        }
                    }

                    refreshSideList();

                    break;
                }
            }
        }
    }

    @Override
    protected PullViewHolder createSectionViewHolder(ViewGroup parent) {
        return new MenuPackageSideViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.cashier_fragment_menu_package_header_item, parent, false));
    }

    /**
     * Header row of one side group; tapping its edit icon opens that group in the side editor.
     */
    class MenuPackageSideViewHolder extends PullViewHolder implements View.OnClickListener {

        private MenuPackageSetSideBean sideBean;

        private TextView nameLabel;
        private TextView choiceInfoLabel;
        private ImageView editorImg;

        public MenuPackageSideViewHolder(View itemView) {
            super(itemView);

            nameLabel = (TextView) itemView.findViewById(R.id.mMenuPackageSetSideItemNameLabel);
            choiceInfoLabel = (TextView) itemView.findViewById(R.id.mMenuPackageSetSideItemChoiceInfoLabel);
            editorImg = (ImageView) itemView.findViewById(R.id.mMenuPackageSetSideItemEditorImg);

            editorImg.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            // Keeps the bound group so a tap on the icon opens the group currently shown, even
            // after the row view is reused.
            sideBean = (MenuPackageSetSideBean) ((Section) items.get(position)).header;

            nameLabel.setText(sideBean.fsSetFoodName);
            // Shows the choice count against the quantity to pick; 3 dishes with fiSetFoodQty 1
            // gives "3选1".
            choiceInfoLabel.setText(sideBean.choiceMenuItems.size() + "选" + sideBean.fiSetFoodQty);
        }

        @Override
        public void onClick(View v) {
            selectedSideBean = sideBean;
            openSideEditor(sideBean);
        }
    }

    private void openSideEditor(MenuPackageSetSideBean sideBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_menu_package_set_side", sideBean);

        // Request code 2 tells onActivityResult this is an edit of the group stored in
        // selectedSideBean.
        Intent intent = CashierFragmentActivity.createIntent(getActivityContext(), ClazzInfo.getMenuPackageSetSideEditor(false), bundle);
        startActivityForResult(intent, 2);
    }

    @Override
    protected PullViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Dish rows under a header; each reads the MenuPackageSetSideDtlBean held in its Section
        // and shows its name and quantity.
        return new PullViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.cashier_fragment_menu_package_dtl_item, parent, false)) {
            @Override
            public void bindData(int position) {
                setText(R.id.mPackageSetSideDtlItemNameLabel, ((MenuPackageSetSideDtlBean) ((Section) items.get(position)).item).fsItemName);
                setText(R.id.mPackageSetSideDtlItemNumLabel, ((MenuPackageSetSideDtlBean) ((Section) items.get(position)).item).fdSaleQty.toPlainString());
            }
        };
    }

    @Override
    protected View createFooterView(ViewGroup parent) {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.cashier_package_menuitem_footer_add, parent, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSideEditorForAdd();
            }
        });

        return footerView;
    }

    private void openSideEditorForAdd() {
        // The new group is passed to the editor but not yet added to the package; it is appended
        // only when the editor returns RESULT_OK with request code 1.
        MenuPackageSetSideBean sideBean = createSideBean("");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_menu_package_set_side", sideBean);

        Intent intent = CashierFragmentActivity.createIntent(getActivityContext(), ClazzInfo.getMenuPackageSetSideEditor(true), bundle);
        startActivityForResult(intent, 1);
    }

    private boolean isEditing() {
        return menuItem.fiItemCd != 0;
    }
}

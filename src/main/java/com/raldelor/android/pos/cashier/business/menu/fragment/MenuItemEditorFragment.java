/*
 * Lets a cashier add a new menu item or edit or delete an existing one, choosing between the modes
 * by whether an item arrives in the fragment arguments. initData reads the item and the class list
 * from the arguments, finds the item's class, and fills the form or leaves it blank. The save
 * action reads the fields, checks them, and sends an add or update through MenuItemSearcher. The
 * class is picked on a separate screen whose answer comes back through onActivityResult. After a
 * successful add, update or delete, the host activity gets RESULT_OK and finishes.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.raldelor.android.air.connect.business.menu.MenuItemAddResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.cashier.base.CashierFragmentActivity;
import com.raldelor.android.pos.cashier.business.data.model.ClazzInfo;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.TextValidator;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.MenuItemSearcher;
import unnamed.PriceInputFilter;

/**
 * 菜品编辑 Fragment
 * <p>
 * 该Fragment可新增/编辑菜品信息。如果有传入菜品信息则为编辑模式，否则为新增模式。
 */
public class MenuItemEditorFragment extends BaseCashierFragment implements View.OnClickListener {
    /**
     * Used as the prefix of every Analytics log message sent from this screen.
     */
    public static final String pageTag = MenuItemEditorFragment.class.getSimpleName();

    /////view start/////
    private EditorView nameEditor;
    private TextView clsNameLabel;
    private EditorView priceEditor;
    private EditorView unitEditor;
    private RadioButton weightYesButton;
    private RadioButton weightNoButton;
    private Button deleteButton;
    /////view end/////

    /**
     * 菜品服务
     */
    private MenuItemSearcher menuItemService;

    /////数据源/////
    /**
     * 要编辑的菜品信息，为null时则为新增模式
     */
    private MenuItemBean menuItem;

    /**
     * 菜品分类列表
     */
    private List<MenuClsBean> menuClsList;

    /**
     * 选中的分类
     */
    private MenuClsBean selectedMenuCls;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cahier_fragment_menu_item_editor, container, false);
    }

    @Override
    protected void initView(View view) {
        nameEditor = view.findViewById(R.id.mMenuItemEditorNameEv);
        clsNameLabel = view.findViewById(R.id.mMenuItemEditorClsNameLabel);
        priceEditor = view.findViewById(R.id.mMenuItemEditorPriceEv);
        unitEditor = view.findViewById(R.id.mMenuItemEditorUnitEv);
        weightYesButton = view.findViewById(R.id.mMenuItemEditorWeightYesRb);
        weightNoButton = view.findViewById(R.id.mMenuItemEditorWeightNoRb);

        clsNameLabel.setOnClickListener(this);
        // The delete button is looked up here, but initData decides whether it is visible.
        deleteButton = view.findViewById(R.id.mMenuItemDeleteBtn);
        deleteButton.setOnClickListener(this);

        // PriceInputFilter limits what can be typed into the price field, so validateInput only
        // has to reject an empty price.
        priceEditor.setFilters(new InputFilter[]{new PriceInputFilter()});
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 1、拿到外部传递过来的相关bean对象，用于区分是新增或编辑模式
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These keys must match the ones the caller puts into the arguments; if the item key
            // is absent, the screen runs in add mode.
            menuItem = (MenuItemBean) bundle.getSerializable("key_menu_item_bean");
            menuClsList = (List<MenuClsBean>) bundle.getSerializable("key_menu_cls_beans");

            // 2、查找菜品所属的MenuClsBean
            if (menuItem != null) {
                // Takes the first class whose fsMenuClsId equals the item's id; if none matches,
                // selectedMenuCls keeps its previous value.
                for (MenuClsBean cls : menuClsList) {
                    if (menuItem.fsMenuClsId.equals(cls.fsMenuClsId)) {
                        selectedMenuCls = cls;
                        break;
                    }
                }
            }
        }

        // 3、如果是编辑模式
        if (hasEditTarget()) {
            // initData writes into the views that initView looked up, so it relies on initView
            // having run first.
            nameEditor.setText(menuItem.fsItemName);
            clsNameLabel.setText(selectedMenuCls.fsMenuClsName);
            // The price is written back as plain text, so saving without changes sends the same
            // string again.
            priceEditor.setText(menuItem.fdSalePrice.toPlainString());
            unitEditor.setText(menuItem.fsOrderUint);

            // A value of 1 selects the yes button; any other value selects no.
            if (menuItem.fiIsEditQty == 1) {
                weightYesButton.setChecked(true);
            } else {
                weightNoButton.setChecked(true);
            }

            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // 4、如果是新增模式
            deleteButton.setVisibility(View.GONE);

            // In add mode the class label stays empty until a class comes back from the choice
            // screen.
            clsNameLabel.setText("");
        }

        // 5、菜品服务
        menuItemService = new MenuItemSearcher();
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // Only action_save is handled; any other menu id does nothing.
        switch (itemId) {
            case R.id.action_save:

                // 1、用户输入
                String name = nameEditor.getText().toString().trim();
                String price = priceEditor.getText().toString().trim();
                String unit = unitEditor.getText().toString().trim();
                // Stored as 1 when the yes radio button is checked and 0 otherwise, the same
                // encoding that fiIsEditQty uses.
                int isPriceEditable = weightYesButton.isChecked() ? 1 : 0;

                // 2、保存
                if (validateInput(name, price, unit)) {
                    if (hasEditTarget()) {
                        Analytics.log(pageTag + "编辑菜品：name=" + name + " price=" + price + " unit=" + unit, "60400");
                        // Edit mode reuses the current class id; updateMenuItem also adds the
                        // item's own fiItemCd and fiOrderUintCd.
                        updateMenuItem(name, selectedMenuCls.fsMenuClsId, price, unit, isPriceEditable);
                    } else {
                        Analytics.log(pageTag + "新加菜品：name=" + name + " price=" + price + " unit=" + unit, "60400");
                        addMenuItem(name, selectedMenuCls.fsMenuClsId, price, unit, isPriceEditable);
                    }
                }
                break;
        }
    }

    /**
     * 验证输入信息
     *
     * @param name  菜品名
     * @param price 菜品单价
     * @param unit  计量单位
     */
    private boolean validateInput(String name, String price, String unit) {
        // The checks run in a fixed order and only the first failure is reported. For example, an
        // empty name and no class shows only the empty-name toast.
        boolean valid = false;
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(" 菜品名称不能为空");
        } else if (selectedMenuCls == null) {
            ToastUtil.show(" 请选择菜品分类");
        } else if (!TextValidator.isValid(name)) {
            ToastUtil.show(" 菜品名称输入字符非法");
        } else if (TextUtils.isEmpty(unit)) {
            ToastUtil.show("菜品规格不能为空");
        } else if (!TextValidator.isValid(unit)) {
            ToastUtil.show(" 菜品规格输入字符非法");
        } else if (TextUtils.isEmpty(price)) {
            ToastUtil.show("菜品价格不能为空");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 新增菜品
     *
     * @param name        菜品名称
     * @param clsId       所属分类
     * @param price       菜品单价
     * @param unit        计量单位
     * @param isAllowEdit 是否称重 1是 0否
     */
    private void addMenuItem(String name, String clsId, String price, String unit, int isAllowEdit) {
        // The progress dialog is shown before the request and dismissed in both callbacks, so it
        // never outlives the request.
        final Progress dialog = ProgressDialogs.show(this, R.string.progress_loading);
        // The same price string is passed for both price arguments. The flag isAllowEdit == 1
        // turns the 1/0 value into the boolean the service takes.
        menuItemService.addMenuItem(clsId, name, unit, price, price, "", true, false, false, isAllowEdit == 1, true, true, new ResultCallback<MenuItemAddResponse>() {
            @Override
            public void onSuccess(MenuItemAddResponse data) {
                // setResult must come before finish so that the calling activity receives
                // RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                ToastUtil.show("新增成功");
                dialog.dismissSelf();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the screen stays open with the user's input intact, and the server
                // message is shown.
                dialog.dismissSelf();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * 编辑菜品
     *
     * @param name        菜品名称
     * @param clsId       所属分类
     * @param price       菜品单价
     * @param unit        计量单位
     * @param isAllowEdit 是否称重 1是 0否
     */
    private void updateMenuItem(String name, String clsId, String price, String unit, int isAllowEdit) {
        final Progress dialog = ProgressDialogs.show(this, R.string.progress_loading);
        // The item code and order unit code come from the item being edited, while the other
        // values come from the form.
        menuItemService.updateMenuItem(menuItem.fiItemCd,
                clsId, menuItem.fiOrderUintCd, name, unit, price, price, "", true, false, false, isAllowEdit == 1, true, true, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        ToastUtil.show("修改成功");
                        dialog.dismissSelf();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        dialog.dismissSelf();
                        ToastUtil.show(message);
                    }
                });
    }

    /**
     * 判断编辑模式为：编辑/添加
     *
     * @return true为编辑模式
     */
    private boolean hasEditTarget() {
        // Every add-or-edit decision goes through here, so menuItem is the only flag for the mode.
        return menuItem != null;
    }


    @Override
    public void onClick(View v) {
        // A click is acted on only when ClickGuard.canClick returns true; otherwise it is ignored.
        if (ClickGuard.canClick()) {
            switch (v.getId()) {
                case R.id.mMenuItemEditorClsNameLabel:
                    Bundle bundle = new Bundle();
                    // Passes the current selection, which is null in add mode before any choice,
                    // under the same key that onActivityResult reads back.
                    bundle.putSerializable("key_menu_cls_bean", selectedMenuCls);
                    // Request code 1 is the value that onActivityResult checks for.
                    startActivityForResult(CashierFragmentActivity.createIntent(getContext(), ClazzInfo.getMenuClsChoice(), bundle), 1);
                    break;
                case R.id.mMenuItemDeleteBtn:
                    confirmDelete();
                    break;
            }
        }
    }

    /**
     * 确认删除
     */
    private void confirmDelete() {
        // Deletion happens only after the positive button is pressed; the null negative listener
        // just lets the dialog close.
        new android.support.v7.app.AlertDialog.Builder(getContext())
                .setMessage("确认要删除此菜品？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<String> ids = new ArrayList<>();
                        // The service takes a list of string ids, so the single item code is
                        // turned into a string and wrapped in a one-element list.
                        ids.add(menuItem.fiItemCd + "");
                        Analytics.log(pageTag + "新加菜品：name=" + menuItem.fsItemName, "60400");
                        // This dialog is tied to getBaseActivity rather than to the fragment as in
                        // add and update, but it is dismissed in both callbacks in the same way.
                        final Progress progressDialog = ProgressDialogs.show(getBaseActivity(), R.string.progress_loading);
                        menuItemService.deleteMenuItems(ids, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                                ToastUtil.show("删除成功");
                                progressDialog.dismissSelf();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                progressDialog.dismissSelf();
                                ToastUtil.show(message);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * 获取属于哪一个菜品分类
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled choice or a different request code leaves the previous class selection
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                selectedMenuCls = (MenuClsBean) data.getSerializableExtra("key_menu_cls_bean");
                clsNameLabel.setText(selectedMenuCls.fsMenuClsName);
            }
        }
    }

}

/*
 * Describes a screen to open: its title text, an options-menu resource id, the fragment class to
 * show and whether a title bar is used. Static factories build each known screen, and the editor
 * ones take isAdd to choose between an add title and an edit title. Every factory except
 * getPaySuccess sets hasTitle to true.
 */
package com.raldelor.android.pos.cashier.business.data.model;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.cashier.business.bill.TradeDetailFragment;
import com.raldelor.android.pos.cashier.business.bill.TradeListFragment;
import com.raldelor.android.pos.cashier.business.bill.TradeQueryConditionFragment;
import com.raldelor.android.pos.cashier.business.dishs.pay.PaySuccessFragment;
import com.raldelor.android.pos.cashier.business.menu.fragment.AskEditorFragment;
import com.raldelor.android.pos.cashier.business.menu.fragment.MenuClsChoiceFragment;
import com.raldelor.android.pos.cashier.business.menu.fragment.MenuClsEditorFragment;
import com.raldelor.android.pos.cashier.business.menu.fragment.MenuItemEditorFragment;
import com.raldelor.android.pos.cashier.business.menu.fragment.MenuPackageEditorFragment;
import com.raldelor.android.pos.cashier.business.menu.fragment.MenuPackageSetSideDtlChoiceFragment;
import com.raldelor.android.pos.cashier.business.menu.fragment.MenuPackageSetSideEditorFragment;
import com.raldelor.android.pos.cashier.business.pay.PayOpenStatusFragment;
import com.raldelor.android.pos.cashier.business.pay.PayRoundSettingFragment;
import com.raldelor.android.pos.cashier.business.pay.PaySettingFragment;
import com.raldelor.android.pos.cashier.business.printer.PrinterBluetoothSearchFragment;
import com.raldelor.android.pos.cashier.business.printer.PrinterEditorFragment;
import com.raldelor.myd.cashier.R;

public class ClazzInfo extends BaseModel {
    public String name;
    /**
     * An R.menu resource such as the save or condition menu, or 0 for screens built without a
     * menu.
     */
    public int menuId;
    /**
     * The constructor leaves this false, so each factory that wants a title bar sets it
     * afterwards.
     */
    public boolean hasTitle;
    /**
     * Restricted to BaseCashierFragment subclasses, so only cashier fragments can be described.
     */
    public Class<? extends BaseCashierFragment> clazz;

    public ClazzInfo(String name, int menuId, Class<? extends BaseCashierFragment> clazz) {
        this.name = name;
        this.menuId = menuId;
        this.clazz = clazz;
    }

    /**
     * isAdd true gives the new-category title and false the edit title; both variants use the save
     * menu.
     */
    public static ClazzInfo getMenuClsEditor(boolean isAdd) {
        ClazzInfo info = new ClazzInfo(isAdd ? "新建菜品分类" : "修改菜品分类", R.menu.menu_save, MenuClsEditorFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getMenuItemEditor(boolean isAdd) {
        ClazzInfo info = new ClazzInfo(isAdd ? "添加菜品" : "修改菜品", R.menu.menu_save, MenuItemEditorFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getMenuClsChoice() {
        // A pure choice screen, so menu id 0 means it gets no save action.
        ClazzInfo info = new ClazzInfo("选择菜品分类", 0, MenuClsChoiceFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getAskEditor(boolean isAdd) {
        ClazzInfo info = new ClazzInfo(isAdd ? "添加要求" : "修改要求", R.menu.menu_save, AskEditorFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getMenuPackageEditor(boolean isAdd) {
        ClazzInfo info = new ClazzInfo(isAdd ? "添加套餐" : "修改套餐", R.menu.menu_save, MenuPackageEditorFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getMenuPackageSetSideEditor(boolean isAdd) {
        ClazzInfo info = new ClazzInfo(isAdd ? "添加菜品组" : "修改菜品组", R.menu.menu_save, MenuPackageSetSideEditorFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getMenuPackageSetSideDtlChoice() {
        // Lists all dishes for picking into a set-side group; no menu, only a title.
        ClazzInfo info = new ClazzInfo("全部菜品", 0, MenuPackageSetSideDtlChoiceFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getPaySetting() {
        // Entry screen for cash-register settings, titled but with no menu.
        ClazzInfo info = new ClazzInfo("收银管理", 0, PaySettingFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getPayTradeList() {
        // The only factory using the condition menu, which pairs with getTradeQueryCondition for
        // filtering the trade list.
        ClazzInfo info = new ClazzInfo("流水列表", R.menu.menu_condition, TradeListFragment.class);
        info.hasTitle = true;
        return info;
    }


    public static ClazzInfo getTradeQueryCondition() {
        // Filter-condition screen with a title and no menu.
        ClazzInfo info = new ClazzInfo("筛选条件", 0, TradeQueryConditionFragment.class);
        info.hasTitle = true;
        return info;
    }


    public static ClazzInfo getPayTradeDetail() {
        // Detail view of one trade record, titled and without a menu.
        ClazzInfo info = new ClazzInfo("流水详情", 0, TradeDetailFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getPayOpenStatus() {
        // Payment-method switch screen, titled and without a menu.
        ClazzInfo info = new ClazzInfo("收款方式设置", 0, PayOpenStatusFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getPayRoundSetting() {
        // Uses the save menu even though it has no add or edit variant.
        ClazzInfo info = new ClazzInfo("抹零设置", R.menu.menu_save, PayRoundSettingFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getPrinterEditor(boolean isAdd) {
        // isAdd picks the add-printer or edit-printer title; both variants use the save menu.
        ClazzInfo info = new ClazzInfo(isAdd ? "添加打印机" : "修改打印机", R.menu.menu_save, PrinterEditorFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getPrinterBluetoothSearch() {
        // Bluetooth device search screen with a title and no menu.
        ClazzInfo info = new ClazzInfo("搜索蓝牙设备", 0, PrinterBluetoothSearchFragment.class);
        info.hasTitle = true;
        return info;
    }

    public static ClazzInfo getPaySuccess() {
        // Null name with hasTitle left false, so this screen carries neither a title nor a menu.
        ClazzInfo info = new ClazzInfo(null, 0, PaySuccessFragment.class);
        return info;
    }
}

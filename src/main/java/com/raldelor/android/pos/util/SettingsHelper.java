package com.raldelor.android.pos.util;

import android.text.TextUtils;

import unnamed.AppManager;
import unnamed.ResourceStrings;

/**
 * Reads and writes the program's numbered settings (the store of ResourceStrings) under the names
 * the screens use; each switch reads the number that the settings screen writes for it.
 */
public class SettingsHelper {

    public static String getValue(String key, String def) {
        return ResourceStrings.get(Integer.parseInt(key.trim()), def);
    }

    public static void setValue(int key, String value) {
        ResourceStrings.put(key, value);
    }

    private static boolean isOn(int key) {
        return TextUtils.equals(ResourceStrings.get(key, "0"), "1");
    }

    /**
     * 点菜界面上下滑动（"UD"）还是左右翻页（"LR"）
     */
    public static boolean isUpDownMode() {
        return TextUtils.equals(ResourceStrings.get(122, "UD"), "UD");
    }

    /**
     * 快餐开单需输入牌号
     */
    public static boolean needInputMealNumber() {
        // 与设置界面一致：未设置时为开
        return TextUtils.equals(ResourceStrings.get(126, "1"), "1");
    }

    /**
     * 相同菜品是否合并
     */
    public static boolean isMergeSameItems() {
        return isOn(144);
    }

    /**
     * 默认使用会员价
     */
    public static boolean isAutoUseMemberPrice() {
        return isOn(127);
    }

    /**
     * 绑定会员时订单是否改用会员价: 即"默认使用会员价"
     */
    public static boolean getBindOption() {
        return isAutoUseMemberPrice();
    }

    public static boolean isMemberPriceDefault() {
        return isAutoUseMemberPrice();
    }

    /**
     * 打烊是否打印报表
     */
    public static boolean isPrintReport() {
        return isOn(316);
    }

    /**
     * 下单后是否登出
     */
    public static boolean isExistAfterOrder() {
        return isOn(119);
    }

    /**
     * 点菜页是否提供预付金（本机的构建设置 R.bool.prepay_enabled）
     */
    public static boolean isFeatureEnabled() {
        return AppManager.getContext().getResources().getBoolean(com.raldelor.myd.cashier.R.bool.prepay_enabled);
    }

    /**
     * 产生溢收是否可结账
     */
    public static boolean isAllowPayOverflow() {
        return isOn(405);
    }
}

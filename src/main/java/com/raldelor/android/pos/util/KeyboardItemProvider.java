package com.raldelor.android.pos.util;

import com.raldelor.android.pos.widget.NumberKeyboard;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字键盘的键：输入券码的键盘（数字、删除、查询）和输入金额的键盘（数字、小数点、清空）。
 */
public class KeyboardItemProvider {

    /**
     * 券码键盘：type 1 数字，2 删除，3 查询。
     */
    public static List<NumberKeyboard.Key> createItems() {
        List<NumberKeyboard.Key> keys = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            keys.add(new NumberKeyboard.Key(1, String.valueOf(i), String.valueOf(i)));
        }
        keys.add(new NumberKeyboard.Key(2, "删除", ""));
        keys.add(new NumberKeyboard.Key(1, "0", "0"));
        keys.add(new NumberKeyboard.Key(3, "查询", ""));
        return keys;
    }

    /**
     * 金额键盘：type 1 数字，5 小数点，4 清空。
     */
    public static List<NumberKeyboard.Key> getAmountKeys() {
        List<NumberKeyboard.Key> keys = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            keys.add(new NumberKeyboard.Key(1, String.valueOf(i), String.valueOf(i)));
        }
        keys.add(new NumberKeyboard.Key(5, ".", "."));
        keys.add(new NumberKeyboard.Key(1, "0", "0"));
        keys.add(new NumberKeyboard.Key(4, "清空", ""));
        return keys;
    }
}

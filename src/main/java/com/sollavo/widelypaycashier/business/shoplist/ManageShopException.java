/*
 * A checked exception that carries a numeric code next to its message, so callers can branch on
 * getCode() instead of parsing text.
 */
package com.sollavo.widelypaycashier.business.shoplist;

/**
 * 门店列表的处理结果：code 1 需要选择门店，code 2 门店列表为空（新建门店）
 */
public class ManageShopException extends Exception {

    private final int code;

    public ManageShopException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

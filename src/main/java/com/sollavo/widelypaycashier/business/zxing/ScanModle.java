/*
 * Carries the texts a scan screen shows: the title, the amount due, a hint, the action hint and
 * the text on the right of the title bar. Values are set on the nested Builder, and build() copies
 * them into a serializable object that has only getters. That object can be sent as an Intent
 * extra to WcScanActivity.
 */
package com.sollavo.widelypaycashier.business.zxing;

import java.io.Serializable;

/**
 * 扫码页面定制类
 */
public class ScanModle implements Serializable{
    private String title;//标题栏标题文案
    private String amount;//待支付金额
    private String hintText;//提示文案
    private String operateHint;//扫码操作动作文案
    private String titleRightText;//标题栏右侧文案

    /**
     * Copies each field from the builder once, so later builder calls do not change this object;
     * any field never set stays null.
     */
    public ScanModle(Builder builder) {
        title = builder.title;
        amount = builder.amount;
        hintText = builder.hintText;
        operateHint = builder.operateHint;
        titleRightText = builder.titleRightText;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getHintText() {
        return hintText;
    }

    public String getOperateHint() {
        return operateHint;
    }

    public String getTitleRightText() {
        return titleRightText;
    }

    /**
     * Each setter returns the same builder so calls can be chained; every build() call makes a new
     * object from the builder's current values.
     */
    public static class Builder{
        private String title;
        private String amount;
        private String hintText;
        private String operateHint;
        private String titleRightText;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setOperateHint(String operateHint) {
            this.operateHint = operateHint;
            return this;
        }

        public Builder setTitleRightText(String titleRightText) {
            this.titleRightText = titleRightText;
            return this;
        }

        public ScanModle build() {
            return new ScanModle(this);
        }
    }
}

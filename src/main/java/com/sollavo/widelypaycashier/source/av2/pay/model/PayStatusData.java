/*
 * Holds a shop's pay-channel state and the audit record of its application, and turns them into
 * one opening status, either as a constant or as a display text. Three int fields, wxpay, alipay
 * and epay, use the STATUS_* scale, and the nested ApplyStatusBean carries the audit record.
 * getOpenStatusString and getOpenStatus check their cases in the same order, so a change to one
 * must be made in the other as well. getFailDesc reads applyStatus without a null check, so it
 * needs an audit record to be present.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import android.text.TextUtils;

public class PayStatusData {

    /**
     * One scale for the channel fields and for the getOpenStatus result: 0 not opened, 1 opening,
     * 2 failed, 3 succeeded.
     */
    public static final int STATUS_NO = 0;
    public static final int STATUS_OPENING = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_SUCCESS = 3;

    private int wxpay;
    private int alipay;
    private int epay;
    private String message;
    /**
     * May be null; every method here except getFailDesc checks it before reading the audit status.
     */
    private ApplyStatusBean applyStatus;

    public int getWxpay() {
        return wxpay;
    }

    public void setWxpay(int wxpay) {
        this.wxpay = wxpay;
    }

    public int getAlipay() {
        return alipay;
    }

    public void setAlipay(int alipay) {
        this.alipay = alipay;
    }

    public int getEpay() {
        return epay;
    }

    public void setEpay(int epay) {
        this.epay = epay;
    }

    /**
     * Only epay is checked here; wxpay and alipay play no part.
     */
    public boolean isOPenPay(){
        return epay == PayStatusData.STATUS_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ApplyStatusBean getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(ApplyStatusBean applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * Audit status comes first: "INIT" and "FAIL" win whatever the channel values are. Only after
     * that are the channels checked, and one succeeded channel is enough. For example, audit
     * "SUCCESS" with wxpay=3 and alipay=2 gives "已开通". A channel still opening shows the same text
     * as an audit in progress.
     */
    public String getOpenStatusString(){
        if(applyStatus != null && TextUtils.equals(applyStatus.getAudit_status(),"INIT")){//审核中
            return "审核中";
        }else if(applyStatus != null && TextUtils.equals(applyStatus.getAudit_status(),"FAIL")){//审核失败
            return "审核失败";
        }else if(wxpay == PayStatusData.STATUS_SUCCESS || alipay == PayStatusData.STATUS_SUCCESS){//已开通
            return "已开通";
        }else if(wxpay == PayStatusData.STATUS_OPENING || alipay == PayStatusData.STATUS_OPENING){//开通中
            return "审核中";
        }else if(wxpay == PayStatusData.STATUS_FAIL && alipay == PayStatusData.STATUS_FAIL){//都失败
            return "开通失败";
        }else {//未开通
            return  "去开通";
        }
    }

    /**
     * Mirrors getOpenStatusString branch for branch and returns a constant instead of text. For
     * example, applyStatus null with wxpay=1 and alipay=2 gives STATUS_OPENING, because the
     * opening check comes before the both-failed check.
     */
    public int getOpenStatus(){
        if(applyStatus != null && TextUtils.equals(applyStatus.getAudit_status(),"INIT")){//审核中
            return PayStatusData.STATUS_OPENING;
        }else if(applyStatus != null && TextUtils.equals(applyStatus.getAudit_status(),"FAIL")){//审核失败
            return PayStatusData.STATUS_FAIL;
        }else if(wxpay == PayStatusData.STATUS_SUCCESS || alipay == PayStatusData.STATUS_SUCCESS){//已开通
            return PayStatusData.STATUS_SUCCESS;
        }else if(wxpay == PayStatusData.STATUS_OPENING || alipay == PayStatusData.STATUS_OPENING){//开通中
            return PayStatusData.STATUS_OPENING;
        }else if(wxpay == PayStatusData.STATUS_FAIL && alipay == PayStatusData.STATUS_FAIL){//都失败
            return PayStatusData.STATUS_FAIL;
        }else {//未开通
            return  PayStatusData.STATUS_NO;
        }
    }

    /**
     * True only when the audit passed ("SUCCESS") but both wxpay and alipay are STATUS_FAIL. In
     * that case getOpenStatus also returns STATUS_FAIL through its both-failed branch.
     */
    public boolean isThirdFail(){
        return applyStatus != null && TextUtils.equals(applyStatus.getAudit_status(), "SUCCESS")
                && wxpay == PayStatusData.STATUS_FAIL && alipay == PayStatusData.STATUS_FAIL;
    }

    /**
     * Precondition: applyStatus is non-null. After a passed audit the top-level message is the
     * reason; otherwise the audit record's own desc is used.
     */
    public String getFailDesc(){
        if(TextUtils.equals(applyStatus.getAudit_status(), "SUCCESS")){
            return message;
        }
        return applyStatus.desc;
    }

    /**
     * Audit record with snake_case fields and plain accessors; the enclosing class reads only
     * audit_status and desc.
     */
    public static class ApplyStatusBean {

        private String apply_id;
        private String shop_id;
        private String source_id;
        private String shop_name;
        private String channel_id;
        private String pay_type;
        private String principal_id;
        private String principal;
        private String apply_date;
        private String apply_time;
        private String auditor_id;
        private String auditor;
        private String audit_status;
        private String desc;
        private String audit_time;

        public String getApply_id() {
            return apply_id;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getPrincipal_id() {
            return principal_id;
        }

        public void setPrincipal_id(String principal_id) {
            this.principal_id = principal_id;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public String getApply_date() {
            return apply_date;
        }

        public void setApply_date(String apply_date) {
            this.apply_date = apply_date;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getAuditor_id() {
            return auditor_id;
        }

        public void setAuditor_id(String auditor_id) {
            this.auditor_id = auditor_id;
        }

        public String getAuditor() {
            return auditor;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public String getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(String audit_status) {
            this.audit_status = audit_status;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAudit_time() {
            return audit_time;
        }

        public void setAudit_time(String audit_time) {
            this.audit_time = audit_time;
        }
    }
}

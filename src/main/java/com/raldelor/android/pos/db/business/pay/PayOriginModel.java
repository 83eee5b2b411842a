/*
 * Besides the pay type's identity and display data, the only logic is the date-window check. It
 * compares today's date with beginDate and endDate as text.
 */
package com.raldelor.android.pos.db.business.pay;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.business.member.entity.GroupTicket;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一种支付方式（现金、微信、支付宝、挂账、团购券 …）：店铺设置的支付方式列表中的一项，
 * 收银时随所选金额一起交给业务中心。
 */
public class PayOriginModel extends BaseBean {
    /**
     * 支付方式ID
     */
    public String payTypeID = "";
    /**
     * 支付方式名称
     */
    public String payName = "";
    /**
     * 按钮颜色序号（PayTypeColors 取色）
     */
    public int color = 0;
    /**
     * 团购券所属平台
     */
    public int fiVoucherPlatform = 0;
    /**
     * 查到的团购券（团购券支付时使用）
     */
    public GroupTicket groupTicket = null;
    /**
     * 生效日期与失效日期（yyyy-MM-dd），空表示不限
     */
    public String beginDate = "";
    public String endDate = "";

    /**
     * 今天是否在这种支付方式的有效期内
     */
    public boolean dataIsEffectiveDate() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Comparing the strings is enough because the zero-padded yyyy-MM-dd layout sorts in date
        // order. An empty bound is skipped, so it sets no limit.
        if (!TextUtils.isEmpty(beginDate) && today.compareTo(beginDate) < 0) {
            return false;
        }
        // The end is inclusive: the pay type is still valid on its end day.
        return TextUtils.isEmpty(endDate) || today.compareTo(endDate) <= 0;
    }
}

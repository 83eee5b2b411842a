package com.raldelor.android.pos.business.member.entity;

import com.raldelor.android.base.net.BaseBean;

/**
 * 团购券：按券码查到的一张团购券（代金券）及其可核销张数。
 */
public class GroupTicket extends BaseBean {
    /**
     * 1：同一券码下还有多张可用（可一次核销多张）；其他：只有这一张
     */
    public int has_groupon = 0;
    /**
     * 可核销张数
     */
    public int verify_count = 0;
}

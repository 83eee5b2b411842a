/*
 * Carries the member card the business centre found for a card number.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * 业务中心按卡号查到的会员卡
 */
public class QueryMemberInfoResponse extends BaseSocketResponse {
    /**
     * No default value: null when the reply holds no card, so callers must check it.
     */
    public MemberCardModel memberCardModel;
}

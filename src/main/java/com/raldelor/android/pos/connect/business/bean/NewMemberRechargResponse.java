/*
 * Socket reply with the result of a new member recharge query, plus a status code and a progress
 * message for the cashier.
 */
package com.raldelor.android.pos.connect.business.bean;

import com.raldelor.android.pos.component.member.net.model.QueryNewMembeChargeResultModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

public class NewMemberRechargResponse extends BaseSocketResponse {

    public QueryNewMembeChargeResultModel queryNewMembeChargeResultModel;
    /**
     * Defaults to -1, so a reply that never sets it reads as failed.
     */
    public int status = -1;//-1失败 0等待 1成功
    public String msg = "";//收银台进度提示语


}

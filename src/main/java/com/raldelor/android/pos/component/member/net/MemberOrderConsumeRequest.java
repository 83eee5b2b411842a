/*
 * Member order payment request marked sensitive and sent as version 2.1. The method name given to
 * the base is app.membercard.pay, while the endpoint url adds ".new". Its decrypt works like the
 * card-balance consume request and reshapes only error replies.
 */
package com.raldelor.android.pos.component.member.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import unnamed.ApiEndpoint;

/**
 * 会员价消费请求
 *
 */
@ApiEndpoint(serviceId = 153, url = "app.membercard.pay.new", response = MemberOrderConsumeResponse.class, contentType = "application/json", method = 1, sensitive = true, encoding = "UTF-8")
public class MemberOrderConsumeRequest extends BaseMemberRequest
{
    public String card_no = "";

    public int pay_type = 5;

    public String order_id = "";

    public BigDecimal amount = BigDecimal.ZERO;

    public BigDecimal drop_amount = BigDecimal.ZERO;

    public BigDecimal spay_card_amount = BigDecimal.ZERO;

    public int use_score = 0;

    public BigDecimal score_money = BigDecimal.ZERO;

    public String coupons = "";

    public BigDecimal order_amount = BigDecimal.ZERO;

    public float discount_private_amount = 0;

    /**
     * Starts at -1, unlike every other numeric field here, which starts at zero.
     */
    public int bonus_money = -1;

    public String outer_order_id = "";

    public String sec_order_id = "";

    public boolean antiPaied = false;

    public MemberOrderConsumeRequest()
    {
        super("app.membercard.pay");
        // Set after super so that it replaces the 1.0 the base assigns.
        v = "2.1";
    }


    @Override
    public String decrypt(String oData, int errno)
    {
        // Empty replies are returned unchanged. Otherwise the base decrypt runs, and data is
        // removed only when errno is above zero and data is a JSON array. So {errno:2,data:[]}
        // becomes {errno:2}, while {errno:0,data:[]} keeps its decrypted text.
        if (!TextUtils.isEmpty(oData))
        {
            oData = super.decrypt(oData, errno);
            JSONObject jsonObject = JSON.parseObject(oData);

            if (jsonObject.getInteger("errno") > 0)
            {
                Object object = jsonObject.get("data");

                if (object != null && object instanceof JSONArray)
                {
                    jsonObject.remove("data");
                    oData = jsonObject.toJSONString();
                }
            }
        }

        return oData;
    }
}

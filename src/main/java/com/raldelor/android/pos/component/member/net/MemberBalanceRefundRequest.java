/*
 * Card-balance refund request that identifies a trade by trade_no. Its decrypt differs from the
 * consume request in one way: data is dropped whenever it is a JSON array, whatever errno says.
 */
package com.raldelor.android.pos.component.member.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import unnamed.ApiEndpoint;

/**
 * 一卡通退款请求
 * */
@ApiEndpoint(serviceId = 153, url = "app.cardpay.refund", response = MemberBalanceRefundResponse.class, contentType = "application/json", method = 1, encoding = "UTF-8")
public class MemberBalanceRefundRequest extends BaseMemberRequest
{
    public String card_no = "";

    public String trade_no = "";

    public BigDecimal amount = BigDecimal.ZERO;

    public String reason = "";

    public String device_id = "";

    public MemberBalanceRefundRequest()
    {
        super("app.cardpay.refund");
    }

    @Override
    public String decrypt(String oData, int errno)
    {
        // Empty input skips the base decrypt and is returned unchanged. Otherwise
        // {errno:0,data:[]} becomes {errno:0}, while data that is an object, or absent, leaves the
        // decrypted text as it is.
        if (!TextUtils.isEmpty(oData))
        {
            oData = super.decrypt(oData, errno);
            JSONObject jsonObject = JSON.parseObject(oData);
            Object object = jsonObject.get("data");
            if (object != null && object instanceof JSONArray)
            {
                jsonObject.remove("data");
                oData = jsonObject.toJSONString();
            }

        }

        return oData;
    }
}

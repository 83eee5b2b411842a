/*
 * Card-balance payment request with a 270-second timeout. It carries card number, trade number,
 * amount, password, device and notify url. Its decrypt step reshapes error replies before they are
 * parsed into the response class.
 */
package com.raldelor.android.pos.component.member.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import unnamed.ApiEndpoint;

/**
 * 一卡通消费请求
 * */
@ApiEndpoint(serviceId = 153, url = "app.cardpay.pay", response = MemberBalanceConsumeResponse.class, contentType = "application/json", method = 1, timeOut = 270, encoding = "UTF-8")
public class MemberBalanceConsumeRequest extends BaseMemberRequest
{
    public String card_no = "";

    public String out_trade_no = "";

    public BigDecimal amount = BigDecimal.ZERO;

    public String password = "";

    public String device_id = "";

    public String notify_url = "";

    public MemberBalanceConsumeRequest()
    {
        super("app.cardpay.pay");
    }

    @Override
    public String decrypt(String oData, int errno)
    {
        // Empty input is returned unchanged without calling the base decrypt. Otherwise the base
        // decrypt runs. When errno is above zero and data is a JSON array, data is removed and the
        // object is re-serialized, so {errno:3,data:[]} becomes {errno:3}. A reply with errno 0
        // keeps its decrypted text as it is.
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

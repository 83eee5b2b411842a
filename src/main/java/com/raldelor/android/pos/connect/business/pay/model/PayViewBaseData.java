/*
 * Base data for a payment screen: order, bill and table identity, the original, discounted and
 * payable amounts, service fee, member details, flags and the available payment types.
 * optPayModelByID searches that list by payment type id.
 */
package com.raldelor.android.pos.connect.business.pay.model;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseBean;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.util.ListUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayViewBaseData extends BaseBean {
    /**
     * 前收台或者快餐的时候，orderID=orderNo
     */
    public String orderID = "";
    public String billNO = "";
    //前收台桌号为0
    public String tableID = "";
    public String tableName = "";
    //菜品价格
    public BigDecimal amtOrigin = BigDecimal.ZERO;
    //折扣后价格
    public BigDecimal amtDiscounted = BigDecimal.ZERO;
    //需要支付的金额
    public BigDecimal amtTotalNeedPay = BigDecimal.ZERO;
    //可能被折扣的金额
    public BigDecimal amtTotalCanDiscount = BigDecimal.ZERO;
    //支付方式列表
    public List<PayOriginModel> payTypeList = new ArrayList<PayOriginModel>();
    //服务费
    public BigDecimal amtService = BigDecimal.ZERO;
    //是否打印余额 0不打印 1打印 2自动打印
    public int hasFee = 0;
    //赠余时显示
    public String rewardInfo = "";
    //是否是会员
    public boolean isMember = false;
    //会员卡号
    public String memberCardNo = "";
    //是否自动下一步
    public boolean isAutoPay = false;
    //是否允许多倍支付
    public boolean allowOverPay = false;
    //0大账单 1前收台 2智能点菜 3快餐
    public int thirdOrderType = 0;
    public String thirdOrderId = "";//根据收银台信息，分别表示 orderno，waitingno，orderid

    /**
     * 根据ID，找到Model存储的支付方式
     */
    public PayOriginModel optPayModelByID(String payID) {
        // When ListUtil reports the list empty, the search is skipped and null is returned.
        if (!ListUtil.isEmpty(payTypeList)) {
            for (PayOriginModel p : payTypeList) {
                // TextUtils.equals counts two nulls as equal, so a null payID matches a model
                // whose payTypeID is null. If ids repeat, the first match in list order is
                // returned.
                if (TextUtils.equals(p.payTypeID, payID)) {
                    return p;
                }
            }
        }
        // Null means no payment type has that id, so callers must check for it.
        return null;
    }
}

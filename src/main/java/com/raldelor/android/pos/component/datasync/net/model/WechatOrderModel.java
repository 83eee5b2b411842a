/*
 * Extends the order database model with lists of item rows and pay-detail rows, and adds helpers
 * that turn its amount fields and status code into display text. Each helper reads only fields of
 * this object, so the helpers can be called in any order.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.pos.db.business.WechatOrderDBModel;
import com.raldelor.android.pos.db.business.WechatOrderItemDBModel;
import com.raldelor.android.pos.db.business.WechatPayDetailDBModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.MoneyFormatter;

/**
 * 微信外卖_订单
 */
public class WechatOrderModel extends WechatOrderDBModel
{

    /*********************************
     *  数据信息
     **********************************/
    public List<WechatOrderItemDBModel> orderitem = new ArrayList<>();

    public List<WechatPayDetailDBModel> paydetail = new ArrayList<>();

    /*********************************
     *  通用方法
     **********************************/

    public String optSubTotal()
    {
        // A positive sell amount is used, and a positive distribution amount is added to it: 20.00
        // and 5.00 give format(25.00), while 20.00 and 0 give format(20.00). A null or
        // non-positive sell amount falls back to the real amount instead.
        if (fdsellamount != null && fdsellamount.compareTo(BigDecimal.ZERO) > 0)
        {
            if (fddistribution != null && fddistribution.compareTo(BigDecimal.ZERO) > 0)
            {
                return MoneyFormatter.format(fdsellamount.add(fddistribution));
            }
            else
            {
                return MoneyFormatter.format(fdsellamount);
            }
        }
        else
        {
            return MoneyFormatter.format(fdrealamount);
        }
    }

    /**
     * Maps fistatus codes 0 to 7, 11 and 12 to labels. Any other code, such as 9, comes back as
     * its plain number text.
     */
    public String optStatus()
    {
        switch (fistatus)
        {
            case 0:
                return "新订单";
            case 1:
                return "备餐中";
            case 2:
                return "已完成";
            case 3:
                return "已取消";
            case 4:
                return "商家取消";
            case 5:
                return "退款中";
            case 6:
                return "退款成功";
            case 7:
                return "退款失败";
            case 11:
                return "未支付";
            case 12:
                return "支付失败";
            default:
                return "" + fistatus;
        }
    }

    /**
     * Gives a coarser payment label from the same fistatus. Codes 11 and 12 read as unpaid, 3 and
     * 4 as cancelled, 5 as refunding and 6 as refunded. Every other code, including 7 and unknown
     * ones, reads as paid.
     */
    public String optPayState()
    {
        switch (fistatus)
        {
            case 11:
            case 12:
                return "未支付";
            case 3:
            case 4:
                return "已取消";
            case 5:
                return "退款中";
            case 6:
                return "已退款";
            default:
                return "已支付";
        }
    }

    public String optInvoice()
    {
        return fsinvoicename;
    }
}

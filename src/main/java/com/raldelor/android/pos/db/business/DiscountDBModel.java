package com.raldelor.android.pos.db.business;

import android.text.TextUtils;

import com.raldelor.android.sqlite.base.DBModel;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * A discount the shop offers, as the menu keeps it: its id and name, its rate (out of
 * AppConfig.DISCOUNT_BASE) or fixed amount (fdddv, for the custom-amount discount 99999), whether
 * only members of a level may use it, the coupon it belongs to, and the dates it runs between.
 */
@DbTable(name = "tbdiscount")
public class DiscountDBModel extends DBModel {
    @DbColumn(name = "fsDiscountId", primaryKey = true)
    public String fsDiscountId = "";
    @DbColumn(name = "fsDiscountName")
    public String fsDiscountName = "";
    @DbColumn(name = "fiDiscountRate")
    public int fiDiscountRate = 0;
    @DbColumn(name = "fdddv")
    public BigDecimal fdddv = BigDecimal.ZERO;
    @DbColumn(name = "fiIsVIPUse")
    public int fiIsVIPUse = 0;
    @DbColumn(name = "fiVIPId")
    public int fiVIPId = 0;
    @DbColumn(name = "ficouponid")
    public int ficouponid = 0;
    /** The first and last day (yyyy-MM-dd) it may be used; empty is unbounded. */
    @DbColumn(name = "fsStartDate")
    public String fsStartDate = "";
    @DbColumn(name = "fsEndDate")
    public String fsEndDate = "";

    /** Today lies within the dates the discount runs between. */
    public boolean dataIsEffectiveDate() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return (TextUtils.isEmpty(fsStartDate) || fsStartDate.compareTo(today) <= 0)
                && (TextUtils.isEmpty(fsEndDate) || fsEndDate.substring(0, Math.min(10, fsEndDate.length())).compareTo(today) >= 0);
    }
}

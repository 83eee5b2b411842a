package com.raldelor.android.pos.db.business.pay;

import com.raldelor.android.sqlite.base.SqlHelper;

/**
 * The shop's pay settings as the local store keeps them.
 */
public class PayHelper {

    /** The shop charges a service fee (its row in posclientdb's tbshop says so). */
    public static boolean isServiceFeeEnabled() {
        return "1".equals(SqlHelper.getString("posclientdb.sqlite",
                "select fiServiceFee from tbshop where fiStatus = '1'"));
    }
}

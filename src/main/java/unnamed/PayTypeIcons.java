/*
 * Chooses the icon resource for a payment-type button.
 */
package unnamed;

import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.db.business.pay.PayTypes;
import com.raldelor.myd.cashier.R;

/**
 * 支付方式按钮上的图标：扫码收款（微信、支付宝）带扫码图标，其余没有（0）。
 */
public class PayTypeIcons {

    public static int getIconRes(PayOriginModel data) {
        // The scan icon is used when PayTypes.isLocalPay holds; 0 means no icon.
        return PayTypes.isLocalPay(data) ? R.drawable.prepay_icon_scan : 0;
    }
}

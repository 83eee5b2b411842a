/*
 * Integer codes for the three payment channels that the pay-type pie chart labels and colours.
 */
package com.sollavo.widelypaycashier.business.tradechart.paytype;

public @interface PayType {

    int ALIPAY = 3;
    int UNION = 1;
    int WECHAT = 2;

}

/*
 * Serializable, so it can be passed whole between screens; fdAddPrice starts at zero, so a
 * requirement without a surcharge still has a usable price.
 */
package com.raldelor.android.air.db.business.ask;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 一条菜品要求（备注）：名称、加价与所属要求组。
 */
public class AirAskManageInfo implements Serializable {
    public int fiId;
    public String fsAskName;
    public BigDecimal fdAddPrice = BigDecimal.ZERO;
    public String fsAskGpId;
}

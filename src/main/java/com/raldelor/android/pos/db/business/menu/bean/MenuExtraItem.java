package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

/**
 * One choice of a package's extra group: whether it is chosen, how many, and the line's unique id.
 */
public class MenuExtraItem extends BaseModel {
    public boolean selected = false;
    public BigDecimal num = BigDecimal.ZERO;
    public String uniq = "";
}

/*
 * Represents one row in the combo editor, either a header named by a string or an item row linked
 * to its header section.
 */
package com.raldelor.android.pos.cashier.business.dishs.combo;

import com.raldelor.android.pos.cashier.business.data.base.SectionEntity;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.math.BigDecimal;

public class ComboSection extends SectionEntity<MenuItem> {
    public boolean isSolid = false;//固定
    public boolean isRequired = false;//必选
    public BigDecimal addCount = BigDecimal.ZERO;
    public int pacFoodNum = 0;
    public ComboSection headerSection;

    private ComboSection() {
    }

    /**
     * A solid item's count is fixed at its buyNum, which is also added to the parent's count. For
     * example, a parent at 0 with buyNum 2 ends at 2. When isSolid is set, parent must not be
     * null.
     */
    public ComboSection(MenuItem pacItem, ComboSection parent, boolean isSolid) {
        super(pacItem);
        this.isSolid = isSolid;
        this.headerSection = parent;
        if (isSolid) {
            addCount = pacItem.menuBiz.buyNum;
            parent.addCount = parent.addCount.add(pacItem.menuBiz.buyNum);
        }
    }

    public ComboSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

}

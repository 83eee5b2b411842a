/*
 * Section-list row for dishes: either a header built from a title, or a dish row that wraps a
 * MenuItem and keeps a link to its header row. addCount starts at zero for every row.
 */
package com.raldelor.android.pos.cashier.business.data.model;

import com.raldelor.android.pos.cashier.business.data.base.SectionEntity;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.math.BigDecimal;

public class DishSection extends SectionEntity<MenuItem> {

    /**
     * 记录加菜的数量
     */
    public BigDecimal addCount = BigDecimal.ZERO;
    public DishSection headerSection;

    private DishSection() {
    }

    public DishSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * 构造dish对象
     */
    public DishSection(MenuItem menuItem, DishSection headerSection) {
        super(menuItem);
        this.headerSection = headerSection;
    }
}

/*
 * Turns a combo's package groups into flat editing rows. Each group from CashierService gives one
 * header row carrying its required, fixed and portion-count settings, followed by one row per item
 * in that group. create first builds those fresh rows, then adds an existing combo's choices into
 * them through each child row's headerSection link. createSections only delegates to createGroups.
 */
package com.raldelor.android.pos.cashier.business.dishs.combo;

import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuPackageGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.CashierService;

/**
 * 把套餐的分组排成编辑用的行：每组一行表头（必选、固定、可选份数），其后是组内可选菜品。
 */
public class ComboFactory {

    /**
     * 新点一份套餐时的分组，固定菜品已记为选中。
     */
    public static List<ComboSection> createGroups(MenuItem combo) {
        List<ComboSection> sections = new ArrayList<>();
        for (MenuPackageGroup group : CashierService.getInstance().getPackageGroups(combo)) {
            ComboSection header = new ComboSection(true, group.name);
            header.isRequired = group.isRequired;
            header.isSolid = group.isSolid;
            header.pacFoodNum = group.pacFoodNum;
            sections.add(header);
            for (MenuItem item : group.itemList) {
                // init(-1, false) and any later buyNum changes are applied to the clone, not to
                // the item held in the group's itemList.
                MenuItem child = item.clone();
                child.init(-1, false);
                // Passing the header lets create add a child's count into its group total as well.
                sections.add(new ComboSection(child, header, group.isSolid));
            }
        }
        return sections;
    }

    public static List<ComboSection> createSections(MenuItem combo) {
        return createGroups(combo);
    }

    /**
     * 已在购物车里的套餐：按它已选的子菜品记好份数与备注。
     */
    public static List<ComboSection> create(MenuItem combo) {
        List<ComboSection> sections = createGroups(combo);
        // If the combo has no business data or no chosen items, it gets the same rows as a newly
        // ordered combo.
        if (combo.menuBiz == null || combo.menuBiz.selectedPackageItems == null) {
            return sections;
        }
        for (MenuItem picked : combo.menuBiz.selectedPackageItems) {
            for (ComboSection section : sections) {
                // Header rows and fixed rows are never matched. The first non-fixed row with the
                // same itemID wins, and the break stops one picked item from counting in two
                // groups. For example, a pick with buyNum 2 adds 2 to its row and 2 to its group
                // header.
                if (section.isHeader || section.isSolid || section.t.itemID != picked.itemID) {
                    continue;
                }
                BigDecimal count = picked.menuBiz.buyNum;
                section.addCount = section.addCount.add(count);
                section.headerSection.addCount = section.headerSection.addCount.add(count);
                section.t.menuBiz.buyNum = count;
                section.t.menuBiz.selectNote = picked.menuBiz.selectNote;
                break;
            }
        }
        return sections;
    }
}

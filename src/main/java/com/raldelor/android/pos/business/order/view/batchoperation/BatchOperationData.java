/*
 * Holds the batch-operation screen's state for one order: the active operation among the four, the
 * dishes it may act on, and what was picked. switchOperation rebuilds the dish list and clears
 * every pick, so picks never carry across operations; the constructor starts in hurry mode. Hurry
 * and wake-up picks are lists of uniq. Void and turn picks map uniq to a quantity that starts at
 * the whole remainder, and void quantities stay between 1 and that remainder. canConfirm decides
 * when the picks are enough to submit.
 */
package com.raldelor.android.pos.business.order.view.batchoperation;

import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量操作（催菜 10001、退菜 10002、转菜 10003、起菜 10004）的数据：订单、当前操作下可选的菜品、
 * 各操作选中的菜品（催菜、起菜按 uniq；退菜、转菜按 uniq 记数量）及转菜的目标桌台。
 */
public class BatchOperationData {
    public static final String HURRY = "10001";
    public static final String VOID = "10002";
    public static final String TURN = "10003";
    public static final String WAKE_UP = "10004";

    public OrderCache orderCache;
    public String operationCode = HURRY;
    public final List<MenuItem> menuItems = new ArrayList<>();
    public final List<String> hurryUniqList = new ArrayList<>();
    public final List<String> wakeUpUniqList = new ArrayList<>();
    public final Map<String, BigDecimal> voidNumMap = new LinkedHashMap<>();
    public final Map<String, BigDecimal> turnNumMap = new LinkedHashMap<>();
    /**
     * The table chosen for a turn; switchOperation does not reset it, and canConfirm needs it
     * non-empty in turn mode.
     */
    public String targetTableId = "";

    /**
     * Builds the hurry-mode list at once, so menuItems is filled before the screen reads it.
     */
    public BatchOperationData(OrderCache orderCache) {
        this.orderCache = orderCache;
        switchOperation(HURRY);
    }

    public String getTitle() {
        return "批量操作 " + orderCache.fsmtablename;
    }

    public String getOperationName() {
        switch (operationCode) {
            case VOID:
                return "退菜";
            case TURN:
                return "转菜";
            case WAKE_UP:
                return "起菜";
            default:
                return "催菜";
        }
    }

    public boolean isHurryMode() {
        return HURRY.equals(operationCode);
    }

    public boolean isVoidMode() {
        return VOID.equals(operationCode);
    }

    /** 换到另一操作：列出该操作可选的菜品（未退完的菜；起菜只列等叫的菜），清空选择 */
    public void switchOperation(String code) {
        operationCode = code;
        menuItems.clear();
        hurryUniqList.clear();
        wakeUpUniqList.clear();
        voidNumMap.clear();
        turnNumMap.clear();
        for (MenuItem item : orderCache.originMenuList) {
            // Skips null rows, rows without menuBiz and rows for which hasAllVoid is true, so
            // every listed item has a menuBiz to read.
            if (item == null || item.menuBiz == null || item.hasAllVoid()) {
                continue;
            }
            // In wake-up mode only dishes whose fiItemMakeState is 2 are listed; the other modes
            // keep every remaining dish.
            if (WAKE_UP.equals(code) && item.menuBiz.fiItemMakeState != 2) {
                continue;
            }
            menuItems.add(item);
        }
    }

    /** 该行还可退、可转的数量（点的减已退的） */
    private static BigDecimal remain(MenuItem item) {
        // Example: buyNum 3 and voidNum 1 leave 2 that can still be voided or turned.
        return item.menuBiz.buyNum.subtract(item.menuBiz.voidNum);
    }

    /**
     * Answers for the active operation only, reading the list or map that belongs to it.
     */
    public boolean isSelected(String uniq) {
        switch (operationCode) {
            case VOID:
                return voidNumMap.containsKey(uniq);
            case TURN:
                return turnNumMap.containsKey(uniq);
            case WAKE_UP:
                return wakeUpUniqList.contains(uniq);
            default:
                return hurryUniqList.contains(uniq);
        }
    }

    private void select(MenuItem item, boolean selected) {
        String uniq = item.menuBiz.uniq;
        // Returning early when nothing changes keeps the lists free of duplicate uniqs and keeps
        // an edited void quantity from being reset to the full remainder.
        if (isSelected(uniq) == selected) {
            return;
        }
        switch (operationCode) {
            case VOID:
                if (selected) {
                    // A newly picked void or turn row starts at the whole remaining quantity.
                    voidNumMap.put(uniq, remain(item));
                } else {
                    voidNumMap.remove(uniq);
                }
                break;
            case TURN:
                if (selected) {
                    turnNumMap.put(uniq, remain(item));
                } else {
                    turnNumMap.remove(uniq);
                }
                break;
            case WAKE_UP:
                if (selected) {
                    wakeUpUniqList.add(uniq);
                } else {
                    wakeUpUniqList.remove(uniq);
                }
                break;
            default:
                if (selected) {
                    hurryUniqList.add(uniq);
                } else {
                    hurryUniqList.remove(uniq);
                }
                break;
        }
    }

    public void toggleSelect(MenuItem item) {
        select(item, !isSelected(item.menuBiz.uniq));
    }

    /**
     * An empty list counts as not all selected, so select-all stays off when there is nothing to
     * pick.
     */
    public boolean isAllSelected() {
        if (menuItems.isEmpty()) {
            return false;
        }
        for (MenuItem item : menuItems) {
            if (!isSelected(item.menuBiz.uniq)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 全选按钮按下：allSelected 为按钮当前的状态，已全选时取消全选，否则全选。
     */
    public void selectAll(boolean allSelected) {
        // Since select ignores rows already in the wanted state, rows picked before a select-all
        // keep their edited quantities.
        for (MenuItem item : menuItems) {
            select(item, !allSelected);
        }
    }

    /** 退菜数量，未选中时为 0 */
    public BigDecimal getVoidNum(String uniq) {
        BigDecimal num = voidNumMap.get(uniq);
        return num == null ? BigDecimal.ZERO : num;
    }

    /** 退菜数量加一，不超过可退的数量 */
    public void increaseNum(String uniq) {
        // Only void quantities change here. Example: with a remainder of 2, the quantity goes from
        // 1 to 2, and a second press finds 3 over 2 and does nothing. A uniq that is unpicked or
        // not listed is ignored.
        MenuItem item = find(uniq);
        BigDecimal num = voidNumMap.get(uniq);
        if (item != null && num != null && num.add(BigDecimal.ONE).compareTo(remain(item)) <= 0) {
            voidNumMap.put(uniq, num.add(BigDecimal.ONE));
        }
    }

    /** 退菜数量减一，至少为 1 */
    public void decreaseNum(String uniq) {
        // Unpicked rows are ignored; the floor of 1 keeps a picked row from reaching zero, so
        // removing it takes a deselect.
        BigDecimal num = voidNumMap.get(uniq);
        if (num != null && num.compareTo(BigDecimal.ONE) > 0) {
            voidNumMap.put(uniq, num.subtract(BigDecimal.ONE));
        }
    }

    /**
     * Searches only the dishes listed for the active operation, so it returns null for a uniq that
     * operation does not offer.
     */
    private MenuItem find(String uniq) {
        for (MenuItem item : menuItems) {
            if (item.menuBiz.uniq.equals(uniq)) {
                return item;
            }
        }
        return null;
    }

    /** 有选中的菜品；转菜还要选了目标桌台 */
    public boolean canConfirm() {
        // Void needs just one picked row, because each void quantity is already at least 1.
        switch (operationCode) {
            case VOID:
                return !voidNumMap.isEmpty();
            case TURN:
                return !turnNumMap.isEmpty() && targetTableId != null && !targetTableId.isEmpty();
            case WAKE_UP:
                return !wakeUpUniqList.isEmpty();
            default:
                return !hurryUniqList.isEmpty();
        }
    }
}

/*
 * Holds the batch-discount screen's state for one order and submits it. The constructor lists the
 * order's dishes that are not fully voided and loads every tbdiscount row from the local database,
 * splitting coupons from plain discounts. The screen fills selectedMenus and selectedDiscount.
 * submit writes that discount onto each selected dish that passes the checks, recalculates the
 * order and sends it through SocketClient's OrderRequest. On a failed save it restores each
 * changed dish's old discount and reason and recalculates again, so the local order is as it was
 * before.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.connect.business.order.OrderRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * 正餐批量折扣的状态：订单的菜品、选中的菜品（按 uniq）、门店的折扣方案（本地 tbdiscount：折扣与券）
 * 与所选方案；提交时把所选折扣写到选中的菜品上，订单重算后交业务中心保存。
 */
public class DiscountState {
    private final OrderCache order;

    public final List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Keyed by uniq, so a dish is picked at most once; selectAll rebuilds it from menuItems.
     */
    public final ArrayMap<String, MenuItem> selectedMenus = new ArrayMap<>();
    /** 折扣方案（非券）与其他优惠（券） */
    public final List<DiscountDBModel> discounts = new ArrayList<>();
    public final List<DiscountDBModel> otherDiscounts = new ArrayList<>();

    /**
     * Null until a discount is picked; submit then changes no dish, but it still recalculates and
     * saves the order.
     */
    public DiscountDBModel selectedDiscount;
    public DiscountDBModel selectedCoupon;
    /**
     * Written into each changed dish's discountReason on submit.
     */
    public String discountAuthCode = "";
    public String couponAuthCode = "";
    public String giftAuthCode = "";

    public boolean allSelected;
    public boolean cleared;
    public boolean giftEnabled;
    public boolean giftSelected;
    public boolean isMember;
    public int memberLevel;
    public boolean memberPriceEnabled;
    public boolean memberPriceSelected;
    public boolean authMemberPriceEnabled;
    public boolean authMemberPriceSelected;

    /** 单品折扣：所列的折扣方案（即 discounts）、菜品是否赠送、是否用会员价与 VIP 价（orderFlag） */
    public final List<DiscountDBModel> discountList = discounts;
    public boolean gift;
    public boolean memberPrice;
    public boolean orderFlag;
    /** 授权时选的理由：折扣的、赠送的 */
    public String discountReason = "";
    public String giftReason = "";
    /** 订单上已授权的折扣（没有时为 null） */
    public DiscountDBModel currentDiscount;

    public DiscountState(OrderCache order) {
        this.order = order;
        // Fully voided dishes are left out, so they can be neither picked nor discounted.
        for (MenuItem item : order.originMenuList) {
            if (!item.hasAllVoid()) {
                menuItems.add(item);
            }
        }
        // Ordered by fsDiscountId so both lists keep a stable order; a null result leaves both
        // lists empty.
        List<DiscountDBModel> all = SqlHelper.queryList("mwclient.sqlite",
                "select * from tbdiscount order by fsDiscountId", DiscountDBModel.class);
        if (all != null) {
            for (DiscountDBModel discount : all) {
                // ficouponid 1 marks a coupon; any other value counts as a plain discount.
                if (discount.ficouponid == 1) {
                    otherDiscounts.add(discount);
                } else {
                    discounts.add(discount);
                }
            }
        }
    }

    /** 所选折扣可用于这道菜：已选了折扣，且菜未赠送 */
    public boolean canApplyDiscount(MenuItem item) {
        // A dish with any gifted quantity is refused.
        return selectedDiscount != null && item.menuBiz.giftNum.compareTo(BigDecimal.ZERO) == 0;
    }

    /**
     * 折扣可用于这道菜：菜可打折；按金额减的折扣（99999）不超过菜的金额，按比例的折扣率在 0 到
     * DISCOUNT_BASE 之间
     */
    public boolean isDiscountAllowed(MenuItem item, DiscountDBModel discount) {
        if (discount == null || !item.supportDiscount()) {
            return false;
        }
        // Example for the fixed-amount scheme 99999: on a dish worth 30 after gifts, fdddv 10
        // passes, 40 fails and 0 fails.
        if ("99999".equals(discount.fsDiscountId)) {
            return discount.fdddv.signum() > 0 && discount.fdddv.compareTo(item.menuBiz.priceTotalOriginAfterGift) <= 0;
        }
        // Rate-based schemes need only a rate within 0 to DISCOUNT_BASE; the dish's price plays no
        // part.
        return discount.fiDiscountRate >= 0 && discount.fiDiscountRate <= AppConfig.DISCOUNT_BASE.intValue();
    }

    public void selectAll(boolean selectAll) {
        // Clearing first makes selectAll(false) a full deselect and leaves no stale entries when
        // it is true.
        selectedMenus.clear();
        if (selectAll) {
            for (MenuItem item : menuItems) {
                selectedMenus.put(item.menuBiz.uniq, item);
            }
        }
    }

    /** 清除全部菜品上的折扣 */
    public void clearDiscounts() {
        // Changes only the local dishes; nothing is recalculated or sent until submit.
        for (MenuItem item : menuItems) {
            item.menuBiz.selectDiscount = null;
        }
    }

    /** 所选折扣写到选中且可打折的菜品上，订单重算后交业务中心保存；保存失败时菜品还原为原先的折扣 */
    public void submit(final DiscountCallback callback) {
        // Each entry keeps a dish with its old discount and reason, so a failed save can put them
        // back.
        final List<Object[]> before = new ArrayList<>();
        if (selectedDiscount != null) {
            for (int i = 0; i < selectedMenus.size(); i++) {
                MenuItem item = selectedMenus.valueAt(i);
                // Dishes that fail any check keep their current discount and are not recorded for
                // rollback.
                if (item.supportDiscount() && canApplyDiscount(item) && isDiscountAllowed(item, selectedDiscount)) {
                    before.add(new Object[]{item, item.menuBiz.selectDiscount, item.menuBiz.discountReason});
                    item.menuBiz.selectDiscount = selectedDiscount;
                    item.menuBiz.discountReason = discountAuthCode;
                }
            }
        }
        // Recalculating before sending gives the centre totals that include the new discounts.
        order.reCalcAllByAll();
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                if (response.success() && response.data != null) {
                    callback.onSuccess(response.data, response.data.originMenuList);
                } else {
                    // Restores only the dishes changed above, then recalculates so the local
                    // totals match again.
                    for (Object[] was : before) {
                        ((MenuItem) was[0]).menuBiz.selectDiscount = (DiscountDBModel) was[1];
                        ((MenuItem) was[0]).menuBiz.discountReason = (String) was[2];
                    }
                    order.reCalcAllByAll();
                    callback.onFailure(response.code, response.message);
                }
            }
        }).updateOrder(order);
    }
}

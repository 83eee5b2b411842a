/*
 * Keeps one order's single-item discount choice and sends it to the server. The constructor loads
 * the store's discount schemes from the local database and leaves out those with ficouponid 1. The
 * screen sets the flags, pendingDiscount and the reasons, and checks dishes with isApplicable.
 * applyDiscount then turns the whole choice into one doDiscount request.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.text.TextUtils;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.FastFoodProcessor;

/**
 * 快餐单品优惠的状态：门店的折扣方案（本地 tbdiscount，不含优惠券）、赠送与会员价，及所选的折扣；提交时交
 * 业务中心处理（FastFoodRequest.doDiscount）。
 */
public class FastDiscountState {
    /** 折扣中按金额减的方案 */
    private static final String AMOUNT_ID = "99999";

    private final OrderCache order;

    /**
     * Filled once in the constructor, in fsDiscountId order; it stays empty if the query returns
     * null.
     */
    public final List<DiscountDBModel> discounts = new ArrayList<>();
    public DiscountDBModel pendingDiscount;
    public boolean giftSelected;
    public boolean memberPriceSelected;
    public boolean giftEnabled = true;
    public boolean memberPriceEnabled = true;
    /** 授权时选的理由：折扣的、赠送的 */
    public String discountReason = "";
    public String giftReason = "";

    public FastDiscountState(OrderCache order) {
        this.order = order;
        List<DiscountDBModel> all = SqlHelper.queryList("mwclient.sqlite",
                "select * from tbdiscount order by fsDiscountId", DiscountDBModel.class);
        if (all != null) {
            for (DiscountDBModel discount : all) {
                if (discount.ficouponid != 1) {
                    discounts.add(discount);
                }
            }
        }
    }

    /** 折扣适用于这道菜：菜未赠送；按金额减的不超过菜的金额 */
    public boolean isApplicable(MenuItem item, DiscountDBModel discount) {
        // A null scheme or a gifted dish never takes a discount.
        if (discount == null || item.isGift()) {
            return false;
        }
        // Only the AMOUNT_ID scheme is limited: with fdddv 10, a dish total of 8 gives compareTo 1
        // and is refused, while a total of 10 or 12 is accepted.
        return !AMOUNT_ID.equals(discount.fsDiscountId)
                || discount.fdddv.compareTo(item.menuBiz.priceTotalOriginAfterGift) <= 0;
    }

    /** 菜品（uniq）上的优惠交业务中心处理：赠送，或会员价与所选的折扣（没有选或不适用时取消折扣） */
    public void applyDiscount(ArrayList<String> uniqs, ResultCallback<FastFoodDoDiscountResponse> callback) {
        String discountId = "";
        // A gift ignores any chosen discount, so discountId stays empty and no discount is
        // requested.
        if (!giftSelected && pendingDiscount != null) {
            discountId = pendingDiscount.fsDiscountId;
            for (MenuItem item : order.originMenuList) {
                // One selected dish that cannot take the discount clears discountId for the whole
                // request, not only for that dish.
                if (uniqs.contains(item.menuBiz.uniq) && !isApplicable(item, pendingDiscount)) {
                    discountId = "";
                }
            }
        }
        String coupon = order.selectOrderDiscountCut == null ? "" : order.selectOrderDiscountCut.fsDiscountId;
        // The reason follows the action: giftReason for a gift, discountReason when a discount
        // remains, otherwise empty. The dirty argument is always false here.
        new FastFoodProcessor().doDiscount(order.orderID, uniqs, memberPriceSelected, giftSelected, discountId,
                coupon, false, giftSelected ? giftReason : (TextUtils.isEmpty(discountId) ? "" : discountReason), callback);
    }
}

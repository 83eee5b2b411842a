/*
 * Holds a batch discount session for a fast-food order and sends it in one request. The
 * constructor copies the order's dishes that are not fully voided and reads the member state and
 * current coupon. It also splits the local discount table into coupons and other schemes. The
 * screen edits the selection, reasons and flags, may call reset, then calls submit. The order
 * saved by the server is kept aside and replaces orderInfo.order only when applyChanges runs after
 * a success.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.FastFoodProcessor;
import unnamed.OrderContext;

/**
 * 快餐批量优惠的状态：快餐单的菜品（未退完的）、选中的菜品（按 uniq）、门店的折扣方案与优惠券（本地
 * tbdiscount）及所选的优惠；提交时交业务中心处理（FastFoodRequest.doDiscount），业务中心存下的订单在回复里。
 */
public class FastFoodDiscountState {
    /** 折扣中按金额减的方案 */
    private static final String AMOUNT_ID = "99999";

    public final OrderContext orderInfo = new OrderContext();
    /**
     * Holds the clone() result for each dish of the order that still has some quantity; reset
     * works on these.
     */
    public final List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Keyed by menuBiz.uniq, so a dish selected twice is held once; the key order is the order of
     * the uniqs sent in submit.
     */
    public final ArrayMap<String, MenuItem> selectedItems = new ArrayMap<>();
    /** 折扣方案与优惠券（ficouponid 为 1） */
    public final List<DiscountDBModel> methodList = new ArrayList<>();
    public final List<DiscountDBModel> discountList = new ArrayList<>();

    public boolean selectAll;
    public DiscountDBModel selectedDiscount;
    public String couponId;
    /** 授权时选的理由：折扣的、优惠券的、赠送的 */
    public String discountText = "";
    public String couponText = "";
    public String authCode = "";
    public boolean giftSelected;
    public boolean memberPriceSelected;
    public boolean giftEnabled = true;
    public boolean memberPriceEnabled = true;
    public boolean vipMember;
    /**
     * Stays 0 when the order has no memberInfoS.
     */
    public int vipLevel;
    /** 清除过全部优惠：提交时先清除全部菜品上的优惠 */
    public boolean dirty;

    private OrderCache submitted;

    public FastFoodDiscountState(OrderCache order) {
        orderInfo.order = order;
        for (MenuItem item : order.originMenuList) {
            if (!item.hasAllVoid()) {
                menuItems.add(item.clone());
            }
        }
        vipMember = order.memberInfoS != null;
        vipLevel = vipMember ? order.memberInfoS.level : 0;
        if (order.selectOrderDiscountCut != null) {
            couponId = order.selectOrderDiscountCut.fsDiscountId;
        }
        List<DiscountDBModel> all = SqlHelper.queryList("mwclient.sqlite",
                "select * from tbdiscount order by fsDiscountId", DiscountDBModel.class);
        if (all != null) {
            for (DiscountDBModel discount : all) {
                // ficouponid 1 goes to discountList, every other value to methodList.
                if (discount.ficouponid == 1) {
                    discountList.add(discount);
                } else {
                    methodList.add(discount);
                }
            }
        }
    }

    /** 所选折扣适用于这道菜：菜未赠送；按金额减的不超过菜的金额 */
    public boolean isItemApplicable(MenuItem item) {
        if (selectedDiscount == null || item.isGift()) {
            return false;
        }
        // With an AMOUNT_ID scheme whose fdddv is 10, a dish totalling 10 or more fits and one
        // totalling 8 does not.
        return !AMOUNT_ID.equals(selectedDiscount.fsDiscountId)
                || selectedDiscount.fdddv.compareTo(item.menuBiz.priceTotalOriginAfterGift) <= 0;
    }

    public void selectAllItems(boolean selectAll) {
        // Clearing first makes this a replace, so passing false leaves nothing selected.
        selectedItems.clear();
        if (selectAll) {
            for (MenuItem item : menuItems) {
                selectedItems.put(item.menuBiz.uniq, item);
            }
        }
    }

    /** 清除：菜品上显示的优惠与所选的优惠券都去掉，提交时业务中心清除全部菜品上的优惠 */
    public void reset() {
        couponId = null;
        couponText = "";
        for (MenuItem item : menuItems) {
            item.menuBiz.selectDiscount = null;
            item.useMemberPrice = false;
            // disGift is called only on dishes that are currently gifted.
            if (item.isGift()) {
                item.disGift();
            }
        }
    }

    /** 所选的优惠交业务中心处理：选中的菜品（赠送，或会员价与适用的折扣）与整单的优惠券 */
    public void submit(final ResultCallback<FastFoodDoDiscountResponse> callback) {
        List<String> uniqs = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            uniqs.add(selectedItems.keyAt(i));
        }
        // A gift suppresses the chosen discount, and with no discount chosen an empty id is sent.
        String discountId = giftSelected || selectedDiscount == null ? "" : selectedDiscount.fsDiscountId;
        // authCode is sent as the reason for a gift and discountText otherwise; couponText is not
        // sent.
        String reason = giftSelected ? authCode : discountText;
        new FastFoodProcessor().doDiscount(orderInfo.getOrderNo(), uniqs, memberPriceSelected, giftSelected, discountId,
                couponId == null ? "" : couponId, dirty, reason, new ResultCallback<FastFoodDoDiscountResponse>() {
                    @Override
                    public void onSuccess(FastFoodDoDiscountResponse result) {
                        // The server's saved order is stored before the caller is told, so
                        // applyChanges called from onSuccess already sees it.
                        submitted = result.order;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    /** 提交成功后：订单以业务中心存下的为准 */
    public void applyChanges() {
        // Without a successful submit, submitted is null and orderInfo keeps the order it was
        // built with.
        if (submitted != null) {
            orderInfo.order = submitted;
        }
    }
}

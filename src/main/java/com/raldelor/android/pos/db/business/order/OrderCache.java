package com.raldelor.android.pos.db.business.order;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.component.member.net.model.MemberCardModel;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * An order as the terminal holds it while it is taken: its number (given by the business centre)
 * and meal number, its table, the dishes ordered, the order-level discount cut and the totals that
 * {@link #reCalcAllByAll()} works out from the dishes.
 */
public class OrderCache extends BaseModel {
    public String orderID = "";
    public String mealNumber = "";
    public String fsmtableid = "";
    public String fsmtablename = "";
    public int personNum = 0;
    /** 1 点菜中，3 已结账，4 反结账 */
    public int orderStatus = 1;
    /** The member bound to the order: the flag, the member's name and the card snapshot. */
    public boolean isMember = false;
    public String memberName = "";
    public OrderMemberInfo memberInfoS = null;
    public MemberCardModel mMemberCardModel = null;
    /** The sequence that dishes ordered next are numbered with. */
    public int currentSeq = 1;
    public List<MenuItem> originMenuList = new ArrayList<MenuItem>();
    public DiscountDBModel selectOrderDiscountCut = null;

    /** How many dishes (bought less voided). */
    public BigDecimal totalCount = BigDecimal.ZERO;
    /** The dishes' amount after gifts, before discounts. */
    public BigDecimal priceTotalOriginAfterGift = BigDecimal.ZERO;
    /** The dishes' discounts and the order-level cut. */
    public BigDecimal totalDiscountAmount = BigDecimal.ZERO;
    /** The small change left off the amount due, as the business centre sets it. */
    public BigDecimal totalRound = BigDecimal.ZERO;
    private BigDecimal discountCutAmount = BigDecimal.ZERO;

    public String getOrderId() {
        return orderID;
    }

    /** Binds the member of the card: the card and its snapshot are kept on the order. */
    public void setMember(MemberCardModel card) {
        isMember = true;
        mMemberCardModel = card;
        memberInfoS = card.writeMemberDataToSmallModel();
        memberName = memberInfoS.real_name;
    }

    /** Drops the bound member: the dishes lose member prices and member-only discounts. */
    public void clearMember() {
        clearMemberInfo();
        for (MenuItem item : originMenuList) {
            if (item != null && item.menuBiz != null) {
                item.cleanMemberInfo();
            }
        }
        reCalcAllByAll();
    }

    /** Forgets the member's details kept on the order. */
    public void clearMemberInfo() {
        isMember = false;
        memberName = "";
        memberInfoS = null;
        mMemberCardModel = null;
    }

    /** The order has no number from the business centre yet. */
    public boolean checkTempOrder() {
        return TextUtils.isEmpty(orderID);
    }

    /** What the order-level discount cut takes off. */
    public BigDecimal optDiscountCutAmt() {
        return discountCutAmount;
    }

    /** Recalculates every dish and the order's totals from them. */
    public void reCalcAllByAll() {
        BigDecimal count = BigDecimal.ZERO;
        BigDecimal origin = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        for (MenuItem item : originMenuList) {
            if (item == null || item.menuBiz == null) {
                continue;
            }
            item.calcTotal(item.useMemberPrice);
            count = count.add(item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));
            origin = origin.add(item.menuBiz.priceTotalOriginAfterGift);
            discount = discount.add(item.menuBiz.discountAmount);
            if (item.menuBiz.selectedModifier != null) {
                for (MenuItem modifier : item.menuBiz.selectedModifier) {
                    origin = origin.add(modifier.menuBiz.priceTotalOriginAfterGift);
                    discount = discount.add(modifier.menuBiz.discountAmount);
                }
            }
        }
        BigDecimal cut = BigDecimal.ZERO;
        if (selectOrderDiscountCut != null) {
            if (selectOrderDiscountCut.fdddv != null && selectOrderDiscountCut.fdddv.signum() > 0) {
                cut = selectOrderDiscountCut.fdddv;
            } else {
                cut = origin.subtract(discount).multiply(new BigDecimal(selectOrderDiscountCut.fiDiscountRate))
                        .divide(AppConfig.DISCOUNT_BASE, 2, BigDecimal.ROUND_HALF_UP);
            }
            cut = cut.min(origin.subtract(discount)).max(BigDecimal.ZERO);
        }
        totalCount = count;
        priceTotalOriginAfterGift = origin.setScale(2, BigDecimal.ROUND_HALF_UP);
        discountCutAmount = cut;
        totalDiscountAmount = discount.add(cut).setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}

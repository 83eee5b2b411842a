/*
 * Part of the business-centre stand-in (see BizCenter): the restaurant's fast-food orders, as the
 * centre keeps them. A fast-food order is an order of the order store (OrderHandlers.book) with no
 * table, known by its meal number; TableHandlers starts one ("FastFoodRequest.startOrder"), the
 * terminal orders on it with OrderRequest.updateOrder, sets its meal number with
 * MealNoRequest.updateMealNo and pays it through ThirdPayRequest (OrderPayHandlers), which closes it.
 *
 * Socket (service "FastFoodRequest", the terminal's pos.connect.business.fastfood.FastFoodRequest):
 *   getOrders() → GetFastFoodOrdersResponse {orders: the open orders with no table, as OrderCache, in
 *     the order they were started}
 *   doDiscount(orderId, [uniq], memberPrice, gift, discountId, couponId, clearAll, reason) →
 *     FastFoodDoDiscountResponse {order}: with clearAll every dish first loses its gift, member price
 *     and discount; then on each dish given, with the program's own MenuItem rules, a gift (doGift;
 *     a dish that may not be given away is left as it is) or, when not a gift, the gift taken back,
 *     member price on or off, and the discount discountId ("" none) put on the dish when the dish may
 *     be discounted and a fixed amount is not more than the dish (else the dish is left without it);
 *     couponId ("" none) is the order's coupon (selectOrderDiscountCut). An unknown discount or coupon
 *     is refused, a paid order too. The order is recalculated and kept.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

public final class FastFoodHandlers {

    private FastFoodHandlers() {
    }

    /** The shop's discount (or coupon) of the id, null for none; an unknown one is refused. */
    private static DiscountDBModel discount(BizCenter center, String id) throws BizCenter.Refused {
        if (id == null || id.isEmpty()) {
            return null;
        }
        JSONObject row = DiscountHandlers.discounts(center).get(id);
        if (row == null) {
            throw new BizCenter.Refused(6, "折扣不存在");
        }
        return row.toJavaObject(DiscountDBModel.class);
    }

    /** Takes the gift, member price and discount off the dish. */
    private static void clear(MenuItem item) {
        if (item.isGift()) {
            item.disGift();
        }
        item.useMemberPrice = false;
        item.cancelDiscount();
    }

    public static void install(final BizCenter center) {
        center.on("FastFoodRequest.getOrders", call -> {
            JSONArray orders = new JSONArray();
            for (OrderHandlers.Order o : OrderHandlers.book(center).list(OrderHandlers.Order.ORDERING, OrderHandlers.Order.REOPENED)) {
                if (o.tableId() == null || o.tableId().isEmpty()) {
                    orders.add(o.order);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("orders", orders);
            return data;
        });
        center.on("FastFoodRequest.doDiscount", call -> {
            OrderHandlers.Book b = OrderHandlers.book(center);
            synchronized (b) {
                OrderHandlers.Order o = OrderHandlers.openOrder(b, call.str(0));
                OrderCache c = OrderHandlers.cache(o);
                boolean memberPrice = call.bool(2);
                boolean gift = call.bool(3);
                DiscountDBModel discount = discount(center, call.str(4));
                DiscountDBModel coupon = discount(center, call.str(5));
                String reason = call.str(7) == null ? "" : call.str(7);
                String[] staff = DiscountHandlers.operator(center, call);
                if (call.bool(6)) {
                    for (MenuItem item : c.originMenuList) {
                        clear(item);
                    }
                }
                JSONArray uniqs = call.args.getJSONArray(1);
                for (int i = 0; uniqs != null && i < uniqs.size(); i++) {
                    MenuItem item = OrderHandlers.line(c, uniqs.getString(i));
                    if (gift) {
                        if (!item.isGift()) {
                            item.doGift(staff[0], staff[1], reason);
                        }
                        continue;
                    }
                    clear(item);
                    item.useMemberPrice = memberPrice;
                    item.calcTotal(item.useMemberPrice);
                    if (discount == null || !item.supportDiscount()) {
                        continue;
                    }
                    if (DiscountHandlers.AMOUNT_ID.equals(discount.fsDiscountId)) {
                        if (discount.fdddv.compareTo(item.menuBiz.priceTotalOriginAfterGift) > 0) {
                            continue;
                        }
                        item.menuBiz.discountAmount = discount.fdddv;
                    }
                    item.giveDiscount(discount, reason, staff[0], staff[1]);
                }
                c.selectOrderDiscountCut = coupon;
                SettingHandlers.record(center, call, o.id(), "", "快餐优惠 " + (discount == null ? "" : discount.fsDiscountName));
                JSONObject data = new JSONObject(true);
                data.put("order", OrderHandlers.keep(b, o, c).order);
                return data;
            }
        });
    }
}

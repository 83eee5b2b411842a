/*
 * Part of the business-centre stand-in (see BizCenter): the shop's member cards, as the centre hands
 * them to the restaurant terminal (program C), and binding a member to an order of the centre's order
 * store (OrderHandlers.book). The member cards themselves live in the member cloud that can't be had
 * here: the stand-in keeps the shop's cards in memory (cards(center); two are there from the start).
 *
 * A card's points are its opening points plus one point for each whole yuan paid (net of the change)
 * on the shop's paid orders that carry the card (memberInfoS.card_no), so paying an order with a
 * member bound earns it points.
 *
 * Socket (service "MemberRequest", the terminal's pos.connect.business.member.MemberRequest):
 *   loadConfig() → MemberConfig {is_open, msg, card_setting{mobile_pay_type}}
 *   queryMember(code) → {memberCardModel}; code is a card number, a mobile number or a pay code
 *   bindMember(code, orderId, useMemberPrice) → {memberCardModel, orderCache}: the order carries the
 *       member (memberInfoS, memberName); with useMemberPrice its dishes are priced at the member price
 *       (MenuItem.useMemberPrice, totals worked out by the program's OrderCache); no orderId: query only
 *   unbindMember(orderId, cardNo) → {}: the member and member prices leave the order
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class MemberHandlers {

    /** The shop's member cards (MemberCardModel as JSON) and its member setting. */
    public static final class Cards {
        public final List<JSONObject> cards = new ArrayList<>();
        public boolean open = true;
        /** The points a card had before any order of this centre (by card number). */
        final JSONObject openingScore = new JSONObject();

        Cards() {
            add("880001", "13800000001", "张三", 1, 3, "金卡会员", "100.00", 50);
            add("880002", "13800000002", "李四", 2, 2, "普通会员", "0.00", 0);
        }

        public synchronized JSONObject add(String cardNo, String mobile, String name, int gender, int level,
                                           String levelName, String amount, int score) {
            JSONObject info = new JSONObject(true);
            info.put("card_no", cardNo);
            info.put("pay_code", "");
            info.put("user_id", "u" + cardNo);
            info.put("real_name", name);
            info.put("nick", name);
            info.put("level", level);
            info.put("level_name", levelName);
            info.put("birthday", "");
            info.put("gender", gender);
            info.put("mobile", mobile);
            JSONObject data = new JSONObject(true);
            data.put("amount", new BigDecimal(amount));
            data.put("score", score);
            JSONObject card = new JSONObject(true);
            card.put("card_info", info);
            card.put("card_config", new JSONObject());
            card.put("card_data", data);
            card.put("member_private", new JSONArray());
            cards.add(card);
            openingScore.put(cardNo, score);
            return card;
        }

        /** The card with this card number, mobile number or pay code. */
        synchronized JSONObject find(String code) throws BizCenter.Refused {
            if (code != null && !code.isEmpty()) {
                for (JSONObject card : cards) {
                    JSONObject info = card.getJSONObject("card_info");
                    if (code.equals(info.getString("card_no")) || code.equals(info.getString("mobile"))
                            || code.equals(info.getString("pay_code"))) {
                        return card;
                    }
                }
            }
            throw new BizCenter.Refused(6, "会员不存在");
        }
    }

    private MemberHandlers() {
    }

    public static Cards cards(BizCenter center) {
        return center.state("dinner.members", Cards::new);
    }

    /** The card with its points worked out from the paid orders that carry it. */
    static JSONObject withScore(BizCenter center, JSONObject card) {
        String cardNo = card.getJSONObject("card_info").getString("card_no");
        BigDecimal score = new BigDecimal(cards(center).openingScore.getIntValue(cardNo));
        for (OrderHandlers.Order o : OrderHandlers.book(center).list(OrderHandlers.Order.PAID)) {
            JSONObject member = o.order.getJSONObject("memberInfoS");
            if (member != null && cardNo.equals(member.getString("card_no"))) {
                score = score.add(o.paid.min(o.payable()).setScale(0, RoundingMode.DOWN));
            }
        }
        JSONObject copy = card.clone();
        JSONObject data = new JSONObject(true);
        data.putAll(card.getJSONObject("card_data"));
        data.put("score", score);
        copy.put("card_data", data);
        return copy;
    }

    /** The order's member snapshot (OrderMemberInfo) of the card. */
    static JSONObject orderMemberInfo(JSONObject card) {
        JSONObject info = card.getJSONObject("card_info");
        JSONObject member = new JSONObject(true);
        for (String key : new String[]{"card_no", "pay_code", "user_id", "mobile", "birthday", "gender", "level", "level_name"}) {
            member.put(key, info.get(key));
        }
        String name = info.getString("real_name");
        member.put("real_name", name == null || name.isEmpty() ? info.getString("nick") : name);
        member.put("amount", card.getJSONObject("card_data").get("amount"));
        member.put("score", card.getJSONObject("card_data").get("score"));
        return member;
    }

    /** Prices the order's dishes at the member price, or back at the normal price. */
    static void useMemberPrice(JSONObject cache, boolean use) {
        JSONArray dishes = cache.getJSONArray("originMenuList");
        if (dishes == null) {
            return;
        }
        for (int i = 0; i < dishes.size(); i++) {
            dishes.getJSONObject(i).put("useMemberPrice", use);
        }
    }

    public static void install(final BizCenter center) {
        center.on("MemberRequest.loadConfig", call -> {
            Cards cards = cards(center);
            JSONObject config = new JSONObject(true);
            config.put("is_open", cards.open ? 1 : 0);
            config.put("msg", cards.open ? "" : "门店未开通会员");
            JSONObject setting = new JSONObject(true);
            setting.put("mobile_pay_type", 1);
            config.put("card_setting", setting);
            return config;
        });
        center.on("MemberRequest.queryMember", call -> {
            JSONObject reply = new JSONObject(true);
            reply.put("memberCardModel", withScore(center, cards(center).find(call.str(0))));
            return reply;
        });
        center.on("MemberRequest.bindMember", call -> {
            JSONObject card = withScore(center, cards(center).find(call.str(0)));
            JSONObject reply = new JSONObject(true);
            reply.put("memberCardModel", card);
            String orderId = call.str(1);
            if (orderId != null && !orderId.isEmpty()) {
                OrderHandlers.Book b = OrderHandlers.book(center);
                synchronized (b) {
                    OrderHandlers.Order o = b.get(orderId);
                    if (!o.open()) {
                        throw new BizCenter.Refused(6, "订单已结账");
                    }
                    JSONObject cache = o.order.clone();
                    JSONObject member = orderMemberInfo(card);
                    cache.put("memberInfoS", member);
                    cache.put("memberName", member.getString("real_name"));
                    useMemberPrice(cache, call.bool(2));
                    reply.put("orderCache", b.store(o, cache).order);
                }
            }
            return reply;
        });
        center.on("MemberRequest.unbindMember", call -> {
            OrderHandlers.Book b = OrderHandlers.book(center);
            synchronized (b) {
                OrderHandlers.Order o = b.get(call.str(0));
                JSONObject member = o.order.getJSONObject("memberInfoS");
                if (member == null || !String.valueOf(member.getString("card_no")).equals(call.str(1))) {
                    throw new BizCenter.Refused(6, "订单未绑定该会员");
                }
                JSONObject cache = o.order.clone();
                cache.remove("memberInfoS");
                cache.put("memberName", "");
                useMemberPrice(cache, false);
                b.store(o, cache);
            }
            return new JSONObject();
        });
    }
}

/*
 * Stand-in for what the shop's business centre and the POS cloud answer to the cashier (program B,
 * com.raldelor.android.pos.cashier.*): activation and login (CashierRequest over the socket), the
 * self-service shop page that opens a shop for a phone number, and the shop settings (setting/* over
 * HTTP: shop info, edit, provinces / cities / districts, cuisines). Part of BizCenter (see there).
 *
 * State: verify codes by phone, the shops (each with its owner's phone, its fields and its settings),
 * the sessions and user tokens that login gave. A verify code is "sent" by printing it to the centre's log:
 *   verify code 123456 sent to 13800000000
 * A phone with no shop is refused login with data {needRegister: 1}; the shop page (h5/shop, the URL
 * ActiveConfig.getUrl() names: GET gives its HTML form, see H5Pages) opens one for it from the posted
 * {phone, code, shopName}. The feedback page (h5/feedback) likewise takes {token, content}.
 */
package bizcenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class CashierHandlers {

    private CashierHandlers() {
    }

    /** The cloud's area catalogue: province → cities → districts (ids as the cloud numbers them). */
    private static final Object[][] AREAS = {
            {11, "北京市", new Object[][]{
                    {1101, "北京市", new Object[][]{{110101, "东城区"}, {110105, "朝阳区"}, {110108, "海淀区"}}}}},
            {31, "上海市", new Object[][]{
                    {3101, "上海市", new Object[][]{{310101, "黄浦区"}, {310104, "徐汇区"}, {310115, "浦东新区"}}}}},
            {44, "广东省", new Object[][]{
                    {4401, "广州市", new Object[][]{{440103, "荔湾区"}, {440106, "天河区"}}},
                    {4403, "深圳市", new Object[][]{{440303, "罗湖区"}, {440305, "南山区"}}}}},
    };

    /** The cloud's cuisine catalogue: category → sub-categories. */
    private static final Object[][] CUISINES = {
            {1, new Object[][]{{101, "川菜"}, {102, "粤菜"}, {103, "湘菜"}, {104, "鲁菜"}, {105, "江浙菜"}}},
            {2, new Object[][]{{201, "快餐简餐"}, {202, "面馆"}, {203, "小吃"}}},
            {3, new Object[][]{{301, "咖啡"}, {302, "甜品饮品"}}},
    };

    private static final class State {
        final Map<String, String> codes = new HashMap<>();
        final Map<Integer, JSONObject> shops = new LinkedHashMap<>();
        final Map<String, Integer> shopOfPhone = new HashMap<>();
        final Map<String, String> phoneOfSession = new HashMap<>();
        final Map<String, Integer> shopOfToken = new HashMap<>();
        final Random random = new Random();
        int nextShopId = 10001;
        int nextShift = 1;
    }

    public static void install(final BizCenter center) {
        center.on("CashierRequest.requestVerifyCode", call -> {
            String phone = phone(call.str(0));
            String code = String.format("%06d", state(center).random.nextInt(1000000));
            state(center).codes.put(phone, code);
            center.log("verify code " + code + " sent to " + phone);
            return new JSONObject();
        });
        center.on("CashierRequest.login", call -> {
            String phone = phone(call.str(0));
            checkCode(center, phone, call.str(1));
            Integer shopId = state(center).shopOfPhone.get(phone);
            if (shopId == null) {
                // 验证码留给建店页使用
                JSONObject data = new JSONObject();
                data.put("needRegister", 1);
                throw new BizCenter.Refused(6, "该手机号还没有门店，请先自助建店", data);
            }
            state(center).codes.remove(phone);
            return login(center, phone, shopId);
        });
        center.on("CashierRequest.loginByShopId", call -> {
            String phone = phone(call.str(0));
            JSONObject shop = shop(center, call.str(1));
            return login(center, phone, shop.getIntValue("shopId"));
        });

        // The self-service shop page: GET shows what it asks for, POST opens the shop.
        center.onHttp("h5/shop", call -> {
            if (call.body.isEmpty() && call.query.isEmpty()) {
                return H5Pages.form("自助建店", H5Pages.input("手机号", "phone", "tel")
                        + H5Pages.input("验证码", "code", "number")
                        + H5Pages.input("门店名称", "shopName", "text"), "开通门店", "");
            }
            JSONObject form = new JSONObject();
            form.putAll(call.query);
            form.putAll(call.body);
            String phone = phone(form.getString("phone"));
            checkCode(center, phone, form.getString("code"));
            String name = form.getString("shopName");
            if (name == null || name.trim().isEmpty()) {
                throw new BizCenter.Refused(6, "请输入门店名称");
            }
            if (state(center).shopOfPhone.containsKey(phone)) {
                throw new BizCenter.Refused(6, "该手机号已有门店");
            }
            state(center).codes.remove(phone);
            JSONObject shop = openShop(center, phone, name.trim());
            center.log("shop " + shop.getIntValue("shopId") + " opened for " + phone);
            return call.form ? H5Pages.done("门店已开通", "门店“" + shop.getString("shopName") + "”（门店号 "
                    + shop.getIntValue("shopId") + "）已开通，请返回用手机号和验证码登录。") : ok(shop);
        });

        // The feedback page: GET shows what it asks for, POST records the feedback in the log.
        center.onHttp("h5/feedback", call -> {
            String content = call.body.getString("content");
            if (content == null) {
                // 收银台在地址上带来 token 和设备信息
                return H5Pages.form("意见反馈", H5Pages.hidden("token", call.query.get("token"))
                        + H5Pages.textarea("您的意见或建议", "content"), "提交", "");
            }
            if (content.trim().isEmpty()) {
                throw new BizCenter.Refused(6, "请输入反馈内容");
            }
            center.log("feedback from " + call.body.getString("token") + ": " + content.trim());
            return call.form ? H5Pages.done("意见反馈", "感谢您的反馈！") : ok(null);
        });

        center.onHttp("setting/getMsyShopInfoByShopId", call -> ok(shopInfo(shop(center, call.body.getString("shopId")))));
        center.onHttp("setting/uploadMysShopImg", call -> {
            byte[] image = call.body.getBytes("file");
            if (image == null || image.length == 0) {
                throw new BizCenter.Refused(1, "请选择图片");
            }
            List<byte[]> logos = center.state("logos", ArrayList::new);
            logos.add(image);
            return ok(center.keepFile("logo" + logos.size() + ".jpg", image));
        });
        center.onHttp("setting/editShopInfo", call -> {
            JSONObject shop = shop(center, call.body.getString("shopId"));
            JSONObject edit = call.body;
            if (edit.getString("shopName") == null || edit.getString("shopName").trim().isEmpty()) {
                throw new BizCenter.Refused(1, "门店名称不能为空");
            }
            for (String key : new String[]{"shopName", "shopAddr", "shopTel", "shopLogo"}) {
                shop.put(key, edit.getString(key));
            }
            if (edit.getIntValue("shopProvinceId") != 0) {
                area(edit.getIntValue("shopProvinceId"), edit.getIntValue("shopCityId"), edit.getIntValue("shopCityAreaId"));
                shop.put("shopProvinceId", edit.getIntValue("shopProvinceId"));
                shop.put("shopCityId", edit.getIntValue("shopCityId"));
                shop.put("shopCityAreaId", edit.getIntValue("shopCityAreaId"));
            }
            if (edit.getIntValue("shopCuisine") != 0) {
                cuisineName(edit.getIntValue("shopCuisine"));
                shop.put("shopCuisine", edit.getIntValue("shopCuisine"));
            }
            center.log("shop " + shop.getIntValue("shopId") + " edited: " + shop.getString("shopName"));
            return ok(null);
        });
        center.onHttp("setting/getMsyShopProvinceList", call -> {
            JSONArray list = new JSONArray();
            for (Object[] province : AREAS) {
                list.add(idName("id", province[0], "name", province[1]));
            }
            return ok(list);
        });
        center.onHttp("setting/getMsyShopCityList", call -> {
            JSONArray list = new JSONArray();
            for (Object[] province : AREAS) {
                if (((Integer) province[0]) == call.body.getIntValue("provinceId")) {
                    for (Object[] city : (Object[][]) province[2]) {
                        list.add(idName("cityId", city[0], "cityName", city[1]));
                    }
                }
            }
            return ok(list);
        });
        center.onHttp("setting/msyGetDistrictList", call -> {
            JSONArray list = new JSONArray();
            for (Object[] province : AREAS) {
                for (Object[] city : (Object[][]) province[2]) {
                    if (((Integer) city[0]) == call.body.getIntValue("cityId")) {
                        for (Object[] district : (Object[][]) city[2]) {
                            list.add(idName("id", district[0], "name", district[1]));
                        }
                    }
                }
            }
            return ok(list);
        });
        center.onHttp("setting/getCategorySubList", call -> {
            JSONArray list = new JSONArray();
            int categoryId = call.body.getIntValue("categoryId");
            for (Object[] category : CUISINES) {
                if (categoryId == 0 || ((Integer) category[0]) == categoryId) {
                    for (Object[] sub : (Object[][]) category[1]) {
                        JSONObject item = idName("id", sub[0], "name", sub[1]);
                        item.put("categoryId", category[0]);
                        list.add(item);
                    }
                }
            }
            return ok(list);
        });
    }

    /** The shop whose login gave the token (the user token that the web pages send), or null. */
    static String shopOfToken(BizCenter center, String token) {
        Integer shopId = state(center).shopOfToken.get(token);
        return shopId == null ? null : String.valueOf(shopId);
    }

    private static State state(BizCenter center) {
        return center.state("cashier", State::new);
    }

    private static String phone(String phone) throws BizCenter.Refused {
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            throw new BizCenter.Refused(6, "请输入正确的手机号");
        }
        return phone.trim();
    }

    /** The code must be the one last sent to the phone; a login or an opened shop uses it up. */
    private static void checkCode(BizCenter center, String phone, String code) throws BizCenter.Refused {
        String sent = state(center).codes.get(phone);
        if (sent == null) {
            throw new BizCenter.Refused(6, "请先获取验证码");
        }
        if (!sent.equals(code == null ? "" : code.trim())) {
            throw new BizCenter.Refused(6, "验证码错误");
        }
    }

    private static JSONObject shop(BizCenter center, String shopId) throws BizCenter.Refused {
        JSONObject shop = null;
        try {
            shop = state(center).shops.get(Integer.parseInt(shopId == null ? "" : shopId.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (shop == null) {
            throw new BizCenter.Refused(14, "门店不存在");
        }
        return shop;
    }

    /** The name of the shop the centre serves (the last login's), as its bills print it. */
    static String shopName(BizCenter center) {
        try {
            JSONObject shop = state(center).shops.get(Integer.parseInt(center.getShopId()));
            return shop == null ? "" : shop.getString("shopName");
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static JSONObject openShop(BizCenter center, String phone, String name) {
        State state = state(center);
        int shopId = state.nextShopId++;
        JSONObject shop = new JSONObject(true);
        shop.put("shopId", shopId);
        shop.put("shopName", name);
        shop.put("shopAddr", "");
        shop.put("shopTel", phone);
        shop.put("shopLogo", "");
        shop.put("mobileNum", phone);
        // 门店的收银设置（抹零方式等），登录时随 dinnerDBSettings 下发
        JSONObject settings = new JSONObject(true);
        settings.put("111", "0");
        settings.put("112", "0");
        settings.put("115", "0");
        shop.put("settings", settings);
        state.shops.put(shopId, shop);
        state.shopOfPhone.put(phone, shopId);
        return shop;
    }

    /** The CashierLoginResponse of a login to the shop: a session, the numbered settings, a shift. */
    private static JSONObject login(BizCenter center, String phone, int shopId) {
        State state = state(center);
        JSONObject shop = state.shops.get(shopId);
        String session = UUID.randomUUID().toString().replace("-", "");
        state.phoneOfSession.put(session, phone);
        String token = "tk" + shopId + "_" + Integer.toHexString(state.random.nextInt());
        state.shopOfToken.put(token, shopId);
        center.setShopId(String.valueOf(shopId));

        JSONObject local = new JSONObject(true);
        local.put("104", String.valueOf(shopId));
        local.put("106", token);
        local.put("203", token);
        JSONObject user = new JSONObject(true);
        user.put("fsUserId", phone);
        user.put("fsUserName", phone);
        user.put("fsShopGUID", String.valueOf(shopId));

        JSONObject data = new JSONObject(true);
        data.put("session", session);
        // 门店资料随登录下发，终端导入本地库（表名 → 行）
        JSONObject shopRow = new JSONObject(true);
        shopRow.put("fsShopId", String.valueOf(shopId));
        shopRow.put("fsShopName", shop.getString("shopName"));
        shopRow.put("fsAddr", shop.getString("shopAddr"));
        shopRow.put("fsTel", shop.getString("shopTel"));
        shopRow.put("fslogourl", shop.getString("shopLogo"));
        JSONObject tables = new JSONObject(true);
        tables.put("tbshop", Collections.singletonList(shopRow));
        tables.putAll(DishHandlers.menuTables(center));
        data.put("datas", tables.toJSONString());
        data.put("newTimeTag", String.valueOf(System.currentTimeMillis()));
        data.put("dinnerLocalSettings", local);
        data.put("dinnerDBSettings", shop.getJSONObject("settings"));
        data.put("couponBargainList", new JSONArray());
        data.put("shiftID", String.valueOf(state.nextShift++));
        data.put("userDBModel", user);
        data.put("needRegister", 0);
        center.log("cashier " + phone + " logged in to shop " + shopId);
        return data;
    }

    private static JSONObject shopInfo(JSONObject shop) throws BizCenter.Refused {
        JSONObject info = new JSONObject(true);
        info.put("shopId", shop.getIntValue("shopId"));
        info.put("shopName", shop.getString("shopName"));
        info.put("address", shop.getString("shopAddr"));
        info.put("tel", shop.getString("shopTel"));
        info.put("logo", shop.getString("shopLogo"));
        info.put("mobileNum", shop.getString("mobileNum"));
        // 未设置的区域和菜系，云端给空名称
        info.put("provinceName", "");
        info.put("cityName", "");
        info.put("cityAreaName", "");
        info.put("styleCooking", "");
        int provinceId = shop.getIntValue("shopProvinceId");
        if (provinceId != 0) {
            String[] names = area(provinceId, shop.getIntValue("shopCityId"), shop.getIntValue("shopCityAreaId"));
            info.put("provinceId", provinceId);
            info.put("provinceName", names[0]);
            info.put("cityId", shop.getIntValue("shopCityId"));
            info.put("cityName", names[1]);
            info.put("cityAreaId", shop.getIntValue("shopCityAreaId"));
            info.put("cityAreaName", names[2]);
        }
        int cuisine = shop.getIntValue("shopCuisine");
        if (cuisine != 0) {
            info.put("shopType", cuisine);
            info.put("styleCooking", cuisineName(cuisine));
        }
        return info;
    }

    /** The names of a province, city and district, which must belong together. */
    private static String[] area(int provinceId, int cityId, int districtId) throws BizCenter.Refused {
        for (Object[] province : AREAS) {
            if (((Integer) province[0]) != provinceId) {
                continue;
            }
            for (Object[] city : (Object[][]) province[2]) {
                if (((Integer) city[0]) != cityId) {
                    continue;
                }
                for (Object[] district : (Object[][]) city[2]) {
                    if (((Integer) district[0]) == districtId) {
                        return new String[]{(String) province[1], (String) city[1], (String) district[1]};
                    }
                }
            }
        }
        throw new BizCenter.Refused(1, "区域不存在");
    }

    private static String cuisineName(int id) throws BizCenter.Refused {
        for (Object[] category : CUISINES) {
            for (Object[] sub : (Object[][]) category[1]) {
                if (((Integer) sub[0]) == id) {
                    return (String) sub[1];
                }
            }
        }
        throw new BizCenter.Refused(1, "菜系不存在");
    }

    private static JSONObject idName(String idKey, Object id, String nameKey, Object name) {
        JSONObject item = new JSONObject(true);
        item.put(idKey, id);
        item.put(nameKey, name);
        return item;
    }

    /** A cloud reply in BaseCashierPosResponse's shape. */
    private static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("errno", 0);
        reply.put("errmsg", "");
        reply.put("data", data);
        return reply;
    }
}

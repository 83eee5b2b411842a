/*
 * Part of the business-centre stand-in (see BizCenter): the shop's menu as the centre keeps it
 * (classes, dishes, packages and their side groups, requirements) and the requests of program B's
 * menu management (MenuManageRequest, AskManageRequest). Other areas read the same menu through
 * menu(center).
 */
package bizcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuClsSortBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MenuHandlers {

    /** The id of the pseudo class that lists the packages. */
    public static final String PACKAGE_CLS_ID = "-10086";

    /** The menu the centre keeps: classes and dishes in their sort order, packages, requirements. */
    public static final class Menu {
        public final List<MenuClsBean> classes = new ArrayList<>();
        /** Dishes (fiItemKind 1) and packages (fiItemKind 2), in sort order. */
        public final List<MenuItemBean> items = new ArrayList<>();
        public final List<AirAskManageInfo> asks = new ArrayList<>();
        /** Further units (规格) of the dishes beside each one's own, as rows of tbMenuItemUint (fiItemCd, fiOrderUintCd, fsOrderUint, fdSalePrice, fdVIPPrice, fdInvQty, fiStatus). */
        public final List<com.alibaba.fastjson.JSONObject> moreUnits = new ArrayList<>();
        int nextClsId = 1;
        int nextItemCd = 1;
        int nextUnitCd = 1;
        int nextSetFoodCd = 1;
        int nextAskId = 1;

        public MenuClsBean cls(String id) {
            for (MenuClsBean cls : classes) {
                if (cls.fsMenuClsId.equals(id)) {
                    return cls;
                }
            }
            return null;
        }

        public MenuItemBean item(int itemCd) {
            for (MenuItemBean item : items) {
                if (item.fiItemCd == itemCd) {
                    return item;
                }
            }
            return null;
        }

        /** The dishes of one class, or all packages for PACKAGE_CLS_ID, in sort order. */
        public List<MenuItemBean> itemsOf(String clsId) {
            List<MenuItemBean> result = new ArrayList<>();
            for (MenuItemBean item : items) {
                boolean isPackage = item.fiItemKind == 2;
                if (PACKAGE_CLS_ID.equals(clsId) ? isPackage : !isPackage && clsId.equals(item.fsMenuClsId)) {
                    result.add(item);
                }
            }
            return result;
        }
    }

    private MenuHandlers() {
    }

    public static Menu menu(BizCenter center) {
        return center.state("menu", Menu::new);
    }

    public static void install(final BizCenter center) {
        String m = "MenuManageRequest.";
        center.on(m + "loadMenuClsAndItems", call -> {
            Menu menu = menu(center);
            Map<String, Object> reply = new LinkedHashMap<>();
            List<MenuClsBean> classes = new ArrayList<>();
            if (call.bool(1) && !menu.itemsOf(PACKAGE_CLS_ID).isEmpty()) {
                MenuClsBean packages = new MenuClsBean();
                packages.fsMenuClsId = PACKAGE_CLS_ID;
                packages.fsMenuClsName = "套餐";
                classes.add(packages);
            }
            classes.addAll(menu.classes);
            reply.put("menuClsBeanList", classes);
            List<MenuItemBean> items = new ArrayList<>();
            if (call.bool(0)) {
                for (MenuItemBean item : menu.items) {
                    if (item.fiItemKind != 2) {
                        items.add(item);
                    }
                }
            }
            reply.put("menuItemBeanList", items);
            return reply;
        });
        center.on(m + "loadMenuItemsByCls", call -> menu(center).itemsOf(nonNull(call.str(0))));
        center.on(m + "searchMenuItems", call -> {
            String keyword = nonNull(call.str(0)).trim();
            List<MenuItemBean> result = new ArrayList<>();
            for (MenuItemBean item : menu(center).items) {
                if (item.fsItemName != null && item.fsItemName.contains(keyword)) {
                    result.add(item);
                }
            }
            return result;
        });
        center.on(m + "addMenuCls", call -> {
            Menu menu = menu(center);
            String name = required(call.str(0), "分类名称不能为空");
            checkClsName(menu, name, null);
            MenuClsBean cls = new MenuClsBean();
            cls.fsMenuClsId = String.valueOf(menu.nextClsId++);
            cls.fsMenuClsName = name;
            menu.classes.add(cls);
            List<String> itemIds = call.size() > 1 && call.args.getJSONArray(1) != null
                    ? call.args.getJSONArray(1).toJavaList(String.class) : new ArrayList<String>();
            for (String id : itemIds) {
                MenuItemBean item = menu.item(Integer.parseInt(id));
                if (item != null && item.fiItemKind != 2) {
                    item.fsMenuClsId = cls.fsMenuClsId;
                }
            }
            center.log("menu class added: " + name);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("fsMenuClsId", cls.fsMenuClsId);
            return reply;
        });
        center.on(m + "updateMenuCls", call -> {
            Menu menu = menu(center);
            MenuClsBean change = call.arg(0, MenuClsBean.class);
            MenuClsBean cls = change == null ? null : menu.cls(change.fsMenuClsId);
            if (cls == null) {
                throw new BizCenter.Refused(6, "分类不存在");
            }
            String name = required(change.fsMenuClsName, "分类名称不能为空");
            checkClsName(menu, name, cls);
            cls.fsMenuClsName = name;
            return cls.fsMenuClsId;
        });
        center.on(m + "deleteMenuCls", call -> {
            Menu menu = menu(center);
            MenuClsBean cls = menu.cls(nonNull(call.str(0)));
            if (cls == null) {
                throw new BizCenter.Refused(6, "分类不存在");
            }
            if (!menu.itemsOf(cls.fsMenuClsId).isEmpty()) {
                throw new BizCenter.Refused(6, "分类下还有菜品，不能删除");
            }
            menu.classes.remove(cls);
            return cls.fsMenuClsId;
        });
        center.on(m + "sortMenuCls", call -> {
            Menu menu = menu(center);
            List<String> ids = call.args.getJSONArray(0).toJavaList(String.class);
            List<MenuClsBean> sorted = new ArrayList<>();
            for (String id : ids) {
                MenuClsBean cls = menu.cls(id);
                if (cls != null && !sorted.contains(cls)) {
                    sorted.add(cls);
                }
            }
            for (MenuClsBean cls : menu.classes) {
                if (!sorted.contains(cls)) {
                    sorted.add(cls);
                }
            }
            menu.classes.clear();
            menu.classes.addAll(sorted);
            return "";
        });
        center.on(m + "addMenuItem", call -> {
            Menu menu = menu(center);
            MenuItemBean item = call.arg(0, MenuItemBean.class);
            checkItem(menu, item, null);
            item.fiItemCd = menu.nextItemCd++;
            item.fiOrderUintCd = menu.nextUnitCd++;
            item.fiItemKind = 1;
            item.fiStatus = 1;
            item.menuPackageSetSideBeans = new ArrayList<>();
            menu.items.add(item);
            center.log("dish added: " + item.fsItemName + " " + item.fdSalePrice.toPlainString() + "/" + item.fsOrderUint);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("fiItemCd", item.fiItemCd);
            return reply;
        });
        center.on(m + "updateMenuItem", call -> {
            Menu menu = menu(center);
            MenuItemBean change = call.arg(0, MenuItemBean.class);
            MenuItemBean item = change == null ? null : menu.item(change.fiItemCd);
            if (item == null || item.fiItemKind == 2) {
                throw new BizCenter.Refused(6, "菜品不存在");
            }
            checkItem(menu, change, item);
            item.fsMenuClsId = change.fsMenuClsId;
            item.fsItemName = change.fsItemName;
            item.fsOrderUint = change.fsOrderUint;
            item.fdSalePrice = change.fdSalePrice;
            item.fdVIPPrice = change.fdVIPPrice;
            item.fiIsEditQty = change.fiIsEditQty;
            item.fiIsDiscount = change.fiIsDiscount;
            return String.valueOf(item.fiItemCd);
        });
        center.on(m + "deleteMenuItems", call -> {
            Menu menu = menu(center);
            List<String> ids = call.args.getJSONArray(0).toJavaList(String.class);
            for (String id : ids) {
                MenuItemBean item = menu.item(Integer.parseInt(id));
                if (item == null || item.fiItemKind == 2) {
                    throw new BizCenter.Refused(6, "菜品不存在");
                }
                if (usedInPackage(menu, item.fiItemCd) != null) {
                    throw new BizCenter.Refused(6, "菜品" + item.fsItemName + "在套餐" + usedInPackage(menu, item.fiItemCd) + "中，不能删除");
                }
            }
            for (String id : ids) {
                menu.items.remove(menu.item(Integer.parseInt(id)));
            }
            return "";
        });
        center.on(m + "loadMenuClsSortList", call -> {
            Menu menu = menu(center);
            List<MenuClsSortBean> result = new ArrayList<>();
            for (MenuClsBean cls : menu.classes) {
                MenuClsSortBean sort = new MenuClsSortBean();
                sort.fsMenuClsId = cls.fsMenuClsId;
                sort.fsMenuClsName = cls.fsMenuClsName;
                sort.menuItemBeans.addAll(menu.itemsOf(cls.fsMenuClsId));
                result.add(sort);
            }
            return result;
        });
        center.on(m + "saveMenuClsSortList", call -> {
            Menu menu = menu(center);
            List<MenuClsSortBean> sortList = JSON.parseObject(call.args.getJSONArray(0).toJSONString(),
                    new TypeReference<List<MenuClsSortBean>>() {
                    });
            // each class's dishes take, in the given order, the places its dishes hold in the menu
            for (MenuClsSortBean sort : sortList) {
                List<Integer> places = new ArrayList<>();
                for (int i = 0; i < menu.items.size(); i++) {
                    MenuItemBean item = menu.items.get(i);
                    if (item.fiItemKind != 2 && sort.fsMenuClsId != null && sort.fsMenuClsId.equals(item.fsMenuClsId)) {
                        places.add(i);
                    }
                }
                List<MenuItemBean> ordered = new ArrayList<>();
                for (MenuItemBean sorted : sort.menuItemBeans) {
                    MenuItemBean item = menu.item(sorted.fiItemCd);
                    if (item != null && places.contains(menu.items.indexOf(item)) && !ordered.contains(item)) {
                        ordered.add(item);
                    }
                }
                for (int place : places) {
                    if (!ordered.contains(menu.items.get(place))) {
                        ordered.add(menu.items.get(place));
                    }
                }
                for (int i = 0; i < places.size(); i++) {
                    menu.items.set(places.get(i), ordered.get(i));
                }
            }
            return "";
        });
        center.on(m + "addMenuPackage", call -> {
            Menu menu = menu(center);
            MenuItemBean pkg = call.arg(0, MenuItemBean.class);
            checkPackage(menu, pkg.fsItemName, pkg.fdSalePrice, pkg.menuPackageSetSideBeans, null);
            pkg.fiItemCd = menu.nextItemCd++;
            pkg.fiOrderUintCd = menu.nextUnitCd++;
            pkg.fiItemKind = 2;
            pkg.fiStatus = 1;
            pkg.fsMenuClsId = PACKAGE_CLS_ID;
            if (pkg.fsOrderUint == null) {
                pkg.fsOrderUint = "份";
            }
            pkg.menuPackageSetSideBeans = savedSides(menu, pkg.fiItemCd, pkg.menuPackageSetSideBeans);
            menu.items.add(pkg);
            center.log("package added: " + pkg.fsItemName + " " + pkg.fdSalePrice.toPlainString());
            return String.valueOf(pkg.fiItemCd);
        });
        center.on(m + "updateMenuPackage", call -> {
            Menu menu = menu(center);
            MenuItemBean pkg = menu.item(call.integer(0));
            if (pkg == null || pkg.fiItemKind != 2) {
                throw new BizCenter.Refused(6, "套餐不存在");
            }
            List<MenuPackageSetSideBean> sides = call.args.getJSONArray(3) == null ? new ArrayList<MenuPackageSetSideBean>()
                    : call.args.getJSONArray(3).toJavaList(MenuPackageSetSideBean.class);
            String name = nonNull(call.str(1)).trim();
            BigDecimal price = parsePrice(call.str(2));
            checkPackage(menu, name, price, sides, pkg);
            pkg.fsItemName = name;
            pkg.fdSalePrice = price;
            pkg.menuPackageSetSideBeans = savedSides(menu, pkg.fiItemCd, sides);
            return String.valueOf(pkg.fiItemCd);
        });
        center.on(m + "deleteMenuPackage", call -> {
            Menu menu = menu(center);
            MenuItemBean pkg = menu.item(call.integer(0));
            if (pkg == null || pkg.fiItemKind != 2) {
                throw new BizCenter.Refused(6, "套餐不存在");
            }
            menu.items.remove(pkg);
            return String.valueOf(pkg.fiItemCd);
        });

        String a = "AskManageRequest.";
        center.on(a + "queryAskList", call -> {
            String group = nonNull(call.str(0));
            List<AirAskManageInfo> result = new ArrayList<>();
            for (AirAskManageInfo ask : menu(center).asks) {
                if (group.equals(ask.fsAskGpId)) {
                    result.add(ask);
                }
            }
            return result;
        });
        center.on(a + "addAsk", call -> {
            Menu menu = menu(center);
            String name = required(call.str(0), "要求名称不能为空");
            String group = nonNull(call.str(2));
            checkAskName(menu, name, group, null);
            AirAskManageInfo ask = new AirAskManageInfo();
            ask.fiId = menu.nextAskId++;
            ask.fsAskName = name;
            ask.fdAddPrice = parsePrice(call.str(1));
            ask.fsAskGpId = group;
            menu.asks.add(ask);
            return String.valueOf(ask.fiId);
        });
        center.on(a + "updateAsk", call -> {
            Menu menu = menu(center);
            AirAskManageInfo ask = ask(menu, Integer.parseInt(nonNull(call.str(0)).trim()));
            String name = required(call.str(1), "要求名称不能为空");
            String group = call.str(3) == null ? ask.fsAskGpId : call.str(3);
            checkAskName(menu, name, group, ask);
            ask.fsAskName = name;
            ask.fdAddPrice = parsePrice(call.str(2));
            ask.fsAskGpId = group;
            return String.valueOf(ask.fiId);
        });
        center.on(a + "deleteAsk", call -> {
            Menu menu = menu(center);
            AirAskManageInfo ask = ask(menu, call.integer(0));
            menu.asks.remove(ask);
            return String.valueOf(ask.fiId);
        });
    }

    private static void checkClsName(Menu menu, String name, MenuClsBean self) throws BizCenter.Refused {
        for (MenuClsBean cls : menu.classes) {
            if (cls != self && cls.fsMenuClsName.equals(name)) {
                throw new BizCenter.Refused(6, "分类" + name + "已存在");
            }
        }
    }

    private static void checkItem(Menu menu, MenuItemBean item, MenuItemBean self) throws BizCenter.Refused {
        if (item == null) {
            throw new BizCenter.Refused(6, "菜品不能为空");
        }
        item.fsItemName = required(item.fsItemName, "菜品名称不能为空");
        if (item.fsMenuClsId == null || menu.cls(item.fsMenuClsId) == null) {
            throw new BizCenter.Refused(6, "请选择菜品分类");
        }
        if (item.fdSalePrice == null || item.fdSalePrice.signum() < 0) {
            throw new BizCenter.Refused(6, "菜品价格不正确");
        }
        for (MenuItemBean other : menu.items) {
            if (other != self && item.fsItemName.equals(other.fsItemName)) {
                throw new BizCenter.Refused(6, "菜品" + item.fsItemName + "已存在");
            }
        }
    }

    private static void checkPackage(Menu menu, String name, BigDecimal price, List<MenuPackageSetSideBean> sides,
                                     MenuItemBean self) throws BizCenter.Refused {
        required(name, "请输入套餐名称");
        if (price == null || price.signum() < 0) {
            throw new BizCenter.Refused(6, "套餐价格不正确");
        }
        for (MenuItemBean other : menu.items) {
            if (other != self && name.equals(other.fsItemName)) {
                throw new BizCenter.Refused(6, "菜品" + name + "已存在");
            }
        }
        int kept = 0;
        for (MenuPackageSetSideBean side : sides == null ? new ArrayList<MenuPackageSetSideBean>() : sides) {
            if (side.editor_mode == 2) {
                continue;
            }
            kept++;
            if (side.choiceMenuItems == null || side.choiceMenuItems.isEmpty()) {
                throw new BizCenter.Refused(6, "菜品组" + side.fsSetFoodName + "内没有菜品");
            }
            for (MenuPackageSetSideDtlBean dtl : side.choiceMenuItems) {
                MenuItemBean item = menu.item(dtl.fiItemCd);
                if (item == null || item.fiItemKind == 2) {
                    throw new BizCenter.Refused(6, "菜品组" + side.fsSetFoodName + "中的菜品不存在");
                }
            }
        }
        if (kept == 0) {
            throw new BizCenter.Refused(6, "请先添加菜品。");
        }
    }

    /** The sides kept (a side marked editor_mode 2 is dropped), each new one given its code. */
    private static ArrayList<MenuPackageSetSideBean> savedSides(Menu menu, int itemCd, List<MenuPackageSetSideBean> sides) {
        ArrayList<MenuPackageSetSideBean> saved = new ArrayList<>();
        for (MenuPackageSetSideBean side : sides) {
            if (side.editor_mode == 2) {
                continue;
            }
            if (side.fiSetFoodCd <= 0) {
                side.fiSetFoodCd = menu.nextSetFoodCd++;
            }
            side.fiItemCd_M = itemCd;
            side.editor_mode = 0;
            for (MenuPackageSetSideDtlBean dtl : side.choiceMenuItems) {
                dtl.fiItemCd_M = itemCd;
                dtl.fiSetFoodCd = side.fiSetFoodCd;
            }
            saved.add(side);
        }
        return saved;
    }

    private static String usedInPackage(Menu menu, int itemCd) {
        for (MenuItemBean pkg : menu.items) {
            if (pkg.fiItemKind != 2) {
                continue;
            }
            for (MenuPackageSetSideBean side : pkg.menuPackageSetSideBeans) {
                for (MenuPackageSetSideDtlBean dtl : side.choiceMenuItems) {
                    if (dtl.fiItemCd == itemCd) {
                        return pkg.fsItemName;
                    }
                }
            }
        }
        return null;
    }

    private static void checkAskName(Menu menu, String name, String group, AirAskManageInfo self) throws BizCenter.Refused {
        for (AirAskManageInfo ask : menu.asks) {
            if (ask != self && ask.fsAskName.equals(name) && group.equals(ask.fsAskGpId)) {
                throw new BizCenter.Refused(6, "要求" + name + "已存在");
            }
        }
    }

    private static AirAskManageInfo ask(Menu menu, int id) throws BizCenter.Refused {
        for (AirAskManageInfo ask : menu.asks) {
            if (ask.fiId == id) {
                return ask;
            }
        }
        throw new BizCenter.Refused(6, "要求不存在");
    }

    /** An empty price is 0; anything else must be a number. */
    private static BigDecimal parsePrice(String text) throws BizCenter.Refused {
        if (text == null || text.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new BizCenter.Refused(6, "价格不正确：" + text);
        }
    }

    private static String required(String text, String message) throws BizCenter.Refused {
        if (text == null || text.trim().isEmpty()) {
            throw new BizCenter.Refused(6, message);
        }
        return text.trim();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}

/*
 * Serves the cashier screens from three places: order, refund, print, report and pay-note requests
 * go to the business center through SocketClient, each reply handed to the caller by deliver;
 * store profile reads and writes go to the cloud through PosCloud by way of cloud; menus, combos,
 * units, ingredients, notes and tables come from the local SQLite store. Before an order is sent,
 * updateTempOrder recalculates it and sets its rounding amount. The single instance also keeps the
 * order being paid, the cached items and the configured combos in memory.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosResponse;
import com.raldelor.android.cashier.connect.bean.http.model.CashierTempOrder;
import com.raldelor.android.cashier.connect.bean.socket.CashierPayResultResponse;
import com.raldelor.android.cashier.connect.bean.socket.CashierReportResponse;
import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.business.data.model.area.GetProvinceListRequest;
import com.raldelor.android.pos.cashier.business.data.model.area.GetProvinceListResponse;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.EditShopInfoRequest;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.GetCategorySubListReponse;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.GetCategorySubListRequest;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.ShopInfo;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.ShopInfoByShopIdModel;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.ShopInfoByShopIdReponse;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.ShopInfoByShopIdRequest;
import com.raldelor.android.pos.cashier.business.dishs.combo.ComboSection;
import com.raldelor.android.pos.cashier.business.dishs.discount.DiscountModel;
import com.raldelor.android.pos.component.datasync.net.PosCloud;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.ShopDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuPackageGroup;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收银（程序 B）的业务服务：点餐的临时订单（整单优惠与抹零在这里算好）、未结账订单、支付备注与
 * 取餐号模式经 SocketClient 交给业务中心，门店资料经 PosCloud 读写于云端；菜单、套餐分组与要求读自登录时导入的本地库；正在结账的订单、
 * 已配好的套餐留在内存里供各页面取用。
 */
public class CashierService implements CashierDataSource {

    /** 登录时导入的本地库 */
    private static final String STORE = "mwclient.sqlite";
    /** 业务中心列出全部套餐的分类 */
    private static final String PACKAGE_CLS_ID = "-10086";
    /** 配料（随菜点的原料子商品）的 fiItemKind：不单独列在菜单里 */
    private static final int INGREDIENT_KIND = 3;

    /**
     * Created lazily by getInstance, which is synchronized so callers on any thread share one
     * instance.
     */
    private static CashierService instance;

    /**
     * 业务中心里订单相关的请求。
     */
    public interface CashierOrderRequest {
        /**
         * 生成临时订单；orderId 为空时开新单，否则取出该未结账订单。
         */
        void genTempOrder(String orderId);

        /**
         * Carries the whole order, with totalRound already set by updateTempOrder.
         */
        void updateTempOrder(OrderCache order);

        void getTempOrders();

        void queryPayNotes(String orderId);

        void updatePickMode(String userId, int mode);

        void refundOrder(String sellNo);

        void printBill(String orderId);

        void cashierReport();
    }

    /**
     * The order being paid; null until saveTempOrder or saveTempOrderResponse stores one, so
     * getCurrentOrder returns null before that.
     */
    private GenTempOrderResponse payRequest;
    private final List<MenuItem> cachedItems = new ArrayList<>();
    /**
     * Handed out as is by both getComboMap and getSelectedCombos, so every caller edits this same
     * map.
     */
    private final Map<MenuItem, List<ComboSection>> comboMap = new HashMap<>();
    /**
     * Starts at 1 and changes only when updatePickMode gets a successful reply.
     */
    private int mealNumberMode = 1;

    public static synchronized CashierService getInstance() {
        if (instance == null) {
            instance = new CashierService();
        }
        return instance;
    }

    /* ------------------------------- 临时订单 ------------------------------- */

    @Override
    public void genTempOrder(ResultCallback<GenTempOrderResponse> callback) {
        genTempOrder(null, callback);
    }

    public void genTempOrder(String orderId, final ResultCallback<GenTempOrderResponse> callback) {
        // request returns an object of the request interface; calling genTempOrder on it sends the
        // request, and the reply reaches the callback through deliver as data on success or as
        // code and message on failure.
        SocketClient.request(CashierOrderRequest.class, new SocketCallback<SocketResponse<GenTempOrderResponse>>() {
            @Override
            public void handleResponse(SocketResponse<GenTempOrderResponse> response) {
                deliver(response, callback);
            }
        }).genTempOrder(orderId);
    }

    /**
     * 交给业务中心前按本店的抹零设置定出应收：112 为 1 四舍五入、为 2 直接抹去（其它不抹零）；
     * 115 为 1 到角、为 0 到元。抹掉（或补上）的零头记在订单的 totalRound 上，业务中心按它收款。
     */
    @Override
    public void updateTempOrder(OrderCache order, final ResultCallback<GenTempOrderResponse> callback) {
        // Totals are recalculated first so the rounding below starts from current figures.
        order.reCalcAllByAll();
        BigDecimal due = order.priceTotalOriginAfterGift.subtract(order.totalDiscountAmount);
        // With the defaults (112 and 115 both 1), a due of 23.46 rounds half up to 23.5, so real
        // is 23.50 and totalRound is -0.04; with 112 set to 2 it is cut to 23.40 and totalRound is
        // 0.06.
        BigDecimal real = round(due, AppContext.getInstance().getConfig("112", "1"),
                AppContext.getInstance().getConfig("115", "1"));
        order.totalRound = due.subtract(real);
        SocketClient.request(CashierOrderRequest.class, new SocketCallback<SocketResponse<GenTempOrderResponse>>() {
            @Override
            public void handleResponse(SocketResponse<GenTempOrderResponse> response) {
                deliver(response, callback);
            }
        }).updateTempOrder(order);
    }

    /**
     * 整单优惠：折扣（85 即 8.5 折）或减价记为订单的优惠，不使用优惠时去掉；订单连同新的应收交给
     * 业务中心。
     */
    public void applyDiscount(String orderId, DiscountModel discount, ResultCallback<GenTempOrderResponse> callback) {
        // getCurrentOrder is null until a response has been saved, so saveTempOrder or
        // saveTempOrderResponse must have run before this; the saved order is changed in place.
        OrderCache order = getCurrentOrder();
        if (discount.isNotUse) {
            order.selectOrderDiscountCut = null;
        } else {
            DiscountDBModel cut = new DiscountDBModel();
            if (discount.discountType == DiscountModel.DISCOUNT_MONEY) {
                cut.fsDiscountId = "99999";
                cut.fsDiscountName = "减价" + discount.cutMoney.toPlainString() + "元";
                // The name is built from cutMoney, so a cut of 5 reads 减价5元.
                cut.fdddv = discount.cutMoney;
            } else {
                // Without a given name, 85 becomes 8.5折 and 90 becomes 9折 since trailing zeros are
                // stripped. fiDiscountRate is DISCOUNT_BASE minus DISCOUNT_BASE × rate / 100
                // rounded half up to a whole number, so 85 records the other 15 percent of
                // DISCOUNT_BASE.
                BigDecimal rate = new BigDecimal(discount.discountRate);
                cut.fsDiscountName = discount.name != null ? discount.name
                        : rate.divide(BigDecimal.TEN).stripTrailingZeros().toPlainString() + "折";
                // 订单的优惠率是减去的部分：8.5 折减去 15%
                cut.fiDiscountRate = AppConfig.DISCOUNT_BASE.subtract(AppConfig.DISCOUNT_BASE.multiply(rate)
                        .divide(new BigDecimal(100), 0, RoundingMode.HALF_UP)).intValue();
            }
            order.selectOrderDiscountCut = cut;
        }
        // Going through updateTempOrder means the discounted order is recalculated and rounded
        // again before it is sent.
        updateTempOrder(order, callback);
    }

    @Override
    public void loadTempOrderList(ResultCallback<List<CashierTempOrder>> callback) {
        getTempOrders(callback);
    }

    public void getTempOrders(final ResultCallback<List<CashierTempOrder>> callback) {
        SocketClient.request(CashierOrderRequest.class, new SocketCallback<SocketResponse<List<CashierTempOrder>>>() {
            @Override
            public void handleResponse(SocketResponse<List<CashierTempOrder>> response) {
                deliver(response, callback);
            }
        }).getTempOrders();
    }

    /**
     * 抹零：roundCount 1 四舍五入、2 抹去，其它不抹零；yuanZheng 1 保留到角、0 保留到元。
     */
    public static BigDecimal round(BigDecimal amount, String roundCount, String yuanZheng) {
        // Any other roundCount only rounds to cents: 23.456 becomes 23.46.
        if (!"1".equals(roundCount) && !"2".equals(roundCount)) {
            return amount.setScale(2, RoundingMode.HALF_UP);
        }
        // yuanZheng 0 keeps whole yuan; any other value keeps one decimal.
        int scale = "0".equals(yuanZheng) ? 0 : 1;
        RoundingMode mode = "2".equals(roundCount) ? RoundingMode.DOWN : RoundingMode.HALF_UP;
        // The second setScale only pads back to two decimals, 23 to 23.00; UNNECESSARY cannot
        // throw because the value already has at most one decimal.
        return amount.setScale(scale, mode).setScale(2, RoundingMode.UNNECESSARY);
    }

    public void saveTempOrder(GenTempOrderResponse response) {
        payRequest = response;
    }

    public void saveTempOrderResponse(GenTempOrderResponse response) {
        payRequest = response;
    }

    /**
     * 正在结账的订单（点餐提交或从未结账列表取出的）。
     */
    public GenTempOrderResponse getPayRequest() {
        return payRequest;
    }

    public OrderCache getCurrentOrder() {
        return payRequest == null ? null : payRequest.temOrder;
    }

    /**
     * Returned as is, so changes made by callers land in this service's own list.
     */
    public List<MenuItem> getCachedItems() {
        return cachedItems;
    }

    /**
     * 已配好的套餐：每份套餐对应它的编辑分组，购物车里再编辑时取回。
     */
    public Map<MenuItem, List<ComboSection>> getComboMap() {
        return comboMap;
    }

    public Map<MenuItem, List<ComboSection>> getSelectedCombos() {
        return comboMap;
    }

    /* ------------------------------- 优惠与备注 ------------------------------- */

    /**
     * 优惠设置里的常用折扣，折扣率以十分之一折计（85 即 8.5 折）。
     */
    public List<DiscountModel> getDiscountList() {
        List<DiscountModel> list = new ArrayList<>();
        // Rates are in tenths of the full price; each name is rate / 10 with trailing zeros
        // stripped, so 95 gives 9.5折 and 80 gives 8折. A new list is built on every call.
        int[] rates = {95, 90, 88, 85, 80, 75, 70, 50};
        for (int rate : rates) {
            String name = new BigDecimal(rate).divide(BigDecimal.TEN).stripTrailingZeros().toPlainString() + "折";
            list.add(new DiscountModel(name, rate));
        }
        return list;
    }

    /**
     * 其它支付的备注候选：本店用过的其它支付备注，最近的在前。
     */
    public void queryNotes(String orderId, final ResultCallback<List<String>> callback) {
        SocketClient.request(CashierOrderRequest.class, new SocketCallback<SocketResponse<List<String>>>() {
            @Override
            public void handleResponse(SocketResponse<List<String>> response) {
                deliver(response, callback);
            }
        }).queryPayNotes(orderId);
    }

    /**
     * 菜品可选的要求：本地库里的全部要求。
     */
    public void queryNotes(MenuItem menuItem, ResultCallback<List<NoteItemModel>> callback) {
        // Every dish gets the same list; onSuccess runs before this method returns, onFailure
        // never, and each call builds fresh note objects.
        callback.onSuccess(notes());
    }

    /* ------------------------------- 取餐号 ------------------------------- */

    /**
     * 取餐号模式：1 自动编号，2 手动输入牌号。
     */
    public int getMealNumberMode() {
        return mealNumberMode;
    }

    public void updatePickMode(String userId, final int mode, final ResultCallback<BaseCashierPosResponse> callback, Object tag) {
        SocketClient.request(CashierOrderRequest.class, new SocketCallback<SocketResponse<BaseCashierPosResponse>>() {
            @Override
            public void handleResponse(SocketResponse<BaseCashierPosResponse> response) {
                // The mode is stored before the callback runs, so the callback already sees it; a
                // failed reply leaves the old mode.
                if (response.success()) {
                    mealNumberMode = mode;
                }
                deliver(response, callback);
            }
        }).updatePickMode(userId, mode);
    }

    /* ------------------------------- 菜单 ------------------------------- */

    /**
     * 点餐页的分类：有套餐时先是“套餐”，其后是本地库里的分类，次序同业务中心。
     */
    public List<MenuClsBean> getMenuData() {
        List<MenuClsBean> classes = new ArrayList<>();
        // The package class is listed only when at least one package passes the status and kind
        // filter in items.
        if (!items(PACKAGE_CLS_ID).isEmpty()) {
            MenuClsBean packages = new MenuClsBean();
            packages.fsMenuClsId = PACKAGE_CLS_ID;
            packages.fsMenuClsName = "套餐";
            classes.add(packages);
        }
        classes.addAll(SqlHelper.queryList(STORE, "select * from tbmenucls", new String[0], MenuClsBean.class));
        return classes;
    }

    /**
     * 分类下在售的菜品（套餐分类下是全部套餐），已带上规格与价格。
     */
    public List<MenuItem> getMenuItems(MenuClsBean cls) {
        List<MenuItem> items = new ArrayList<>();
        for (MenuItemBean bean : items(cls.fsMenuClsId)) {
            MenuItem item = toMenuItem(bean);
            // 菜品估清（localSellOut）里剩余为 0 的规格也已估清
            if (isSoldOut(bean.fiOrderUintCd)) {
                // A unit left at 0 in localSellOut sets 3, replacing any 2 set by toMenuItem; the
                // unit checked is the row's fiOrderUintCd.
                item.outOfStockStatus = 3;
            }
            items.add(item);
        }
        return items;
    }

    private List<MenuItemBean> items(String clsId) {
        List<MenuItemBean> result = new ArrayList<>();
        // Keeps rows with status 1 or 2 whose kind is not INGREDIENT_KIND; with PACKAGE_CLS_ID as
        // clsId this yields the packages.
        for (MenuItemBean bean : SqlHelper.queryList(STORE, "select * from tbmenuitem where fsMenuClsId = ?",
                new String[]{clsId}, MenuItemBean.class)) {
            // 在售（1）与限量售卖（2）的菜
            if ((bean.fiStatus == 1 || bean.fiStatus == 2) && bean.fiItemKind != INGREDIENT_KIND) {
                result.add(bean);
            }
        }
        return result;
    }

    private MenuItem toMenuItem(MenuItemBean bean) {
        MenuItem item = new MenuItem();
        item.itemID = bean.fiItemCd;
        item.fsItemId = String.valueOf(bean.fiItemCd);
        item.name = bean.fsItemName;
        item.categoryCode = bean.fsMenuClsId;
        item.price = bean.fdSalePrice;
        if (bean.fiItemKind == 2) {
            item.config |= 0x100;
        }
        if (bean.fiIsEditQty == 1) {
            item.config |= 0x20;
        }
        if (bean.fiIsDiscount == 1) {
            item.config |= 0x10;
        }
        // 限量售卖（状态 2）的菜库存为 0 时已估清；其余不限库存
        if (bean.fiStatus == 2 && bean.fdInvQty != null && bean.fdInvQty.signum() == 0) {
            item.outOfStockStatus = 2;
        }
        // Each item gets one unit built from its own row, with origin price equal to sale price;
        // further units come from getUnits.
        UnitModel unit = new UnitModel();
        unit.fiOrderUintCd = bean.fiOrderUintCd;
        // A null unit name becomes an empty string.
        unit.fsOrderUint = bean.fsOrderUint == null ? "" : bean.fsOrderUint;
        unit.fdSalePrice = bean.fdSalePrice;
        unit.fdVIPPrice = bean.fdVIPPrice;
        unit.fdOriginPrice = bean.fdSalePrice;
        item.currentUnit = unit;
        return item;
    }

    /**
     * 套餐的分组与组内菜品，读自本地库。
     */
    public List<MenuPackageGroup> getPackageGroups(MenuItem combo) {
        List<MenuPackageGroup> groups = new ArrayList<>();
        String comboId = String.valueOf(combo.itemID);
        // Groups come in fiSortOrder order, and each detail row adds every tbmenuitem row with its
        // item code as a child.
        for (MenuPackageSetSideBean side : SqlHelper.queryList(STORE,
                "select * from tbmenuitemsetside where fiItemCd_M = ? order by fiSortOrder", new String[]{comboId},
                MenuPackageSetSideBean.class)) {
            MenuPackageGroup group = new MenuPackageGroup();
            group.id = String.valueOf(side.fiSetFoodCd);
            group.name = side.fsSetFoodName;
            group.isRequired = side.fiIsRequired == 1;
            group.pacFoodNum = side.fiSetFoodQty;
            for (MenuPackageSetSideDtlBean dtl : SqlHelper.queryList(STORE,
                    "select * from tbmenuitemsetsidedtl where fiItemCd_M = ? and fiSetFoodCd = ?",
                    new String[]{comboId, String.valueOf(side.fiSetFoodCd)}, MenuPackageSetSideDtlBean.class)) {
                for (MenuItemBean bean : SqlHelper.queryList(STORE, "select * from tbmenuitem where fiItemCd = ?",
                        new String[]{String.valueOf(dtl.fiItemCd)}, MenuItemBean.class)) {
                    // Unlike items, children are not filtered by status or kind; their stock state
                    // comes only from toMenuItem.
                    MenuItem child = toMenuItem(bean);
                    child.packID = combo.itemID;
                    child.packSubID = side.fiSetFoodCd;
                    // 组内菜品按组里定的份数计，价钱含在套餐价里
                    child.currentUnit.fiInitCount = dtl.fdSaleQty.intValue();
                    child.currentUnit.fdSalePrice = BigDecimal.ZERO;
                    child.currentUnit.fdVIPPrice = BigDecimal.ZERO;
                    group.itemList.add(child);
                }
            }
            // 可选份数不少于组内菜品数时没有可选的，组内菜品固定包含在套餐里
            group.isSolid = !group.itemList.isEmpty() && group.itemList.size() <= side.fiSetFoodQty;
            // Two children with fiSetFoodQty 2 make a solid group, three children with 2 do not,
            // and a group with no children is never solid.
            groups.add(group);
        }
        return groups;
    }

    /**
     * 菜品的规格：本地库 tbMenuItemUint 里该菜未停用（fiStatus 13）的规格。
     */
    public List<UnitModel> getUnits(MenuItem item) {
        // Every unit of the item is returned except those with status 13, which is passed as a
        // bound string parameter.
        return SqlHelper.queryList(STORE, "select * from tbMenuItemUint where fiItemCd = ? and fiStatus <> ?",
                new String[]{String.valueOf(item.itemID), "13"}, UnitModel.class);
    }

    /**
     * 配料：本地库里在售的配料按分类分组，各带规格与价格，数量为 0（未选）。
     */
    public List<MenuIngredientType> getIngredients() {
        List<MenuIngredientType> types = new ArrayList<>();
        // Each category row is read as an ingredient type; only ingredients with status 1 are
        // taken, so limited-sale ones (2) are left out here although items keeps them. Types with
        // no ingredient are dropped.
        for (MenuIngredientType type : SqlHelper.queryList(STORE, "select * from tbmenucls", new String[0], MenuIngredientType.class)) {
            for (MenuItemBean bean : SqlHelper.queryList(STORE, "select * from tbmenuitem where fsMenuClsId = ? and fiItemKind = ? and fiStatus = ?",
                    new String[]{type.fiItemGroupId, String.valueOf(INGREDIENT_KIND), "1"}, MenuItemBean.class)) {
                MenuItem ingredient = toMenuItem(bean);
                ingredient.init(-1, false);
                // buyNum starts at 0 so the picker shows nothing chosen.
                ingredient.menuBiz.buyNum = BigDecimal.ZERO;
                type.ingredientList.add(ingredient);
            }
            if (!type.ingredientList.isEmpty()) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * 规格在菜品估清（localSellOut）里剩余为 0。
     */
    public boolean isSoldOut(int unitCd) {
        for (SellOutViewModel sellOut : SqlHelper.queryList(STORE, "select * from localSellOut where fiOrderUintCd = ?",
                new String[]{String.valueOf(unitCd)}, SellOutViewModel.class)) {
            // No row for the unit means not sold out, and only a remainder of exactly 0 returns
            // true.
            if (sellOut.fdInvQty.signum() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从菜品估清（localSellOut）里该规格的剩余中减去点的数量；剩余不够时不减，返回 false。剩余小于 0 为不限制库存。
     */
    public boolean takeSellOut(int unitCd, BigDecimal qty) {
        for (SellOutViewModel sellOut : SqlHelper.queryList(STORE, "select * from localSellOut where fiOrderUintCd = ?",
                new String[]{String.valueOf(unitCd)}, SellOutViewModel.class)) {
            // With 5 left and qty 2 the row is written back with 3 and true follows; with 1 left
            // false is returned; with no row at all the result is true.
            if (sellOut.fdInvQty.signum() >= 0) {
                if (sellOut.fdInvQty.compareTo(qty) < 0) {
                    return false;
                }
                sellOut.fdInvQty = sellOut.fdInvQty.subtract(qty);
                SqlHelper.replace(STORE, sellOut);
            }
        }
        return true;
    }

    /**
     * 要求：本地库里的全部菜品要求，名称与加价。
     */
    private List<NoteItemModel> notes() {
        List<NoteItemModel> notes = new ArrayList<>();
        for (AirAskManageInfo ask : SqlHelper.queryList(STORE, "select * from tbask", new String[0], AirAskManageInfo.class)) {
            // Each note starts with num and totalPrice at 0, as unchosen; price is the surcharge
            // for one unit.
            NoteItemModel note = new NoteItemModel();
            note.id = ask.fiId;
            note.name = ask.fsAskName;
            note.price = ask.fdAddPrice;
            note.totalPrice = BigDecimal.ZERO;
            note.num = BigDecimal.ZERO;
            notes.add(note);
        }
        return notes;
    }

    /**
     * 登录的门店：登录时导入本地库的门店资料；门店号为登录记下的门店（设置 104）。
     */
    public ShopDBModel getLoginShop() {
        // Without a shop in AppContext a new empty model is made on each call; otherwise the GUID,
        // when empty, is written into the shared shop object itself.
        ShopDBModel shop = AppContext.getInstance().shop == null ? new ShopDBModel() : AppContext.getInstance().shop;
        if (TextUtils.isEmpty(shop.fsShopGUID)) {
            shop.fsShopGUID = AppContext.getInstance().shopId;
        }
        return shop;
    }

    public ShopDBModel getCurrentShop() {
        return getLoginShop();
    }

    public MtableDBModel getTable(String tableId) {
        // A null id is queried as an empty string; without a match an empty MtableDBModel comes
        // back, never null.
        List<MtableDBModel> tables = SqlHelper.queryList(STORE, "select * from tbmtable where fsmtableid = ?",
                new String[]{tableId == null ? "" : tableId}, MtableDBModel.class);
        return tables.isEmpty() ? new MtableDBModel() : tables.get(0);
    }

    /* ------------------------------- 流水 ------------------------------- */

    public void refundOrder(String sellNo, final ResultCallback<CashierPayResultResponse> callback) {
        SocketClient.request(CashierOrderRequest.class, new SocketCallback<SocketResponse<CashierPayResultResponse>>() {
            @Override
            public void handleResponse(SocketResponse<CashierPayResultResponse> response) {
                deliver(response, callback);
            }
        }).refundOrder(sellNo);
    }

    public void printBill(String orderId, final ResultCallback<BaseSocketResponse> callback) {
        SocketClient.request(CashierOrderRequest.class, new SocketCallback<SocketResponse<BaseSocketResponse>>() {
            @Override
            public void handleResponse(SocketResponse<BaseSocketResponse> response) {
                deliver(response, callback);
            }
        }).printBill(orderId);
    }

    public void requestCashierReport(final ResultCallback<CashierReportResponse> callback) {
        SocketClient.request(CashierOrderRequest.class, new SocketCallback<SocketResponse<CashierReportResponse>>() {
            @Override
            public void handleResponse(SocketResponse<CashierReportResponse> response) {
                deliver(response, callback);
            }
        }).cashierReport();
    }

    /* ------------------------------- 门店资料（云端） ------------------------------- */

    public void queryShopInfo(String shopId, ResultCallback<ShopInfoByShopIdModel> callback) {
        requestShopInfo(shopId, callback);
    }

    public void requestShopInfo(String shopId, final ResultCallback<ShopInfoByShopIdModel> callback) {
        ShopInfoByShopIdRequest request = new ShopInfoByShopIdRequest();
        request.shopId = shopId;
        cloud(request, new ResultCallback<ShopInfoByShopIdReponse>() {
            @Override
            public void onSuccess(ShopInfoByShopIdReponse response) {
                // Only the response's data reaches the caller; failures pass code and message
                // through unchanged.
                callback.onSuccess(response.data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    public void requestProvinceList(ResultCallback<GetProvinceListResponse> callback) {
        cloud(new GetProvinceListRequest(), callback);
    }

    /**
     * 全部菜系（不限大类）。
     */
    public void requestCuisineList(ResultCallback<GetCategorySubListReponse> callback) {
        cloud(new GetCategorySubListRequest(), callback);
    }

    public void requestUpdateShopInfo(ShopInfo info, ResultCallback<BaseCashierPosResponse> callback) {
        EditShopInfoRequest request = new EditShopInfoRequest();
        // Copies the editable fields one by one; a ShopInfo field not copied here is not sent.
        request.shopId = info.shopId;
        request.shopProvinceId = info.shopProvinceId;
        request.shopCityId = info.shopCityId;
        request.shopCityAreaId = info.shopCityAreaId;
        request.shopLogo = info.shopLogo;
        request.shopName = info.shopName;
        request.shopAddr = info.shopAddr;
        request.shopTel = info.shopTel;
        request.shopCuisine = info.shopCuisine;
        cloud(request, callback);
    }

    @SuppressWarnings("unchecked")
    private static <T> void cloud(Object request, final ResultCallback<T> callback) {
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // The cast to T is unchecked: the request must be one whose response data really
                // is a T, or a ClassCastException follows where the caller uses the value.
                callback.onSuccess((T) response.data);
            }

            @Override
            public boolean onFailure(NetResponse response) {
                callback.onFailure(response.code, response.message);
                return true;
            }
        });
    }

    private static <T> void deliver(SocketResponse<T> response, ResultCallback<T> callback) {
        // success() picks the branch; on failure the caller gets the socket response's code and
        // message, never its data.
        if (response.success()) {
            callback.onSuccess(response.data);
        } else {
            callback.onFailure(response.code, response.message);
        }
    }
}

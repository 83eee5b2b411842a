/*
 * Searches, adds, edits and deletes dishes through MenuManageRequest calls to the business centre.
 * Add and update first build a MenuItemBean from the form's values with the shared fill helper,
 * then send it. Replies are mapped onto a ResultCallback, mostly through
 * MenuClsAndItemLoader.deliver.
 */
package unnamed;

import com.raldelor.android.air.connect.business.menu.MenuItemAddResponse;
import com.raldelor.android.air.connect.business.menu.MenuManageRequest;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜品的搜索与增删改，经业务中心完成。
 */
public class MenuItemSearcher {

    /**
     * 名称含 keyword 的菜品
     */
    public void search(String keyword, final ResultCallback<List<MenuItemBean>> callback) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<ArrayList<MenuItemBean>>() {
            @Override
            public void onResponse(SocketResponse<ArrayList<MenuItemBean>> response) {
                // A successful reply with null data reaches onSuccess as null. The ArrayList is
                // passed on as the List that the callback expects.
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).searchMenuItems(keyword);
    }

    /**
     * 新增菜品
     *
     * @param weighed 是否称重
     */
    public void addMenuItem(String menuClsId, String name, String unit, String salePrice, String vipPrice, String helpCode,
                            boolean discountable, boolean giftable, boolean timePriced, boolean weighed, boolean onSale, boolean toKitchen,
                            final ResultCallback<MenuItemAddResponse> callback) {
        // A fresh bean leaves the item and spec codes unset, unlike updateMenuItem.
        MenuItemBean item = new MenuItemBean();
        fill(item, menuClsId, name, unit, salePrice, vipPrice, discountable, weighed);
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<MenuItemAddResponse>() {
            @Override
            public void onResponse(SocketResponse<MenuItemAddResponse> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).addMenuItem(item);
    }

    /**
     * 修改菜品，按菜品号与规格号
     *
     * @param weighed 是否称重
     */
    public void updateMenuItem(int itemCd, String menuClsId, int orderUnitCd, String name, String unit, String salePrice, String vipPrice,
                               String helpCode, boolean discountable, boolean giftable, boolean timePriced, boolean weighed,
                               boolean onSale, boolean toKitchen, final ResultCallback<String> callback) {
        MenuItemBean item = new MenuItemBean();
        // The item code and spec code pick which dish and which unit the update replaces.
        item.fiItemCd = itemCd;
        item.fiOrderUintCd = orderUnitCd;
        fill(item, menuClsId, name, unit, salePrice, vipPrice, discountable, weighed);
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).updateMenuItem(item);
    }

    /**
     * All the given item codes are deleted in one request.
     */
    public void deleteMenuItems(ArrayList<String> itemCds, final ResultCallback<String> callback) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).deleteMenuItems(itemCds);
    }

    /** 菜品上没有帮助码、可赠送、时价、在售与出品的字段，这几项不随菜品保存 */
    private static void fill(MenuItemBean item, String menuClsId, String name, String unit, String salePrice, String vipPrice,
                             boolean discountable, boolean weighed) {
        item.fsMenuClsId = menuClsId;
        item.fsItemName = name;
        item.fsOrderUint = unit;
        // BigDecimal parses the text exactly, so "12.50" keeps scale 2. An empty or non-numeric
        // price throws NumberFormatException here, before any request is sent, and the same holds
        // for the VIP price below.
        item.fdSalePrice = new BigDecimal(salePrice);
        item.fdVIPPrice = new BigDecimal(vipPrice);
        // A weighed dish is stored as fiIsEditQty 1 and any other as 0. The discountable flag maps
        // onto fiIsDiscount in the same way.
        item.fiIsEditQty = weighed ? 1 : 0;
        item.fiIsDiscount = discountable ? 1 : 0;
    }
}

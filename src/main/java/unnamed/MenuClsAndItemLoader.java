/*
 * Sends reads and edits of dish categories to the business centre. Each method creates a fresh
 * MenuManageRequest proxy with SocketClient.create, so calls share no state and each answer
 * arrives later. Every reply goes through deliver, which maps it onto a ResultCallback.
 * MenuClsPresenter, MenuItemSearcher and MenuSortService reuse that same static helper.
 */
package unnamed;

import com.raldelor.android.air.connect.business.menu.AllMenuClsAndMenuItemResponse;
import com.raldelor.android.air.connect.business.menu.MenuClsAddResponse;
import com.raldelor.android.air.connect.business.menu.MenuManageRequest;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;

/**
 * 菜品分类的读取与增删改，经业务中心完成。
 */
public class MenuClsAndItemLoader {

    /**
     * 全部分类；withItems 时连同全部菜品
     */
    public void load(boolean withItems, final ResultCallback<AllMenuClsAndMenuItemResponse> callback) {
        // Delegates with withPackages false, so no package category is put first.
        loadAll(withItems, callback, false);
    }

    /**
     * 全部分类；withItems 时连同全部菜品，withPackages 时首位是套餐分类
     */
    public void loadAll(boolean withItems, final ResultCallback<AllMenuClsAndMenuItemResponse> callback, boolean withPackages) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<AllMenuClsAndMenuItemResponse>() {
            @Override
            public void onResponse(SocketResponse<AllMenuClsAndMenuItemResponse> response) {
                deliver(response, callback);
            }
        }).loadMenuClsAndItems(withItems, withPackages);
    }

    /**
     * The new category's name and the ids of the dishes to place in it go to the centre in one
     * request.
     */
    public void add(String menuClsName, ArrayList<String> menuItemIds, final ResultCallback<MenuClsAddResponse> callback) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<MenuClsAddResponse>() {
            @Override
            public void onResponse(SocketResponse<MenuClsAddResponse> response) {
                deliver(response, callback);
            }
        }).addMenuCls(menuClsName, menuItemIds);
    }

    public void update(MenuClsBean menuCls, final ResultCallback<String> callback) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                deliver(response, callback);
            }
        }).updateMenuCls(menuCls);
    }

    public void delete(String menuClsId, final ResultCallback<String> callback) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                deliver(response, callback);
            }
        }).deleteMenuCls(menuClsId);
    }

    /**
     * Package-private and static, so the other services in this package share one mapping of
     * replies. Unlike MemberService, success here does not require data. A successful reply with
     * null data reaches onSuccess as null, so callers, above all the String callbacks of update
     * and delete, must accept null.
     */
    static <T> void deliver(SocketResponse<T> response, ResultCallback<T> callback) {
        if (response.success()) {
            callback.onSuccess(response.data);
        } else {
            callback.onFailure(response.code, response.message);
        }
    }
}

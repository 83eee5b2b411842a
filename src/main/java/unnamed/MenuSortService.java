/*
 * Gives the dish management, sorting and package screens their data through MenuManageRequest
 * calls to the business centre. Each method makes its own request proxy and maps the reply, which
 * arrives later, onto a ResultCallback. Most replies go through MenuClsAndItemLoader.deliver; list
 * replies are mapped inline so that the ArrayList arrives as a List. No state is kept between
 * calls, so a save sends exactly what the screen passes in.
 */
package unnamed;

import com.raldelor.android.air.connect.business.menu.MenuClsAndMenuPackagesResponse;
import com.raldelor.android.air.connect.business.menu.MenuManageRequest;
import com.raldelor.android.air.db.business.menu.MenuClsSortBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品管理页、菜品排序页与套餐编辑页的数据：分类（有套餐时首位是套餐分类 -10086）、
 * 某分类的菜品、各分类菜品的排序，以及套餐的增删改，经业务中心完成。
 */
public class MenuSortService {

    public void loadMenuClsAndPackages(final ResultCallback<MenuClsAndMenuPackagesResponse> callback) {
        // Makes the same loadMenuClsAndItems call as MenuClsAndItemLoader, with withItems false
        // and withPackages true. Only categories come back, with the package category first, and
        // the reply is typed as MenuClsAndMenuPackagesResponse.
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<MenuClsAndMenuPackagesResponse>() {
            @Override
            public void onResponse(SocketResponse<MenuClsAndMenuPackagesResponse> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).loadMenuClsAndItems(false, true);
    }

    /**
     * 某分类的菜品；套餐分类 -10086 给出全部套餐
     */
    public void loadMenuItemsByCls(String menuClsId, final ResultCallback<List<MenuItemBean>> callback) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<ArrayList<MenuItemBean>>() {
            @Override
            public void onResponse(SocketResponse<ArrayList<MenuItemBean>> response) {
                // A successful reply with null data reaches onSuccess as null.
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).loadMenuItemsByCls(menuClsId);
    }

    /**
     * 各分类及其菜品，菜品按当前顺序
     */
    public void loadMenuClsSortList(final ResultCallback<List<MenuClsSortBean>> callback) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<ArrayList<MenuClsSortBean>>() {
            @Override
            public void onResponse(SocketResponse<ArrayList<MenuClsSortBean>> response) {
                // The mapping is the same as in loadMenuItemsByCls: only response.success() is
                // checked, not the data.
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).loadMenuClsSortList();
    }

    /**
     * 保存各分类内菜品的顺序
     */
    public void saveMenuClsSortList(List<MenuClsSortBean> sortList, final ResultCallback<String> callback) {
        // The whole list goes in one request, and each bean's dish order is taken as it stands.
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).saveMenuClsSortList(sortList);
    }

    /**
     * The package bean is sent as given; nothing is filled in or checked here.
     */
    public void addMenuPackage(MenuItemBean menuPackage, final ResultCallback<String> callback) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).addMenuPackage(menuPackage);
    }

    /**
     * 修改套餐的名称、价格与菜品组；editor_mode 为 2 的组被删除
     */
    public void updateMenuPackage(int itemCd, String name, String price, ArrayList<MenuPackageSetSideBean> sides,
                                  final ResultCallback<String> callback) {
        // The price travels as text and, unlike in MenuItemSearcher, is not parsed to BigDecimal
        // here. The sides list carries each group's editor_mode to the centre.
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).updateMenuPackage(itemCd, name, price, sides);
    }

    /**
     * Deletes one package by its item code.
     */
    public void deleteMenuPackage(int itemCd, final ResultCallback<String> callback) {
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).deleteMenuPackage(itemCd);
    }
}

/*
 * Backs the category management screen. Loading forwards to a MenuClsAndItemLoader, and saving an
 * order sends the categories' ids to the centre in list order.
 */
package unnamed;

import com.raldelor.android.air.connect.business.menu.AllMenuClsAndMenuItemResponse;
import com.raldelor.android.air.connect.business.menu.MenuManageRequest;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;

/**
 * 菜品分类管理页的数据：读取全部分类，保存拖动后的分类顺序。
 */
public class MenuClsPresenter {

    private final MenuClsAndItemLoader loader = new MenuClsAndItemLoader();

    public void loadAllMenuClsAndMenuItems(boolean withItems, ResultCallback<AllMenuClsAndMenuItemResponse> callback, boolean withPackages) {
        loader.loadAll(withItems, callback, withPackages);
    }

    /**
     * 按列表当前顺序保存分类的排序
     */
    public <T extends MenuClsBean> void updateMenuClsSort(ArrayList<T> menuClsList, final ResultCallback<String> callback) {
        // Only the ids are sent, and their position in the list is the order: a list [A, C, B]
        // saves C before B. Duplicates and an empty list are sent as they are.
        ArrayList<String> ids = new ArrayList<>();
        for (MenuClsBean cls : menuClsList) {
            ids.add(cls.fsMenuClsId);
        }
        SocketClient.create(MenuManageRequest.class, new SocketDataCallback<String>() {
            @Override
            public void onResponse(SocketResponse<String> response) {
                MenuClsAndItemLoader.deliver(response, callback);
            }
        }).sortMenuCls(ids);
    }
}

/*
 * Sends item-level order operations to the business centre through SocketClient with OrderRequest,
 * and reports each response through the callback type the caller passed in. applyDiscount also
 * checks the returned order's original item list to find items whose requested discount did not
 * apply. hurryItems and wakeUpItems report only a success flag and a message, while voidItems
 * hands the updated order to a ResultCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.order.view.discount.DiscountResultCallback;
import com.raldelor.android.pos.connect.business.order.OrderRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.VoidMenuItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单上菜品的操作，交业务中心执行：优惠、催菜、退菜、起菜。
 */
public class DiscountOrderApi {

    /**
     * 单品（或选中的几道菜）的优惠，交业务中心执行：会员价、VIP 价、赠送，或折扣方案 discountId（为空即取消
     * 折扣），reason 为授权时选的理由。业务中心逐道处理 uniqIds（batch 只说明来自批量操作，authDiscountId 为
     * 订单上已授权的折扣，两者业务中心都不再需要）。成功时回调存下的订单，及要打折却没有打上的菜品。
     */
    public static void applyDiscount(final List<MenuItem> items, String tableId, String orderId, ArrayList<String> uniqIds,
                                     boolean memberPrice, boolean vipPrice, boolean gift, boolean batch,
                                     final String discountId, String authDiscountId, String reason,
                                     final DiscountResultCallback callback) {
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // A successful response with no order body is also treated as a failure, so
                // onOrderUpdated never receives a null order.
                if (!response.success() || response.data == null) {
                    callback.onFailed(response.code, response.message);
                    return;
                }
                List<MenuItem> skipped = new ArrayList<>();
                // The check runs only when a discount scheme was requested. For member price, VIP
                // price, gift or cancelling a discount, skipped stays empty.
                if (!TextUtils.isEmpty(discountId)) {
                    for (MenuItem item : items) {
                        MenuItem line = find(response.data, item.menuBiz.uniq);
                        // An item counts as skipped if its uniq is missing from the returned
                        // order, it has no selected discount, or a different scheme was applied.
                        // For example, if three items are sent with scheme D and the response
                        // shows D on only two, skipped holds the third.
                        if (line == null || line.menuBiz.selectDiscount == null
                                || !discountId.equals(line.menuBiz.selectDiscount.fsDiscountId)) {
                            skipped.add(item);
                        }
                    }
                }
                // skipped holds the caller's own MenuItem objects, not the lines from the returned
                // order.
                callback.onOrderUpdated(response.data, skipped);
            }
        }).applyDiscount(tableId, orderId, uniqIds, memberPrice, vipPrice, gift, discountId, reason);
    }

    /**
     * Scans originMenuList in order and returns the first line whose uniq matches. Null lines and
     * lines without menuBiz are skipped, and null means no match. TextUtils.equals lets a null
     * uniq match a line whose uniq is also null.
     */
    private static MenuItem find(OrderCache order, String uniq) {
        for (MenuItem line : order.originMenuList) {
            if (line != null && line.menuBiz != null && TextUtils.equals(line.menuBiz.uniq, uniq)) {
                return line;
            }
        }
        return null;
    }

    /** 催菜：uniqs 为菜品行的 uniq */
    public static void hurryItems(String orderId, List<String> uniqs, final SyncCallback callback, String reason) {
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // The caller gets only the success flag and the message. The returned order is not
                // passed on.
                callback.onResult(response.success(), response.message);
            }
        }).hurryItems(orderId, uniqs, reason);
    }

    /** 退菜，成功时回调退菜后的订单 */
    public static void voidItems(String orderId, List<VoidMenuItemModel> items, final ResultCallback<OrderCache> callback) {
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // On success, data goes to onSuccess as it stands, even if it is null.
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).voidItems(orderId, items);
    }

    /** 起菜：把等叫的菜品通知厨房制作 */
    public static void wakeUpItems(String orderId, List<String> uniqs, final SyncCallback callback) {
        SocketClient.create(OrderRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // As with hurryItems, only the success flag and the message reach the caller.
                callback.onResult(response.success(), response.message);
            }
        }).wakeUpItems(orderId, uniqs);
    }
}

package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.business.permissions.view.PermissionFragment;
import com.raldelor.android.pos.business.permissions.view.UserReasonDialongFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.permission.MenuSimpleInfo;
import com.raldelor.android.pos.connect.business.permission.PermissionCheckResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作授权: before an action, asks the business centre whether the operator holds the right to it
 * (a function code such as "bnOpenBox" or "vGiftAuth", a discount's id, a report's code; for the
 * dishes given). When the operator holds it, the action goes on at once (after the operator picks
 * a reason where the action asks for one). Else {@link PermissionFragment} asks for the password or
 * staff card of a staff member who holds it (and a reason); the centre checks it, and only an
 * accepted authorisation lets the action go on. The callback is called only then, with 0, the
 * reason and the staff member who authorised; a refusal leaves the action undone.
 * The operator is the staff member given (a UserDBModel or a staff id), else the one logged in.
 */
public final class AuthManager {

    /**
     * The callback given as a lambda (code, reason, staff member who authorised).
     */
    public interface Listener {
        void onAuthorized(int code, String reason, UserDBModel user);
    }

    private AuthManager() {
    }

    public static void authenticate(Object host, Object operator, String funCode, AuthCallback callback) {
        check(host, operator, funCode, "", null, callback);
    }

    public static void authenticateByPermission(Object host, Object operator, String funCode, Listener listener) {
        check(host, operator, funCode, "", null, wrap(listener));
    }

    public static void authenticateWithItems(Object host, Object operator, String funCode, List<MenuItem> items, AuthCallback callback) {
        check(host, operator, funCode, "", items, callback);
    }

    public static void authorize(Object host, Object operator, String funCode, AuthCallback callback) {
        check(host, operator, funCode, "", null, callback);
    }

    public static void authorizeList(Object host, Object operator, String funCode, List<MenuItem> items, AuthCallback callback) {
        check(host, operator, funCode, "", items, callback);
    }

    public static void check(Object host, Object operator, String funCode, AuthCallback callback) {
        check(host, operator, funCode, "", null, callback);
    }

    public static void checkAuth(Object host, Object operator, String funCode, AuthCallback callback) {
        check(host, operator, funCode, "", null, callback);
    }

    public static void checkAuthWithItems(Object host, Object operator, String funCode, List<MenuItem> items, AuthCallback callback) {
        check(host, operator, funCode, "", items, callback);
    }

    public static void checkDiscountAuth(Object host, Object operator, String discountId, AuthCallback callback) {
        check(host, operator, discountId, "", null, callback);
    }

    public static void checkMenuAuth(Object host, Object operator, String funCode, List<MenuItem> items, AuthCallback callback) {
        check(host, operator, funCode, "", items, callback);
    }

    public static void checkMenuItemAuth(Object host, Object operator, String funCode, List<MenuItem> items, AuthCallback callback) {
        check(host, operator, funCode, "", items, callback);
    }

    /**
     * The right to funCode among the rights of the given type (e.g. "report").
     */
    public static void checkPermission(Object host, Object operator, String funCode, String type, AuthCallback callback) {
        check(host, operator, funCode, type, null, callback);
    }

    public static void checkPermission(Object host, Object operator, String funCode, AuthCallback callback) {
        check(host, operator, funCode, "", null, callback);
    }

    public static void requestAuth(Object host, Object operator, String funCode, AuthCallback callback) {
        check(host, operator, funCode, "", null, callback);
    }

    public static void requestAuth(Object host, Object operator, String funCode, Listener listener) {
        check(host, operator, funCode, "", null, wrap(listener));
    }

    public static void requestDiscountAuth(Object host, Object operator, String discountId, AuthCallback callback) {
        check(host, operator, discountId, "", null, callback);
    }

    public static void requestGiftAuth(Object host, Object operator, String funCode, List<MenuItem> items, AuthCallback callback) {
        check(host, operator, funCode, "", items, callback);
    }

    public static void verifyAuth(Object host, Object operator, String funCode, AuthCallback callback) {
        check(host, operator, funCode, "", null, callback);
    }

    public static void verifyMenuAuth(Object host, Object operator, String funCode, List<MenuItem> items, AuthCallback callback) {
        check(host, operator, funCode, "", items, callback);
    }

    private static AuthCallback wrap(final Listener listener) {
        return new AuthCallback() {
            @Override
            public void onAuthorized(int code, String reason, UserDBModel user) {
                listener.onAuthorized(code, reason, user);
            }
        };
    }

    /**
     * The operator: the staff member given, else the one logged in.
     */
    private static UserDBModel operatorOf(Object operator) {
        if (operator instanceof UserDBModel) {
            return (UserDBModel) operator;
        }
        UserDBModel current = AppContext.getInstance().currentUser;
        if (operator instanceof String && !TextUtils.isEmpty((String) operator)
                && (current == null || !TextUtils.equals(current.fsUserId, (String) operator))) {
            UserDBModel user = new UserDBModel();
            user.fsUserId = (String) operator;
            return user;
        }
        return current;
    }

    private static void check(final Object host, Object operator, String funCode, String type, List<MenuItem> items,
                              final AuthCallback callback) {
        final UserDBModel user = operatorOf(operator);
        List<MenuSimpleInfo> menus = new ArrayList<>();
        if (items != null) {
            for (MenuItem item : items) {
                menus.add(new MenuSimpleInfo(item.itemID, item.currentUnit == null ? -1 : item.currentUnit.fiOrderUintCd));
            }
        }
        final Progress progress = ProgressDialogs.show(host);
        SocketClient.send(AuthorityCheckRequest.class, new SocketDataCallback<PermissionCheckResponse>() {
            @Override
            public void onResponse(SocketResponse<PermissionCheckResponse> response) {
                progress.dismissDialog();
                if (!response.success() || response.data == null) {
                    ToastUtil.show(response.message);
                } else if (response.data.authorized) {
                    askReason(host, response.data, user, callback);
                } else if (response.data.users.isEmpty()) {
                    ToastUtil.show(R.string.auth_no_authorizer);
                } else {
                    PermissionFragment fragment = new PermissionFragment();
                    fragment.setUsers(response.data.users);
                    fragment.setReasons(response.data.reasons);
                    fragment.setPermissionCallback(callback);
                    ConfirmDialog.show(host, fragment, PermissionFragment.TAG);
                }
            }
        }).check(user == null ? "" : user.fsUserId, funCode, type == null ? "" : type, menus);
    }

    /**
     * The operator holds the right: the action goes on, with the reason the operator picks where
     * the action asks for one.
     */
    private static void askReason(Object host, PermissionCheckResponse data, final UserDBModel user, final AuthCallback callback) {
        if (data.reasons.isEmpty()) {
            callback.onAuthorized(0, "", user);
            return;
        }
        UserReasonDialongFragment fragment = new UserReasonDialongFragment();
        fragment.setData(data.reasons, data.title, new ResultCallback<String>() {
            @Override
            public void onSuccess(String reason) {
                callback.onAuthorized(0, reason, user);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
        ConfirmDialog.show(host, fragment, UserReasonDialongFragment.class.getName());
    }
}

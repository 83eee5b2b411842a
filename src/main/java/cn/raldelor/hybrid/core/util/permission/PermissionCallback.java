package cn.raldelor.hybrid.core.util.permission;

import java.util.List;

/**
 * 权限请求回调
 * Permission request callback
 */

public interface PermissionCallback {

    /**
     * 获得权限
     */
    void onGranted();

    /**
     * 必要性说明，用户至少拒绝了一次，但不是选择is Don't Ask Again.
     *
     * @param permissions       请求的全部权限
     * @param deniedPermissions 被拒绝的权限
     */
    void onRationaleRequired(List<String> permissions, List<String> deniedPermissions);

    /**
     * 当用户选择from Don't Ask Again，那么允许回调用户拒绝权限。
     *
     * @param permissions       请求的全部权限
     * @param deniedPermissions 被拒绝的权限
     */
    void onDenied(List<String> permissions, List<String> deniedPermissions);


}

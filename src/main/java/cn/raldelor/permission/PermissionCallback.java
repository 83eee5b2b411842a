package cn.raldelor.permission;

import java.util.List;

/**
 * @Description 权限回调
 */

public interface PermissionCallback {

    /**
     * 被授权全部权限时回调，包含之前已经授予的权限
     */
    void onGranted();

    /**
     * 有权限被拒绝时回调，shouldShowRequestPermissionRationale 为 true 时调用；请求出错时也会调用
     */
    void onDenied(List<String> requestPermissions, List<String> deniedPermissions);

    /**
     * 有权限被永久拒绝时回调，shouldShowRequestPermissionRationale false时调用
     */
    void onNeverAskAgain(List<String> requestPermissions, List<String> deniedPermissions);

}

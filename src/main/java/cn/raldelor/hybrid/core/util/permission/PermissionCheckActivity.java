package cn.raldelor.hybrid.core.util.permission;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.List;

public class PermissionCheckActivity extends Activity {

    private final static int REQUEST_CODE = 1024;

    /**
     * Static hand-off from PermissionRequest. It is set just before this activity starts and
     * cleared when it finishes; a re-creation (a rotation) keeps it. Only one request is held at a
     * time, and a later start overwrites it.
     */
    public static PermissionRequest.Builder pendingBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created screen waits for the answer to the request that is already shown.
        if (savedInstanceState == null) {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        //检查运行时权限可用性
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(this, pendingBuilder.getPermissions());
        // Only permissions that are still denied are requested. Ones already granted are not asked
        // again.
        ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other request code are ignored and leave this activity open.
        if (requestCode == REQUEST_CODE) {
            if (pendingBuilder.getCallback() == null) {
                //未设置回调，直接关闭
                finish();
                return;
            }
            // Grant state is read again from the system, not from grantResults.
            if (PermissionUtils.hasAllPermissions(this, pendingBuilder.getPermissions())) {
                //已经获得到全部的权限
                pendingBuilder.getCallback().onGranted();
            } else {
                //已拒绝
                List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(this, pendingBuilder.getPermissions());

                //必要性说明
                if (PermissionUtils.shouldShowRationale(this, deniedPermissions)) {
                    pendingBuilder.getCallback().onRationaleRequired(pendingBuilder.getPermissions(), deniedPermissions);
                } else {
                    //总是拒绝
                    pendingBuilder.getCallback().onDenied(pendingBuilder.getPermissions(), deniedPermissions);
                }
            }
            //关闭当前页面
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here releases the builder together with its Activity and callback.
        if (isFinishing()) {
            pendingBuilder = null;
        }
    }
}

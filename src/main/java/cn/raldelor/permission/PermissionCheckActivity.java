/*
 * Shows the system permission dialog for the request in pendingBuilder and reports the outcome to
 * its callback. onCreate asks only for the still-missing permissions, under request code 0x400.
 * The result handler re-reads the live grant state, picks onGranted, onDenied or onNeverAskAgain,
 * and then finishes.
 */
package cn.raldelor.permission;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckActivity extends Activity {

    /**
     * Static handoff from PermissionRequest.execute; only one request can be pending, and it is
     * cleared when this screen finishes (a re-creation keeps it).
     */
    public static PermissionRequest.Builder pendingBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created screen waits for the answer to the request that is already shown.
        if (savedInstanceState == null) {
            checkAndRequest();
        }
    }

    private void checkAndRequest() {
        try {
            List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(this, pendingBuilder.getPermissions());
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 0x400);
        } catch (Exception e) {
            if (pendingBuilder != null && pendingBuilder.getCallback() != null) {
                List<String> permissions = pendingBuilder.getPermissions();
                if (permissions == null) {
                    permissions = new ArrayList<>();
                }
                pendingBuilder.getCallback().onDenied(permissions, permissions);
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x400) {
            // Re-checks through checkSelfPermission rather than grantResults, so permissions
            // granted earlier also count.
            if (PermissionUtil.hasAllPermissions(this, pendingBuilder.getPermissions())) {
                pendingBuilder.getCallback().onGranted();
            } else {
                List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(this, pendingBuilder.getPermissions());
                // Reports onDenied only when every still-denied permission allows a rationale;
                // otherwise reports onNeverAskAgain.
                if (PermissionUtil.shouldShowRationale(this, deniedPermissions)) {
                    pendingBuilder.getCallback().onDenied(pendingBuilder.getPermissions(), deniedPermissions);
                } else {
                    pendingBuilder.getCallback().onNeverAskAgain(pendingBuilder.getPermissions(), deniedPermissions);
                }
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change destroys the screen without finishing it, so the builder survives
        // for the re-created screen.
        if (isFinishing()) {
            pendingBuilder = null;
        }
    }
}

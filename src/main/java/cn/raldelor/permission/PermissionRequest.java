/*
 * Runs a runtime permission request built through Builder, which collects an activity, permission
 * names and a callback. start runs the check once. Below API 23, or when every permission is
 * already held, the callback gets onGranted at once. Otherwise the builder is handed to
 * PermissionCheckActivity through its static field, and that screen is started.
 */
package cn.raldelor.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private Builder builder;

    private PermissionRequest(Builder builder) {
        this.builder = builder;
    }

    private void execute() {
        // Any exception is caught and dropped, so start never throws but may then invoke no
        // callback.
        try {
            PermissionCallback callback = builder.getCallback();
            Activity activity = builder.getActivity();
            // Runtime permissions exist only from API 23, so older versions report success without
            // checking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0才用动态权限
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }

            // 先判断权限是否已经都授予了

            if (PermissionUtil.hasAllPermissions(activity, builder.getPermissions())) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                // Only one request is held here; starting another before the first finishes
                // replaces it.
                PermissionCheckActivity.pendingBuilder = builder;
                activity.startActivity(new Intent(activity, PermissionCheckActivity.class));
            }
        } catch (Exception e) {
        }
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private Activity activity;
        private List<String> permissions;
        private PermissionCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
            if (this.activity == null) {
                new Throwable("activity is null");
            }
            permissions = new ArrayList<>();
        }

        /**
         * Appends in call order and keeps duplicates; an empty list counts as all granted.
         */
        public Builder addPermission(String permission) {
            permissions.add(permission);
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            new PermissionRequest(this).execute();
        }

        public Activity getActivity() {
            return activity;
        }

        public List<String> getPermissions() {
            return permissions;
        }

        public PermissionCallback getCallback() {
            return callback;
        }
    }
}

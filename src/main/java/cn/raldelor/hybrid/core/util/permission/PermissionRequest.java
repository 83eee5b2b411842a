/*
 * Checks a set of runtime permissions for an activity and reports the outcome through a
 * PermissionCallback. Builder collects the activity, permissions and callback. start creates a
 * PermissionRequest that either answers at once or parks the builder in PermissionCheckActivity's
 * static hand-off and launches that activity to ask the user.
 */
package cn.raldelor.hybrid.core.util.permission;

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

    private void checkAndRequest() {
        PermissionCallback callback = builder.getCallback();
        // Before Android M permissions are granted at install, so onGranted fires straight away.
        // With no callback set, the result is simply dropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0以下不需要检测运行时权限
            if (callback != null) callback.onGranted();
        } else {
            //检查运行时权限可用性
            Activity activity = builder.getActivity();
            // An empty permission list passes this check, so it also ends in onGranted.
            if (PermissionUtils.hasAllPermissions(activity, builder.getPermissions())) {
                if (callback != null) callback.onGranted();
            } else {
                // The builder must be stored before startActivity, since PermissionCheckActivity
                // reads it in onCreate.
                PermissionCheckActivity.pendingBuilder = builder;
                Intent intent = new Intent(activity, PermissionCheckActivity.class);
                activity.startActivity(intent);
            }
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
            if (this.activity == null)
                new Throwable("activity is null");
            permissions = new ArrayList<>();
        }


        /**
         * Add a permission
         *
         * @param permission example: Manifest.permission.WRITE_EXTERNAL_STORAGE
         * @return Builder
         */
        public Builder addPermission(String permission) {
            // Duplicates are kept, in the order added.
            permissions.add(permission);
            return this;
        }


        public Builder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            PermissionRequest request = new PermissionRequest(this);
            request.checkAndRequest();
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

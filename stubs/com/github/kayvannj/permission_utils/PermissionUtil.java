/*
 * Builder objects chain from with to request to onAllGranted to ask; the request object keeps the
 * activity, a copy of the permission names and the code from ask, and its result handler ignores
 * other codes and empty results.
 */
package com.github.kayvannj.permission_utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for the permission_utils library (kayvannj), which no registry here serves.
 * {@code PermissionUtil.with(activity).request(perm).onAllGranted(func).ask(code)} runs the
 * func at once when every permission is already granted, otherwise asks the system through
 * ActivityCompat.requestPermissions; the activity forwards its onRequestPermissionsResult to the
 * returned object, which runs the func only when every result for its code is granted.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static PermissionObject with(Activity activity) {
        return new PermissionObject(activity);
    }

    public static final class PermissionObject {
        private final Activity activity;

        PermissionObject(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequestObject request(String... permissions) {
            return new PermissionRequestObject(activity, permissions.clone());
        }
    }

    public static final class PermissionRequestObject {
        private final Activity activity;
        private final String[] permissions;
        private Func granted;
        private int requestCode = -1;

        PermissionRequestObject(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public PermissionRequestObject onAllGranted(Func func) {
            granted = func;
            return this;
        }

        public PermissionRequestObject ask(int requestCode) {
            this.requestCode = requestCode;
            if (allGranted()) {
                runGranted();
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
            return this;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode || grantResults == null || grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            runGranted();
        }

        private boolean allGranted() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        private void runGranted() {
            if (granted != null) {
                granted.call();
            }
        }
    }
}

/* Stand-in for com.blankj:utilcode's PermissionUtils (the served 1.30.7 runs an AndroidX activity): checks the
   permissions; the missing ones are asked of the activity on top, and the callback hears onDenied for them. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * request() calls onGranted only when every permission is already held. Otherwise it asks the top
 * activity and reports onDenied at once, without waiting for the user's answer.
 */
public final class PermissionUtils {
    private static final int REQUEST_CODE = 0x7e;
    private final String[] permissions;
    private SimpleCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    public static boolean isGranted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(p)) denied.add(p);
        }
        if (denied.isEmpty()) {
            if (callback != null) callback.onGranted();
            return;
        }
        Activity activity = Utils.getTopActivity();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
        }
        if (callback != null) callback.onDenied();
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }
}

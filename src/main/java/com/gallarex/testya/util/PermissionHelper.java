/*
 * Keeps one pending callback across the system prompt. accessPermission asks only for the
 * permissions not yet granted and remembers the callback. The activity must forward its
 * onRequestPermissionsResult here for that callback to run. A newer request replaces an older
 * pending one, and a denial, an empty result or another request code leaves the callback unrun.
 */
package com.gallarex.testya.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a callback once all the given permissions are granted: at once when they are already,
 * else when the system prompt that it shows is answered with all of them granted.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1001;
    private static final PermissionHelper instance = new PermissionHelper();
    private PermissionCallback pendingCallback;

    public static PermissionHelper getInstance() {
        return instance;
    }

    public void accessPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Drops any older pending callback, so a late answer to an earlier prompt cannot run
            // it.
            pendingCallback = null;
            callback.onPermissionGranted();
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) return;
        PermissionCallback callback = pendingCallback;
        // Cleared before the answers are checked, so each prompt runs its callback at most once,
        // even when denied.
        pendingCallback = null;
        // An empty array means the prompt was interrupted, for example by the activity being
        // recreated, and nothing runs.
        if (grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        callback.onPermissionGranted();
    }

    public interface PermissionCallback {
        void onPermissionGranted();
    }
}

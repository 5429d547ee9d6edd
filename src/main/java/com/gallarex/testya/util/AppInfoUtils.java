/*
 * Both methods ask the PackageManager about this app's own package.
 */
package com.gallarex.testya.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's name and version as the manifest gives them.
 */
public class AppInfoUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception has to be caught; the caller then gets an empty string rather
            // than an error.
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

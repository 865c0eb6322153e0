/*
 * Both getters read this app's own PackageInfo through one shared lookup.
 */
package com.example.administrator.headpointclient.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from the package manager.
 */
public class APKVersionCodeUtils {
    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getVerName(Context context) {
        return packageInfo(context).versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is rethrown unchecked, so callers never get a default version.
            throw new IllegalStateException(e);
        }
    }
}

package com.example.administrator.headpointclient.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Fills list with the installed map apps that can navigate (by the names the order screens
 * match on) and says whether there is any.
 */
public class NavigationUtil {

    public static boolean checkPage(Context context, List<String> list) {
        list.clear();
        if (isInstalled(context, "com.baidu.BaiduMap")) {
            list.add("百度地图");
        }
        if (isInstalled(context, "com.autonavi.minimap")) {
            list.add("高德地图");
        }
        return !list.isEmpty();
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

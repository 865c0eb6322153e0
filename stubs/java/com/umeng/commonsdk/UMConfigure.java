/*
 * Stand-in for UMeng's common SDK (com.umeng.sdk:common 1.5.3 is served, but its classes are built
 * for Android's dex without stack map frames, so no JVM host can load them). Analytics is a
 * service that is not rebuilt: init only keeps its settings.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static String appKey;
    private static boolean logEnabled;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}

/* Stand-in for the Baidu map SDK's SDKInitializer (not served; the real one loads native libraries): nothing to set up. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}

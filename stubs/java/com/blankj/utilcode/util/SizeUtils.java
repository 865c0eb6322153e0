/* Stand-in for com.blankj:utilcode's SizeUtils (the served 1.30.7 is AndroidX-built): dp to pixels. */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

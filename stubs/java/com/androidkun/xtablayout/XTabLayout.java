/* Stand-in for com.androidkun:XTabLayout (not served): design's TabLayout whose tabs share the width evenly;
   the display number is kept. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {
    private int xTabDisplayNum;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_FIXED);
        setTabGravity(GRAVITY_FILL);
    }

    public void setxTabDisplayNum(int xTabDisplayNum) {
        this.xTabDisplayNum = xTabDisplayNum;
    }
}

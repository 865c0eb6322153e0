/*
 * A SwipeRefreshLayout whose spinner uses the main_color resource, set once when it is inflated
 * from XML.
 */
package com.example.administrator.headpointclient.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The home screen's pull-to-refresh, in the app's colour.
 */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {
    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(com.example.administrator.headpointclient.R.color.main_color);
    }
}

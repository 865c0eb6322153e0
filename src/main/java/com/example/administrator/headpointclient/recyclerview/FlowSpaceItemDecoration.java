/*
 * Each item gets space on all four sides. Because both neighbours add it, adjacent items end up 2
 * × space apart, and the outer edges get space.
 */
package com.example.administrator.headpointclient.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same gap on every side of each chip.
 */
public class FlowSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public FlowSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}

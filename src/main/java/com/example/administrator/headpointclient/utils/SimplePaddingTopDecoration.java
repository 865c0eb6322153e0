/*
 * Offsets grid items so every row after the first is padded from the row above. No horizontal
 * offsets are set.
 */
package com.example.administrator.headpointclient.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A grid gap: every row below the first gets padding on top.
 */
public class SimplePaddingTopDecoration extends RecyclerView.ItemDecoration {
    private final int padding;
    private final int spanCount;

    public SimplePaddingTopDecoration(int padding, int spanCount) {
        this.padding = padding;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter positions 0 to spanCount − 1 fill the first row. For example, with spanCount 3,
        // position 3 is the first to get padding. NO_POSITION (-1), which occurs during removal,
        // gets none.
        if (parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = padding;
        }
    }
}

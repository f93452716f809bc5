/*
 * Converts the dp spacing to pixels once, and gives every cell that same offset on all four sides,
 * so two neighbouring cells end up twice the spacing apart.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the given spacing, in dp, around each cell of a RecyclerView.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        // The cast truncates the pixel value: at density 1.5, 3 dp gives 4.5 px, which becomes 4.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent,
                               RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}

/*
 * A RecyclerView that can be created from code or inflated from layout XML; each constructor only
 * forwards to the superclass.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Drops its adapter when this view is removed from the window.
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With true, the current item views are removed and recycled rather than kept.
        swapAdapter(null, true);
    }
}

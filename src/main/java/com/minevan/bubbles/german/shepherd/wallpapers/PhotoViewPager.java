package com.minevan.bubbles.german.shepherd.wallpapers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The page being acted on; cleared when another page is selected.
     */
    View activePage;

    /**
     * The (Context, AttributeSet) constructor lets the pager be inflated from a layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

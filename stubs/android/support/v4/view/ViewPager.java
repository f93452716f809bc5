// Stand-in for the support library's ViewPager: the platform's own copy does the work, and its
// nested OnPageChangeListener serves under this name.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {

    /**
     * No context-only constructor here, unlike the support library.
     */
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

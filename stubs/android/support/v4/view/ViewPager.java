// Stand-in for the support library's ViewPager: the platform's own copy does the work, and a
// listener of the obfuscated type e hears its page changes.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {

    /**
     * Page change listener: a(int) the scroll state, b(int) the selected page, a(int, float) the
     * page scrolled and its offset.
     */
    public interface e {
        void a(int state);

        void b(int position);

        void a(int position, float positionOffset);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(final e listener) {
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                listener.b(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.a(state);
            }
        });
    }
}

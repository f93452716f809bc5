// Stand-in for the support library's MenuItemCompat (obfuscated g): the platform's MenuItem
// expands an item's collapsible action view to show its loading state, and collapses it again.
package android.support.v4.view;

import android.view.MenuItem;

public final class g {
    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }

    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }
}

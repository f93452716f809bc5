// Stand-in for the support library's FragmentActivity: a platform activity whose fragments the
// platform's fragment manager keeps.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // Gives a new wrapper on each call, unlike the support library, which keeps one manager.
        return new FragmentManager(getFragmentManager());
    }
}

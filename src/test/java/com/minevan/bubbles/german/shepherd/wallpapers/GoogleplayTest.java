/*
 * Robolectric tests for the Google Play link that Googleplay_1602495700_1d52ff225c.runIntent opens
 * from a LauncherActivity context. One test fixes the market URI from the launcher's list entry.
 * One forces the web fallback by making unresolved intents fail. One switches the target store
 * through the package's metadata. withSublink wraps the launcher so that its application context
 * returns resources with a different sublink string. opened() reads back whatever runIntent
 * started through the launcher.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleplayTest {

    private static final String APP = "com.minevan.bubbles.german.shepherd.wallpapers";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh launcher. That
     * launcher's queue of started activities is what opened() drains.
     */
    private final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

    /** The launcher as runIntent sees it when the app's sublink is the given one. */
    private Context withSublink(final String sublink) {
        Resources resources = app.getResources();
        // The copy shares the real assets, display metrics and configuration, so every resource
        // except the sublink resolves as it does in the app.
        final Resources changed = new Resources(resources.getAssets(), resources.getDisplayMetrics(),
                resources.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only the one-argument getString is replaced. The changed sublink therefore
                // reaches runIntent only if runIntent reads it through that call on the
                // application context's resources.
                return id == R.string.Googleplay_1602495700_1d52ff225c_sublink ? sublink : super.getString(id);
            }
        };
        final Context application = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return changed;
            }
        };
        // The launcher stays the base context, so startActivity still lands in the launcher's
        // shadow queue that opened() reads. Only getApplicationContext is redirected to the
        // wrapper that carries the changed resources.
        return new ContextWrapper(launcher) {
            @Override
            public Context getApplicationContext() {
                return application;
            }
        };
    }

    private String opened() {
        // Each call takes one intent off the queue and fails with a NullPointerException when
        // nothing was started. Tests that expect no start call getNextStartedActivity directly
        // instead.
        return shadowOf(launcher).getNextStartedActivity().getDataString();
    }

    @Test
    public void theLauncherEntryOpensTheMarketLink() {
        // Position 2 is the "Rate on Google Play" entry, as LauncherTest asserts.
        shadowOf(launcher.getListView()).performItemClick(2);
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + APP, market.getDataString());
    }

    @Test
    public void withNoMarketAppTheWebFormOfTheSublinkOpens() {
        ComponentName browser = new ComponentName("other.app", "other.app.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);

        new Googleplay_1602495700_1d52ff225c().runIntent(launcher);
        assertEquals("http://play.google.com/store/apps/details?id=" + APP, opened());
        new Googleplay_1602495700_1d52ff225c().runIntent(withSublink("dev?id=42"));
        // The sublink is appended after the store path. "dev?id=42" comes out with https and under
        // /store/apps/, while "search?q=shepherd" comes out with http and without /apps/.
        assertEquals("https://play.google.com/store/apps/dev?id=42", opened());
        new Googleplay_1602495700_1d52ff225c().runIntent(withSublink("search?q=shepherd"));
        assertEquals("http://play.google.com/store/search?q=shepherd", opened());
    }

    private void targetStore(String store) {
        // This edits the package info that the package manager hands out, so the app sees the new
        // "store" value on its next lookup. It needs the manifest to declare meta-data, or
        // metaData is null here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(APP).applicationInfo.metaData.putString("store", store);
    }

    @Test
    public void aCopyForAnotherStoreOpensThatStore() {
        targetStore("amazon");
        new Googleplay_1602495700_1d52ff225c().runIntent(launcher);
        // For this store value the launcher opens that store's own details scheme with the package
        // name as the p parameter.
        assertEquals("amzn://apps/android?p=" + APP, opened());
        new Googleplay_1602495700_1d52ff225c().runIntent(withSublink("developer?id=Minevan"));
        // For the same store a developer sublink starts nothing and shows the
        // unable_to_open_market_link toast instead.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

        targetStore("appmarket://");
        new Googleplay_1602495700_1d52ff225c().runIntent(launcher);
        assertEquals("appmarket://details?id=" + APP, opened());
    }
}

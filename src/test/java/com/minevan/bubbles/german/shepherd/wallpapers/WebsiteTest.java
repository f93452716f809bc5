/*
 * Tests the Website765024 screen, which shows pages of the Website765024 asset folder in a
 * WebView. open() passes the start page as the NAVIGATION_PAGE extra. The tests reach the
 * WebView's client, chrome client and download listener through its shadow to drive them as the
 * WebView would. They cover start-page choice and restore from history, routing links by scheme,
 * blanking a failed page with an offline retry dialog, and the refresh item. They also cover
 * downloads, geolocation, database quota, the back key and a lost renderer.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

    private static final String HOME = "file:///android_asset/Website765024/index.html";
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<Website765024> open(String page) {
        Intent intent = new Intent(app, Website765024.class)
                .putExtra("com.minevan.bubbles.german.shepherd.wallpapers.NAVIGATION_PAGE", page);
        return Robolectric.buildActivity(Website765024.class, intent).setup();
    }

    private static String loaded(Website765024 site) {
        return shadowOf(site.webView).getLastLoadedUrl();
    }

    private static WebViewClient client(Website765024 site) {
        return shadowOf(site.webView).getWebViewClient();
    }

    @Test
    public void loadsTheHomePageAPageOfItsFolderOrTheSavedState() {
        ActivityController<Website765024> controller = open(null);
        assertEquals(HOME, loaded(controller.get()));
        assertEquals("file:///android_asset/Website765024/breeds/care.html", loaded(open("/breeds/care.html").get()));
        // A path that climbs out of the folder with ".." falls back to the home page.
        assertEquals(HOME, loaded(open("/../../databases/x.html").get()));

        shadowOf(controller.get().webView).pushEntryToHistory("file:///android_asset/Website765024/care.html");
        // Recreation reloads the page in the WebView's history rather than the one in the extra.
        assertEquals("file:///android_asset/Website765024/care.html", loaded(controller.recreate().get()));
    }

    @Test
    public void routesLinksToOtherAppsFeaturesOrThePageItself() {
        Website765024 site = open(null).get();
        WebViewClient client = client(site);
        WebView view = site.webView;

        // Returning true means the WebView does not load the link itself. A tel: link instead
        // starts the dialer with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:555-0100"));
        Intent dial = shadowOf(site).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());
        // mailto: links become ACTION_VIEW and smsto: links become ACTION_SENDTO.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:dogs@example.com"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(site).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(view, "smsto:555-0100"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(site).getNextStartedActivity().getAction());

        // Web links return false and are left to the WebView. about:blank returns true and loads
        // nothing, so the last loaded URL is still the web page.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/dogs"));
        assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
        assertEquals("https://example.com/dogs", loaded(site));

        // An andromo: link starts the activity of this package named by its host. An unknown name
        // shows "Failed to open " followed by the text after the scheme.
        assertTrue(client.shouldOverrideUrlLoading(view, "andromo://Gallery210939"));
        assertEquals(Gallery210939.class.getName(), shadowOf(site).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(view, "andromo://Kennel/dogs"));
        assertEquals("Failed to open Kennel/dogs", ShadowToast.getTextOfLatestToast());

        // With activity checking on, nothing resolves the geo: URI. The link is still consumed and
        // a toast says no map app was found.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "geo:52.5,13.4"));
        assertEquals(app.getString(R.string.no_app_found_to_open_map_location), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageIsBlankedAndTheOfflineDialogRetriesIt() {
        Website765024 site = open(null).get();
        String page = "https://example.com/news";
        // The error refers to the page that just started, so the view is blanked and an offline
        // dialog appears. Its positive button reloads the failed page after the looper drains.
        client(site).onPageStarted(site.webView, page, null);
        client(site).onReceivedError(site.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", page);
        assertEquals("about:blank", loaded(site));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, loaded(site));
    }

    @Test
    public void refreshReloadsAndShowsLoadingWhileAPageLoads() {
        Website765024 site = open(null).get();
        MenuItem refresh = shadowOf(site).getOptionsMenu().findItem(R.id.refresh);
        String page = "https://example.com/puppies";
        client(site).onPageStarted(site.webView, page, null);
        // The refresh item's action view stays expanded from onPageStarted until onPageFinished,
        // as a loading indicator.
        assertTrue(refresh.isActionViewExpanded());
        client(site).onPageFinished(site.webView, page);
        assertFalse(refresh.isActionViewExpanded());

        site.webView.loadUrl(HOME);
        // The home page was loaded directly, not through the client, so refresh reloads the last
        // page the client saw start.
        shadowOf(site).clickMenuItem(R.id.refresh);
        assertEquals(page, loaded(site));
    }

    @Test
    public void handlesDownloadsLocationBackQuotaAndALostRenderer() {
        Website765024 site = open(null).get();
        WebView view = site.webView;
        // A download starts an activity that carries the reported MIME type.
        shadowOf(view).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "", "", "application/pdf", 9);
        assertEquals("application/pdf", shadowOf(site).getNextStartedActivity().getType());

        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        boolean[] allowed = {true};
        // Geolocation is refused: the callback receives allow as false.
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        long[] quota = {0};
        // With a current quota of 1, an estimated size of 5 and a total quota of 1, the updater
        // receives 10.
        chrome.onExceededDatabaseQuota("https://example.com", "db", 1, 5, 1, newQuota -> quota[0] = newQuota);
        assertEquals(10, quota[0]);

        shadowOf(view).setCanGoBack(true);
        // With history to go back to, the back key steps back once in the WebView and is consumed.
        assertTrue(site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        // After the renderer is lost, the WebView is destroyed and the field cleared. Back then
        // still returns true without calling goBack again.
        assertTrue(client(site).onRenderProcessGone(view, null));
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertNull(site.webView);
        assertTrue(site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }
}

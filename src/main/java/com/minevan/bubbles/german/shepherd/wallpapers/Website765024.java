/*
 * Shows a web page in a WebView that onCreate configures and then fills with a bundled asset page
 * named by the launching intent, a restored saved state, or the home URL from resources.
 * ChromeClient grants storage quota and answers geolocation prompts. UrlLoadingClient routes links
 * through handleUrl to FeatureCheck, to dial, sms, mailto, geo, market and vnd.youtube handlers,
 * or back to the WebView, and turns page-load failures into an offline dialog. Activity fields
 * carry shared state: failedUrl for retry and refresh, pageLoading and refreshItem for the loading
 * indicator, resumed to gate dialogs, and geolocationCallback with geolocationOrigin for a pending
 * location request until onRequestPermissionsResult answers it.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class Website765024 extends AndromoActivity {

    /**
     * -1 means not read yet; onCreate fills it once from ActivityHelper.
     */
    int themeId = -1;
    WebView webView;
    MenuItem refreshItem;
    /**
     * Last URL whose load started, skipping about:blank so the blank page loaded after a failure
     * cannot replace it; Retry and the refresh item reload it.
     */
    private String failedUrl;
    /**
     * True between onResume and onPause; the offline dialog is built only while it holds.
     */
    private boolean resumed;
    private int requestCode = -1;
    /**
     * While false, sms and smsto links go to openExternalIntent, and handleUrl skips the branch
     * that hands other links to outside apps.
     */
    private boolean externalHandlerEnabled = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so onCreateOptionsMenu can show the
     * loading state when the menu is built mid-load.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handling; while false, every
     * location prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * Feeds the four zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    private static final int GEOLOCATION_PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Both permissions are requested together, and onRequestPermissionsResult grants only when
     * every result comes back granted.
     */
    private static String [] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Pending geolocation answer, held across the asynchronous permission request or rationale
     * dialog and cleared once onRequestPermissionsResult invokes it.
     */
    private GeolocationPermissions.Callback geolocationCallback = null;
    private String geolocationOrigin = null;

    /**
     * Static, so one checker serves every instance of this activity.
     */
    private static AndromoActivity.ReachabilityChecker reachabilityChecker = new AndromoActivity.ReachabilityChecker();

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website765024_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
         return "Website";
    }

    /**
     * XML file stores the class names of the parent activities.
     * @return A string array of class names for the parent activities.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return(getResources().getStringArray(R.array.activity_000_classes));
    }
    
    @Override
    protected boolean isDetailActivity() {
        return(false);
    }

    /**
     * Controls whether the (parent) activity displays a toolbar at the top of the view or not.
     *
     * @return true if the toolbar is enabled and will display this activity, false otherwise
     */
    @Override
    protected boolean isToolbarEnabled() {
        return(true);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return(false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    private static boolean isWithinAssetFolder(final String url) {
        Uri uri = Uri.parse(url);
        if(!"file".equals(uri.getScheme())) {
            return(false);
        }
        List<String> segments = uri.getPathSegments();
        if(segments.isEmpty() || !"android_asset".equals(segments.get(0))) {
            return(false);
        }
        for(String segment : segments) {
            // The regex splits on single backslashes, so a segment such as ..\x is also caught.
            for(String part : segment.split("\\\\")) {
                if(".".equals(part) || "..".equals(part)) {
                    return(false);
                }
            }
        }
        return(true);
    }

    /**
     * Calls a public no-argument WebView method by name through reflection; a missing method or a
     * failed call is ignored, and nothing happens once webView is null.
     */
    private void invokeWebViewMethod(final String name) {
        if(webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch(NoSuchMethodException nsme) {
                // if the named method doesn't exist, nothing happens.
            } catch(IllegalAccessException iae) {
            } catch(InvocationTargetException ite) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Plain forward; WebView history is handled earlier, in onKeyDown.
        super.onBackPressed();
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // save the themeId
        if(themeId == -1) {
            themeId = ActivityHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Website765024_activity_title);

        // The CookieSyncManager instance created here is the one fetched with getInstance in
        // onResume, onPause and onPageFinished, which need it to exist.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        // Geolocation is turned on in the settings only when the flag is set, matching
        // ChromeClient's prompt handling.
        if(geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new UrlLoadingClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // set up WebKit database and local storage settings
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go to the app's own databases directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // From Lollipop on, mixed HTTP content on HTTPS pages uses compatibility mode, and
        // third-party cookies are accepted for this WebView.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugins are turned on for every API level above ECLAIR_MR1.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);        
        }
        
        // zoom options
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Zoom follows zoomEnabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // set up download listener
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to any app that can view the URL with its MIME type; with
                // no such app, FeatureCheck.openUrl opens the URL instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // if no Activity is available to handle the Intent, open the URL instead
                    FeatureCheck.openUrl(webView.getContext(), url);
                }
            }
        });
        
        // load initial page
        String page = "";
        // A non-empty NAVIGATION_PAGE extra names a bundled page. Otherwise a saved WebView state
        // is restored, or the home URL from resources is loaded on a fresh start.
        Intent intent = getIntent();
        if(intent != null) {
            page = intent.getStringExtra("com.minevan.bubbles.german.shepherd.wallpapers.NAVIGATION_PAGE");
        }
        if((page == null) || (page.equals(""))) {
            if(savedInstanceState != null) {
                // if there is a saved state, we are going to assume that is the correct page
                webView.restoreState(savedInstanceState);
            }
            else {
                // no saved instance state, load "home" page
                webView.loadUrl(getString(R.string.Website765024_webview_content));
            }
        }
        else {
            // The extra is appended to the asset prefix and then checked, so a value like /../x
            // falls back to the home URL instead of leaving the asset folder.
            String pageUrl = "file:///android_asset/Website765024" + page;
            if(isWithinAssetFolder(pageUrl)) {
                webView.loadUrl(pageUrl);
            }
            else {
                webView.loadUrl(getString(R.string.Website765024_webview_content));
            }
        }
    }

    /**
     * Expanding the refresh item's action view shows the loading state; onPageFinished collapses
     * it again.
     */
    protected final void updateRefreshItem() {
        if(refreshItem != null) {
            refreshItem.expandActionView();
        }
    }

    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With both location permissions already granted, the origin is allowed at once and
            // not remembered; otherwise the callback and origin are stored and answered later.
            if(geolocationEnabled) {
                if(ContextCompat.checkSelfPermission(Website765024.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Website765024.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    // we have the appropriate permissions
                    callback.invoke(origin, true, false);
                }
                else {
                    // we need to request permissions to use location services
                    geolocationCallback = callback;
                    geolocationOrigin = origin;
                    // When no rationale is needed for either permission, the system request is
                    // made directly. Otherwise a dialog explains first: OK leads to the request,
                    // and Cancel or dismissal denies the origin.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(Website765024.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(Website765024.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        ActivityCompat.requestPermissions(Website765024.this, locationPermissions,
                                GEOLOCATION_PERMISSIONS_REQUEST_CODE);
                    }
                    else {
                        final String permissionRequest =
                                Website765024.this.getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener dialogListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch(which) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                ActivityCompat.requestPermissions(
                                                        Website765024.this, locationPermissions,
                                                        GEOLOCATION_PERMISSIONS_REQUEST_CODE);
                                                break;
                                            }
                                            case DialogInterface.BUTTON_NEGATIVE: {
                                                geolocationCallback.invoke(geolocationOrigin, false,
                                                        false);
                                                break;
                                            }
                                        }
                                    }
                                };
                        DialogInterface.OnCancelListener cancelListener =
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        geolocationCallback.invoke(geolocationOrigin, false, false);
                                    }
                                };
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(Website765024.this).setMessage(permissionRequest)
                                        .setPositiveButton(android.R.string.ok, dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    }
                }
            }
            else {
                // Geolocation disabled: the origin is denied and not remembered.
                callback.invoke(origin, false, false);
            }
        }
    }
    
    final class UrlLoadingClient extends WebViewClient {
        /**
         * Last URL handled by handleUrl or its intent helpers; a navigation to about:blank is
         * replaced by it.
         */
        String lastLoadedUrl = "";
        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            // Both error overloads route to showOfflineDialog, which ignores failures whose URL
            // differs from the page last started.
            showOfflineDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            // get the error-code
            error.getErrorCode();
            // view the URL that failed to load
            showOfflineDialog(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The WebView is destroyed and the field cleared after its renderer dies; returning
            // true tells the system the crash was handled, so the app process is not killed.
            if(webView != null) {
                webView.destroy();
                webView = null;
            }
            // the crashed render process has been handled
            return true;
        }

        /**
         * Newer overload: converts the request to its Uri and shares handleUrl with the string
         * overload.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // call out to same method but convert
            return(handleUrl(webView, request.getUrl()));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A null or empty URL is consumed without loading and is recorded as the last URL.
            if((url != null) && (!url.equals(""))) {
                // convert to uri
                return(handleUrl(webView, Uri.parse(url)));
            }
            else {
                lastLoadedUrl = url;
                return(true);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return(super.shouldInterceptRequest(view, url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped because showOfflineDialog loads it after a failure, and
            // failedUrl must keep the real page for Retry.
            if(!url.equals("about:blank")) {
                failedUrl = url;
            }

            // update the refresh button
            pageLoading = true;
            updateRefreshItem();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // do nothing
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the loading state and pushes cookies to storage. After about:blank it also
            // clears history, so Back cannot return to the failed page.
            pageLoading = false;

            // update the refresh button
            if(refreshItem != null) {
                refreshItem.collapseActionView();
            }

            // sync the cookies
            CookieSyncManager cookieSync = CookieSyncManager.getInstance();
            cookieSync.sync();

            // clear the WebView History when the URL is about:blank
            if(url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        /**
         * Returns true when the URL was dealt with here and false to let the WebView load it.
         * Checks run in order: feature URIs first, then the tel, sms or smsto, mailto, geo, market
         * and vnd.youtube schemes, then external handling, the webkit asset folder and
         * about:blank. Anything else is recorded and loaded in place.
         */
        private boolean handleUrl(final WebView view, final Uri requestUri) {

                final String originalScheme = requestUri.getScheme();
                final String url = requestUri.toString();

                // Feature URIs are launched through FeatureCheck; on failure, a toast names the
                // host and path.
                if(UriUtils.isFeatureUri(requestUri)) {
                    // check the feature in the Uri
                    if(!FeatureCheck.launchFeature(Website765024.this, requestUri)) {
                        // display a toast if the feature cannot be launched
                        // get the user visible portion of the URI
                        String hostAndPath = UriUtils.getHostAndPath(requestUri);
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, hostAndPath), Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = requestUri.toString();
                    return(true);
                }
                else if("tel".equals(originalScheme)) {
                    // tel links open the dialer with ACTION_DIAL rather than placing a call. This
                    // branch and those below it for sms, mailto, geo, market and vnd.youtube
                    // return true whether or not an app was found, and the helper shows its toast
                    // on failure.
                    startIntentWithFallback(Intent.ACTION_DIAL,
                            IntentFactory.buildUri(UriUtils.getDialUri(requestUri), 5432),
                            R.string.dialer_not_available);
                    return(true);
                }
                else if(!externalHandlerEnabled &&
                        ("sms".equals(originalScheme) || "smsto".equals(originalScheme))) {
                    openExternalIntent(IntentFactory.buildUri(requestUri, 5432), originalScheme);
                    return(true);
                }
                else if("mailto".equals(originalScheme)) {
                    startIntentWithFallback(Intent.ACTION_VIEW,
                            IntentFactory.buildUri(requestUri, 5418),
                            R.string.no_email_clients_configured);
                    return(true);
                }
                else if("geo".equals(originalScheme)) {
                    startIntentWithFallback(Intent.ACTION_VIEW,
                            IntentFactory.buildUri(requestUri, 5418),
                            R.string.no_app_found_to_open_map_location);
                    return(true);
                }
                else if("market".equals(originalScheme)) {
                    startIntentWithFallback(Intent.ACTION_VIEW,
                            IntentFactory.buildUri(requestUri, 5432),
                            R.string.no_app_found_to_open_market_link);
                    return(true);
                }
                else if("vnd.youtube".equals(originalScheme)) {
                    startIntentWithFallback(Intent.ACTION_VIEW,
                            IntentFactory.buildUri(requestUri, 5383),
                            R.string.no_app_found_to_open_url);
                    return(true);
                }
                // we have not returned yet, which means we need to look deeper at the scheme!
                if(externalHandlerEnabled) {
                    // external handling is enabled
                    Uri convertedUri = null;
                    // This block runs only when externalHandlerEnabled is set. Asset URIs still
                    // load in the WebView; any other URL is converted and opened in another app,
                    // and when something throws, a toast names the asset, converted or original
                    // URL.
                    String convertedUrl = null;
                    try {
                        // if this is an internal file, load internally
                        if(UriUtils.isAssetUri(requestUri)) {
                            lastLoadedUrl = url;
                            return(false);
                        }
                        // otherwise, hand the converted URL to another app.
                        convertedUri = IntentFactory.convert(requestUri);
                        convertedUrl = convertedUri.toString();
                        try {
                            FeatureCheck.openUrl(view.getContext(), convertedUrl);
                        }
                        catch(android.content.ActivityNotFoundException anfe) {
                            // display a toast
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastLoadedUrl = convertedUrl;
                    } catch(Exception e) {
                        // the URL could not be opened, display a toast
                        if(UriUtils.isAssetUri(requestUri)) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                    UriUtils.formatForDisplay(UriUtils.getHostAndPath(requestUri))), Toast.LENGTH_SHORT).show();
                            lastLoadedUrl = url;
                        }
                        else if(convertedUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                    UriUtils.getHostAndPath(convertedUri)), Toast.LENGTH_SHORT).show();
                            lastLoadedUrl = convertedUrl;
                        }
                        else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                    UriUtils.getHostAndPath(requestUri)), Toast.LENGTH_SHORT).show();
                            lastLoadedUrl = url;
                        }
                    }
                    return(true);
                }
                else if("file:///android_asset/webkit/".equals(url)) {
                    // let the WebView handle this
                    return(false);
                }
                else if("about:blank".equalsIgnoreCase(url)) {
                    // reload the last used URL instead of the blank page.
                    Uri lastUri = Uri.parse(lastLoadedUrl);
                    // if this last URL was a feature, let's launch it
                    if((lastUri != null) &&
                            (
                                 "andromo".equals(lastUri.getScheme()) ||
                                 "tel".equals(lastUri.getScheme()) ||
                                 "mailto".equals(lastUri.getScheme()) ||
                                 "geo".equals(lastUri.getScheme()) ||
                                 "market".equals(lastUri.getScheme()) ||
                                 "vnd.youtube".equals(lastUri.getScheme()) ||
                                 "sms".equals(lastUri.getScheme()) ||
                                 "smsto".equals(lastUri.getScheme()))) {
                        // about:blank loads the last URL instead. When that URL used one of the
                        // listed feature-type schemes, it goes through handleUrl again so the
                        // outside app is relaunched, and the result of that call is ignored.
                        handleUrl(view, lastUri);
                    }
                    else {
                        view.loadUrl(lastLoadedUrl);
                    }
                    return(true);
                }
                // keep track of the last loaded url
                lastLoadedUrl = url;
            // let the WebView handle the request.
            return false;
        }

        /**
         * Records the URI, then starts the intent FeatureCheck builds for it; any exception shows
         * the no-app toast and returns false, though handleUrl returns true either way.
         */
        private boolean openExternalIntent(final Uri uri, final String originalScheme) {
            lastLoadedUrl = uri.toString();
            try {
                Intent webIntent = FeatureCheck.createIntent(uri, originalScheme);
                startActivity(webIntent);
                return(true);
            } catch (Exception e) {
                // display a toast
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return(false);
        }

        /**
         * Same pattern for a plain action and URI; a fallbackResourceId of 0 suppresses the toast.
         */
        private boolean startIntentWithFallback(final String action, final Uri uri, int fallbackResourceId) {
            lastLoadedUrl = uri.toString();
            try {
                Intent nativeIntent = new Intent(action, uri);
                startActivity(nativeIntent);
                return(true);
            } catch (Exception e) {
                // display a toast
                if(fallbackResourceId != 0) {
                    Toast.makeText(getApplicationContext(), fallbackResourceId, Toast.LENGTH_SHORT).show();
                }
            }
            return(false);
        }
        
        /**
         * Only the page that last started counts: a failing resource whose URL differs from
         * failedUrl is ignored. The failed page is replaced by about:blank, and the dialog is
         * shown only while the activity is resumed and not finishing.
         */
        private void showOfflineDialog(final WebView webView, final String failingUrl) {
            // if the page being loaded failed, display a modal dialog to inform the user we can't access
            // the internet at this time.
            if((failedUrl != null) && (failedUrl.equals(failingUrl))) {
                // clear the failed page
                webView.loadUrl("about:blank");
                if(resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website765024.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // try load the failed URL again
                            if(failedUrl != null) {
                                // failedUrl is read at click time and still names the failed page,
                                // because onPageStarted skips about:blank.
                                webView.loadUrl(failedUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
    }
    
    @Override 
	public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

     @Override
    public void onStop() {
          super.onStop();
     }

     /**
      * Set up the menu for the activity.
      * @param menu The menu that will display on the activity's action bar.
      */
     @Override 
     public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    	// Kept so updateRefreshItem and onPageFinished can toggle its loading state; a page
    	// already loading when the menu is built shows that state at once.
    	refreshItem = menu.findItem(R.id.refresh);

        if(pageLoading) {
            // show the refresh item's loading state
            updateRefreshItem();
        }
        return(super.onCreateOptionsMenu(menu));
     }
     
     @Override
     public void onPause() {
         // Pauses the WebView through reflection, stops cookie syncing and blocks offline dialogs
         // until onResume.
         super.onPause();
         // forward the lifecycle call to the WebView
         invokeWebViewMethod("onPause");
         CookieSyncManager cookieSync = CookieSyncManager.getInstance();
         cookieSync.stopSync();
         resumed = false;
     }

     @Override
     public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers the stored geolocation request: it is granted only when the results are
        // non-empty and all granted, so [granted, denied] gives false. The origin is never
        // remembered, and the pending fields are cleared so a later result with this code falls
        // through to super.
        if((requestCode == GEOLOCATION_PERMISSIONS_REQUEST_CODE) && (geolocationCallback != null) &&
           (geolocationOrigin != null)) {
            boolean permissionsGranted = true;
            boolean retry = false;
            if(grantResults.length > 0) {
                for(int grantResult : grantResults) {
                    if(grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted = false;
                        break;
                    }
                }
            }
            else {
                permissionsGranted = false;
            }
            geolocationCallback.invoke(geolocationOrigin, permissionsGranted, retry);
            geolocationCallback = null;
            geolocationOrigin = null;
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
     }

     @Override
     public void onResume() {
         // Mirror of onPause: resumes the WebView, restarts cookie syncing and allows offline
         // dialogs again.
         super.onResume();
         // forward the lifecycle call to the WebView
         invokeWebViewMethod("onResume");
         CookieSyncManager cookieSync = CookieSyncManager.getInstance();
         cookieSync.startSync();
         resumed = true;
     }

     @Override
     public void onSaveInstanceState(Bundle outState) {
         // The saved WebView state is what onCreate restores when no page extra is present.
         super.onSaveInstanceState(outState);
         if(webView != null) {
             webView.saveState(outState);
         }
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back steps through WebView history first; returning true consumes the key, so the
         // activity stays open while there is history.
         if((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
             webView.goBack();
             return(true);
         }
         return(super.onKeyDown(keyCode, event));
     }

     /**
      * Handles the selected options menu item.
      * @param item The menuitem selected.
      */
     @Override 
     public boolean onOptionsItemSelected(MenuItem item) {
         // Handle item selection
        switch (item.getItemId()) {
        // Reloads failedUrl, the last real page started, rather than the current page, which may
        // be the about:blank shown after a failure; reload() is used only when no page has started
        // yet.
        case R.id.refresh:
            if(webView != null) {
                // reload the last started URL
                if(failedUrl != null) {
                    webView.loadUrl(failedUrl);
                }
                else {
                    webView.reload();
                }
            }
    		return(true);
    	default:
    		return(super.onOptionsItemSelected(item));
    	}
     }

     @Override
     public void onDelayedAdLoad() {
         super.onDelayedAdLoad();
     }
}

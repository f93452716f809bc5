package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Tells what this device and this copy of the app can do, and opens links and the app's features.
 */
public final class FeatureCheck {

    private static final String GOOGLE_STORE = "google";
    private static final String AMAZON_STORE = "amazon";

    /**
     * The store this copy targets, from the manifest's "store" setting: "google" (the default),
     * "amazon", or the link prefix of another store.
     */
    private static String getStore(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A manifest without meta-data gives a null bundle, and a missing key gives a null
            // string. Both fall back to google.
            String store = metaData == null ? null : metaData.getString("store");
            return store == null ? GOOGLE_STORE : store;
        } catch (PackageManager.NameNotFoundException e) {
            return GOOGLE_STORE;
        }
    }

    public static boolean isAmazonBuild() {
        // This reads through AndromoApplication's static instance, so it needs the application's
        // onCreate to have run.
        return AMAZON_STORE.equals(getStore(AndromoApplication.getInstance()));
    }

    public static boolean isAlternateStoreBuild() {
        String store = getStore(AndromoApplication.getInstance());
        // Any store value other than the two known names counts as an alternate store.
        return !GOOGLE_STORE.equals(store) && !AMAZON_STORE.equals(store);
    }

    /**
     * @return the other store's link prefix followed by the sublink
     */
    public static String getAlternateStoreLink(Context context, String sublink) {
        // This is plain concatenation. For example, prefix "abc/" and sublink "details?id=x" give
        // "abc/details?id=x".
        return getStore(context) + sublink;
    }

    /**
     * @return Amazon's id of the app that a "details?id=" sublink names, or "" when it names none
     */
    public static String getAmazonAppId(String sublink) {
        String packageName = sublink.startsWith("details?")
                ? Uri.parse("market://" + sublink).getQueryParameter("id") : null;
        // The result is "" when the sublink does not start with details?, or its id is missing or
        // empty. Otherwise "com.x" becomes "android?p=com.x".
        return packageName == null || packageName.isEmpty() ? "" : "android?p=" + packageName;
    }

    public static boolean isWallpaperRestricted() {
        return !WallpaperManager.getInstance(AndromoApplication.getInstance()).isSetWallpaperAllowed();
    }

    public static boolean isWallpaperUnsupported() {
        return !WallpaperManager.getInstance(AndromoApplication.getInstance()).isWallpaperSupported();
    }

    /**
     * Opens the URL in the app that views it.
     *
     * @throws ActivityNotFoundException when no app views it
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the URL, or the fallback URL when no app views the first.
     */
    public static void openUrl(Context context, String url, String fallbackUrl) {
        try {
            openUrl(context, url);
        } catch (ActivityNotFoundException e) {
            // If nothing views the fallback either, its ActivityNotFoundException reaches the
            // caller.
            openUrl(context, fallbackUrl);
        }
    }

    /**
     * Opens the screen or runs the action that a feature URI names by its class, as the launcher does.
     *
     * @return false when the URI names none of the launcher's entries
     */
    public static boolean launchFeature(Activity activity, Uri uri) {
        return LauncherActivity.open(activity, FeatureCheck.class.getPackage().getName() + "." + uri.getHost());
    }

    /**
     * @return the intent that sends a message to an sms: or smsto: URI
     */
    public static Intent createIntent(Uri uri, String scheme) {
        // smsto: gets ACTION_SENDTO so the message is composed to that address. Every other scheme
        // gets ACTION_VIEW.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }
}

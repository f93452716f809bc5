package com.minevan.bubbles.german.shepherd.wallpapers;

import android.net.Uri;

/**
 * Reads the links that the website screen handles.
 */
public final class UriUtils {

    /**
     * The scheme of links to the app's own screens and actions, such as andromo://Gallery210939.
     */
    private static final String FEATURE_SCHEME = "andromo";

    public static boolean isFeatureUri(Uri uri) {
        return FEATURE_SCHEME.equals(uri.getScheme());
    }

    /**
     * @return the host and path, the part of a link that a user reads
     */
    public static String getHostAndPath(Uri uri) {
        // Either part may be null, as with opaque URIs such as mailto:. A null part adds nothing.
        return (uri.getHost() == null ? "" : uri.getHost()) + (uri.getPath() == null ? "" : uri.getPath());
    }

    /**
     * @return a tel: URI of the number, without the slashes of a "tel://" link
     */
    public static Uri getDialUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceFirst("^/+", ""), null);
    }

    public static boolean isAssetUri(Uri uri) {
        return "file".equals(uri.getScheme()) && uri.getPath() != null
                && uri.getPath().startsWith("/android_asset/");
    }

    /**
     * @return the text with its %-escapes decoded
     */
    public static String formatForDisplay(String text) {
        return Uri.decode(text);
    }
}

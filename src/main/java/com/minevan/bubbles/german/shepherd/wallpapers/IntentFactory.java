package com.minevan.bubbles.german.shepherd.wallpapers;

import android.net.Uri;

/**
 * Gives the URIs that the website screen hands to other apps. The app states no meaning for the
 * number that buildUri is given, so the URI goes on as it is.
 */
public final class IntentFactory {

    public static Uri buildUri(Uri uri, int code) {
        return uri;
    }

    /**
     * The same Uri object comes back.
     */
    public static Uri convert(Uri uri) {
        return uri;
    }
}

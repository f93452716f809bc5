/*
 * Hands the intent straight to startActivity, so an intent that no app handles throws
 * ActivityNotFoundException.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class IntentLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

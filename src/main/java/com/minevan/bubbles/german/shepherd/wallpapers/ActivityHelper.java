package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.io.IOException;

/**
 * Reads facts about a screen from the app's manifest and assets.
 */
public final class ActivityHelper {

    /**
     * @return N of the screen's photo set, the assets folder &lt;screen class&gt;/gallery_N; -1 when it has none
     */
    public static int getPhotoSetId(Activity activity) {
        try {
            // Only the first entry whose name starts with gallery_ counts. For example, gallery_0
            // gives 0.
            for (String name : activity.getAssets().list(activity.getClass().getSimpleName())) {
                String folder = name.split("/")[0];
                if (folder.startsWith("gallery_")) {
                    // A suffix that is not a number ends the search with -1; later entries are not
                    // tried.
                    return Integer.parseInt(folder.substring("gallery_".length()));
                }
            }
        } catch (IOException | NumberFormatException e) {
            // no photo set
        }
        return -1;
    }

    /**
     * @return the screen's theme as its manifest entry gives it, or 0 when it cannot be read
     */
    public static int getThemeId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

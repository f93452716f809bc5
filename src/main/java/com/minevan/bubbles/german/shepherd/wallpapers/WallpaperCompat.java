package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells how this device can set a photo as the wallpaper.
 */
public final class WallpaperCompat {

    /**
     * @return true when an app takes images through the "set as" chooser (ACTION_ATTACH_DATA)
     */
    public static boolean useChooser() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        // Flags 0 lists every matching activity, not only those marked default.
        return !AndromoApplication.getInstance().getPackageManager().queryIntentActivities(attach, 0).isEmpty();
    }

    /**
     * @return true when a wallpaper picker takes ACTION_SET_WALLPAPER
     */
    public static boolean isPickerAvailable() {
        // The result is null when no activity handles ACTION_SET_WALLPAPER.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    public static void openPicker(Activity activity) {
        // This throws ActivityNotFoundException when no picker exists; isPickerAvailable tells
        // beforehand.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

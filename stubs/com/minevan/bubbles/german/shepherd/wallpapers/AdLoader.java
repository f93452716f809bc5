// Stand-in for the ad service's loader: the ad service is not rebuilt, so no ad is loaded and the
// ad layout stays empty.
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    public static void load(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdSettings.Placement.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
    }
}

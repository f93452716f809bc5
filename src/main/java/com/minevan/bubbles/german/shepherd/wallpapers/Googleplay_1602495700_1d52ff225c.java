/*
 * Opens a store listing for a configured sublink, choosing the target from FeatureCheck build
 * checks. Amazon builds turn the sublink into an app id and use Amazon links. Alternate store
 * builds open whatever link FeatureCheck derives. All other builds pass FeatureCheck.openUrl both
 * a market scheme link and a Play Store web URL.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.content.Context;
import android.widget.Toast;

/**
 * Opens the configured store link in the store that matches the build.
 */
public class Googleplay_1602495700_1d52ff225c {

    /**
     * Opens the store listing described by the configured sublink.
     */
    public void runIntent(Context context) {
        Context applicationContext = context.getApplicationContext();
        String sublink = applicationContext.getResources().getString(
                R.string.Googleplay_1602495700_1d52ff225c_sublink);
        if (FeatureCheck.isAmazonBuild()) {
            String appId = FeatureCheck.getAmazonAppId(sublink);
            if (appId.length() > 0) {
                FeatureCheck.openUrl(context,
                        "amzn://apps/" + appId,
                        "http://www.amazon.com/gp/mas/dl/" + appId);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (FeatureCheck.isAlternateStoreBuild()) {
            String developerSublink =
                    FeatureCheck.getAlternateStoreLink(context, sublink);
            // A null or empty link opens nothing and, unlike the Amazon branch, shows no message.
            if (developerSublink != null && !developerSublink.equals("")) {
                FeatureCheck.openUrl(context, developerSublink, developerSublink);
            }
        } else {
            // Sublinks starting with details? or developer? go under the http apps path, dev?
            // under the https apps path, and any other sublink under the plain http store path.
            String marketUrl = (sublink.startsWith("details?")
                    || sublink.startsWith("developer?"))
                    ? "http://play.google.com/store/apps/"
                    : sublink.startsWith("dev?")
                    ? "https://play.google.com/store/apps/"
                    : "http://play.google.com/store/";
            FeatureCheck.openUrl(context, "market://" + sublink,
                    marketUrl + sublink);
        }
    }
}

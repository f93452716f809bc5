/*
 * Starts the app from the package's launch intent, as Android would, and prints a readable tree of
 * what the launcher shows. If the "entry" system property names a list entry, it clicks that
 * entry. A screen of this package is then built and printed the same way. Any other intent is
 * printed only as its action and data. show() builds an activity from an explicit intent and waits
 * for background work. print() walks the visible view tree depth-first.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would and prints what its screen shows; given an
 * entry's title, chooses it and prints the screen or intent that came up:
 * mvn -q test -Dtest=StartApp -Dentry="German Shepherd Photos"
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Without the property the entry is empty, so it matches no list item and only the
        // launcher is printed.
        String entry = System.getProperty("entry", "");
        ListView entries = launcher.findViewById(android.R.id.list);
        for (int i = 0; i < entries.getCount(); i++) {
            // List items are compared as objects, so this matches only if the adapter's items are
            // strings equal to the property.
            if (entry.equals(entries.getItemAtPosition(i))) {
                shadowOf(entries).performItemClick(i);
                // This assumes the click started something; a null intent here fails on the next
                // line.
                Intent next = shadowOf(launcher).getNextStartedActivity();
                // Only intents aimed at this package are built as screens. An implicit intent,
                // such as the store link, has no component and is printed instead.
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    show(next);
                } else {
                    System.out.println("Started: " + next.getAction() + " " + next.getDataString());
                }
                return;
            }
        }
        if (!entry.isEmpty()) {
            System.out.println("No entry: " + entry);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        // The intent must carry an explicit component whose class is loadable in this test's class
        // path.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Fifty rounds of a 20 ms sleep followed by a looper drain, about one second in all. This
        // gives background loads time to post their results before the screen is printed.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getTitle() + " (" + screen.getSimpleName() + ")");
        print(activity.findViewById(android.R.id.content), "");
        return activity;
    }

    private static void print(View view, String indent) {
        // Hidden or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each view prints at most one line; the WebView, TextView and ImageView checks are
        // exclusive. Containers print nothing themselves and only indent their children two more
        // spaces.
        if (view instanceof WebView) {
            System.out.println(indent + "page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            // For a bitmap the top-left pixel is printed as hex ARGB. An opaque red, for example,
            // prints as ffff0000. Any other drawable, including none, prints as placeholder.
            System.out.println(indent + (image instanceof BitmapDrawable ? "photo, colour #"
                    + Integer.toHexString(((BitmapDrawable) image).getBitmap().getPixel(0, 0)) : "placeholder"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

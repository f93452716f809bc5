package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * The app's start: lists the screens and actions of R.array.activity_000_classes by their titles
 * and opens the one chosen.
 */
public class LauncherActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles and classes are parallel arrays. The title at a position must belong to the class
        // at the same position.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        open(this, getResources().getStringArray(R.array.activity_000_classes)[position]);
    }

    /**
     * Starts the listed screen of the class, or runs the listed action.
     *
     * @return false when the class is not listed
     */
    static boolean open(Activity activity, String className) {
        // A class that is not listed is never opened. A feature link naming one gives false and
        // nothing starts.
        if (!Arrays.asList(activity.getResources().getStringArray(R.array.activity_000_classes)).contains(className)) {
            return false;
        }
        // This listed entry is an action, not a screen, so it is run instead of being started.
        if (className.equals(Googleplay_1602495700_1d52ff225c.class.getName())) {
            new Googleplay_1602495700_1d52ff225c().runIntent(activity);
        } else {
            activity.startActivity(new Intent().setClassName(activity, className));
        }
        return true;
    }
}

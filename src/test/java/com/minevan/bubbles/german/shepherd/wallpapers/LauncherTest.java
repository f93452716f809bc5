/*
 * Checks that LauncherActivity lists its three entries in a fixed order and that choosing the
 * first starts Gallery210939. Also checks how the action bar looks on both gallery screens. The
 * gallery shows its title with Up enabled, and choosing home finishes it and explicitly starts the
 * launcher. The photo viewer shows the same title without Up.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void listsTheEntriesAndOpensTheGallery() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ListView list = launcher.getListView();
        // These positions are relied on elsewhere: GoogleplayTest clicks position 2 to reach the
        // store link.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("German Shepherd Photos", list.getAdapter().getItem(0));
        assertEquals("About German Shepherds", list.getAdapter().getItem(1));
        assertEquals("Rate on Google Play", list.getAdapter().getItem(2));

        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Gallery210939.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void screensShowTheirTitleAndUpWhereTheParentIsReachable() {
        Activity gallery = Robolectric.buildActivity(Gallery210939.class).setup().get();
        assertEquals("German Shepherd Photos", gallery.getActionBar().getTitle());
        assertTrue(hasUp(gallery));
        // Selecting android.R.id.home must both finish the gallery and start LauncherActivity.
        // Both results are asserted.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

        Intent photo = new Intent(RuntimeEnvironment.getApplication(), Gallery210939_Content.class);
        // The viewer is built without an index_position extra, so this only checks its title and
        // the missing Up arrow.
        Activity viewer = Robolectric.buildActivity(Gallery210939_Content.class, photo).setup().get();
        assertEquals("German Shepherd Photos", viewer.getActionBar().getTitle());
        assertFalse(hasUp(viewer));
    }

    private static boolean hasUp(Activity activity) {
        // The display options hold several bits at once; only the DISPLAY_HOME_AS_UP bit decides
        // the answer.
        return (activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}

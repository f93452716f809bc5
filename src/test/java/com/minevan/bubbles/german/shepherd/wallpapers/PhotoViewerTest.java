/*
 * Tests Gallery210939_Content, which opens at the index_position extra and shows one
 * PhotoViewerFragment page per photo in a pager. open() builds the activity and drains the main
 * looper, so posted fragment and image work has finished before any assertion. page() reaches a
 * page's view through the adapter. captionVisibility reads that page's caption view. One test
 * checks the first page shown, the page count, the texts and the decoded bitmap. The other checks
 * the caption toggle across pages and through recreation.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private static void idle() {
        // Runs every task queued on the main looper. Without this, work the activity posted stays
        // pending and the views are not filled yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<Gallery210939_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery210939_Content.class)
                .putExtra("index_position", position);
        ActivityController<Gallery210939_Content> controller =
                Robolectric.buildActivity(Gallery210939_Content.class, intent).setup();
        idle();
        return controller;
    }

    private static View page(Gallery210939_Content viewer, int position) {
        // For a page the pager has already created, instantiateItem hands back that existing
        // fragment rather than a new one. The parent assertion in the first test checks that this
        // is the view on screen.
        return ((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, position)).getView();
    }

    private static int captionVisibility(Gallery210939_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensAtThePhotoAndShowsItWithItsTitleAndCaption() throws Exception {
        // Running AsyncTasks inline makes the photo decode finish during open(). Evicting the
        // cache forces that decode to come from the asset rather than from an earlier test's
        // bitmap.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageCache.getInstance(RuntimeEnvironment.getApplication()).evictAll();
        Gallery210939_Content viewer = open(1).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals(4, viewer.adapter.getCount());
        // No overlay feature means the action bar sits above the pager instead of floating over
        // the photo.
        assertFalse("pinned", viewer.getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY));

        View page = page(viewer, 1);
        assertEquals(viewer.pager, page.getParent());
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        try (InputStream asset = viewer.getAssets().open("Gallery210939/gallery_0/shepherd_2.jpg")) {
            // Position 1 must show shepherd_2.jpg, because asset names count from 1. Comparing one
            // pixel with a fresh decode of that asset confirms the right image was loaded.
            assertEquals(BitmapFactory.decodeStream(asset).getPixel(3, 3),
                    ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(3, 3));
        }
    }

    @Test
    public void captionStateFollowsThePagesAndSurvivesRecreation() {
        ActivityController<Gallery210939_Content> controller = open(1);
        Gallery210939_Content viewer = controller.get();
        // Captions start hidden on a fresh viewer.
        assertEquals(View.GONE, captionVisibility(viewer, 1));

        // The menu toggle applies to the neighbouring page 2 as well, not only to the current
        // page.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));

        ((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, 2)).setCaptionVisible(false, false);
        // Page 2's caption was hidden directly on its fragment. Once the page becomes current it
        // shows the activity-wide setting again, so it is visible.
        viewer.pager.setCurrentItem(2, false);
        idle();
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));

        // After recreation the current page stays 2 and captions stay on. The three fragments
        // match page 2 plus one neighbour on each side.
        viewer = controller.recreate().get();
        idle();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 3));
        assertEquals(3, viewer.getFragmentManager().getFragments().size());
    }
}

/*
 * Runs the Gallery210939 screen and the image loading under Robolectric, covering the thumbnail
 * grid, the tap that opens the viewer, and the cache and tag rules. A result reaches a view only
 * after the test idles the main looper.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static final String[] PHOTOS = {"shepherd_1.jpg", "shepherd_2.jpg", "shepherd_3.jpg", "shepherd_4.jpg"};

    @Before
    public void loadInStep() {
        // ImageLoadTask decodes at once; its result still reaches the view through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // ImageCache is a process-wide singleton, so emptying it makes each test start with misses
        // rather than photos cached by an earlier test.
        ImageCache.getInstance(RuntimeEnvironment.getApplication()).evictAll();
    }

    @Test
    public void showsEveryPhotoAsAThumbnailOnceLoaded() throws Exception {
        // setup() takes the activity through create, start and resume, which lays out the grid and
        // starts a load for each thumbnail.
        ActivityController<Gallery210939> controller = Robolectric.buildActivity(Gallery210939.class).setup();
        Gallery210939 gallery = controller.get();
        // Idling delivers the posted onPostExecute calls, which put each decoded photo into its
        // thumbnail.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PHOTOS.length, gallery.recyclerView.getChildCount());
        // Robolectric's 320x470 px display: a third of the width rounds up to 4 columns of 80 px
        assertEquals(4, ((GridLayoutManager) gallery.layoutManager).getSpanCount());
        for (int i = 0; i < PHOTOS.length; i++) {
            View cell = gallery.recyclerView.getChildAt(i);
            ImageView thumbnail = cell.findViewById(R.id.thumbnail);
            // A null tag shows that the load reached this view, since ImageLoadTask clears the tag
            // only after it has shown the photo.
            assertNull(thumbnail.getTag());
            assertEquals(80, thumbnail.getLayoutParams().width);
            // One pixel of the shown bitmap is compared with the same pixel decoded straight from
            // the asset, which ties each cell to its photo in order.
            int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10);
            try (InputStream asset = gallery.getAssets().open("Gallery210939/gallery_0/" + PHOTOS[i])) {
                assertEquals(BitmapFactory.decodeStream(asset).getPixel(10, 10), pixel);
            }
            Rect spacing = new Rect();
            gallery.recyclerView.getDecoratedBoundsWithMargins(cell, spacing);
            // The decorated bounds include the SpacingDecoration offsets, so this gap is the left
            // spacing, which the test expects to be 4 dp in pixels.
            assertEquals(4 * (int) gallery.getResources().getDisplayMetrics().density, cell.getLeft() - spacing.left);
        }
        // The test expects the photo set id to match the gallery_0 folder that the photos are read
        // from.
        assertEquals(0, gallery.photoSetId);

        controller.pause().stop().destroy();
        // After destroy, the test expects the adapter to be detached from the grid.
        assertNull(gallery.recyclerView.getAdapter());
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() {
        Gallery210939 gallery = Robolectric.buildActivity(Gallery210939.class).setup().get();
        gallery.recyclerView.getChildAt(2).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery210939_Content.class.getName(), started.getComponent().getClassName());
        // The viewer is expected to receive the tapped position, 2, in the index_position extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void aCachedPhotoShowsAtOnceAndALateLoadLeavesAReusedViewAlone() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageCache cache = ImageCache.getInstance(view.getContext());
        String path = "Gallery210939/gallery_0/shepherd_1.jpg";

        view.setTag(path);
        // On a miss getDrawable returns null and executes the task, which decodes now, while
        // onPostExecute waits for the looper.
        assertNull(cache.getDrawable(path, new ImageLoadTask(view, path)));
        // Retagging the view before the result arrives acts like a view that was reused for
        // another photo.
        view.setTag("Gallery210939/gallery_0/shepherd_2.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        // The photo is cached, but the view stays empty because its tag no longer names this path.
        assertNull(view.getDrawable());

        // The photo is now cached, so getDrawable returns it without executing the new task, and a
        // second call returns the same instance.
        BitmapDrawable cached = cache.getDrawable(path, new ImageLoadTask(view, path));
        assertSame(cached, cache.getDrawable(path, new ImageLoadTask(view, path)));
        assertNotNull(cached);
    }
}

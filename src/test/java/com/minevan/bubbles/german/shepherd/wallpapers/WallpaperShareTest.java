/*
 * Tests the two photo actions of the gallery grid and the photo viewer. "Set as wallpaper" copies
 * the photo asset into a public Pictures folder, asks the media scanner to scan it and offers it
 * through an ACTION_ATTACH_DATA chooser. The write-storage permission is requested first with
 * request code 2, or explained first when the platform asks for a rationale. When no chooser can
 * start, a wallpaper picker or WallpaperManager sets the photo. "Share" offers an ACTION_SEND
 * chooser. The grid points straight at the asset through FileAssetProvider; the viewer points at a
 * private copy through another provider. photo() and read() give the bytes that the copies and
 * streams are compared against.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the folder the wallpaper copies are expected in; the later assertions derive the
     * copy names from it.
     */
    private final File wallpapers = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "German Shepherd Wallpapers");

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the view and chooses the item of its context menu with that title. */
    static void longPressAndChoose(View view, String title) {
        view.performLongClick();
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are compared through toString, since the adapter may hold CharSequences rather
            // than Strings.
            if (title.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(items).performItemClick(i);
                idle();
                return;
            }
        }
        fail("no item " + title);
    }

    private byte[] photo(String name) throws Exception {
        // Photo assets are named shepherd_N.jpg with N one more than the grid or pager position:
        // position 0 maps to shepherd_1.jpg.
        try (InputStream in = app.getAssets().open("Gallery210939/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private Gallery210939 gallery() {
        return Robolectric.buildActivity(Gallery210939.class).setup().get();
    }

    private Gallery210939_Content viewer(int position) {
        Intent intent = new Intent(app, Gallery210939_Content.class).putExtra("index_position", position);
        Gallery210939_Content viewer = Robolectric.buildActivity(Gallery210939_Content.class, intent).setup().get();
        idle();
        return viewer;
    }

    /** @return the intent that the chooser the activity started offers */
    private static Intent chosen(android.app.Activity activity, String action) {
        // This consumes the next started activity. It must be a chooser whose wrapped intent has
        // exactly the expected action.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, offered.getAction());
        return offered;
    }

    @Test
    public void gridCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // The permission is granted beforehand, so the copy happens at once and no request is
        // made.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery210939 gallery = gallery();
        longPressAndChoose(gallery.recyclerView.getChildAt(1), "Set as wallpaper");

        File copy = new File(wallpapers, "wallpaper.jpg");
        assertArrayEquals(photo("shepherd_2.jpg"), Files.readAllBytes(copy.toPath()));
        // The scan request is the first broadcast sent in this test, and its data path is the copy
        // just written.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        Intent attach = chosen(gallery, Intent.ACTION_ATTACH_DATA);
        // The chooser offers a MediaStore images content URI for the copy, not a file URI.
        assertTrue(attach.getData().toString().startsWith(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // A second save does not overwrite the first copy. Since wallpaper.jpg exists, position
        // 0's photo is written as wallpaper1.jpg.
        longPressAndChoose(gallery.recyclerView.getChildAt(0), "Set as wallpaper");
        assertArrayEquals(photo("shepherd_1.jpg"), Files.readAllBytes(new File(wallpapers, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void gridSharesTheAssetThatFileAssetProviderServes() throws Exception {
        Gallery210939 gallery = gallery();
        longPressAndChoose(gallery.recyclerView.getChildAt(0), "Share");
        // Sharing from the grid copies nothing. The stream URI is the provider authority followed
        // by the asset path.
        Uri stream = chosen(gallery, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.minevan.bubbles.german.shepherd.wallpapers.provider.FileAssetProvider/"
                + "Gallery210939/gallery_0/shepherd_1.jpg", stream.toString());

        byte[] bytes = photo("shepherd_1.jpg");
        assertArrayEquals(bytes, read(stream));
        ContentResolver resolver = app.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(stream));
        // The query returns one row whose columns are, in order, display name, size and MIME type.
        // The size equals the asset's byte count.
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("shepherd_1.jpg", row.getString(0));
            assertEquals(bytes.length, row.getLong(1));
            assertEquals("image/jpeg", row.getString(2));
        }
    }

    @Test
    public void fileAssetProviderRefusesAMissingAsset() {
        Uri missing = Uri.parse("content://com.minevan.bubbles.german.shepherd.wallpapers.provider.FileAssetProvider/none.jpg");
        try {
            read(missing);
            fail();
        } catch (FileNotFoundException e) {
            // A missing asset must surface as FileNotFoundException with this exact message. Any
            // other exception fails the test.
            assertEquals("Unable to open file " + missing, e.getMessage());
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    @Test
    public void viewerSharesAPrivateCopyThroughFileProviderWrapper() throws Exception {
        Gallery210939_Content viewer = viewer(1);
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = chosen(viewer, Intent.ACTION_SEND);
        // The read grant lets the receiving app open the provider URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority differs from the grid's FileAssetProvider authority: the viewer shares a
        // copy held under its own storage, and its bytes must still equal the asset.
        assertEquals("com.minevan.bubbles.german.shepherd.wallpapers.provider", stream.getAuthority());
        assertArrayEquals(photo("shepherd_2.jpg"), read(stream));

        // With no files folder to copy into, the share starts nothing.
        File files = viewer.getFilesDir();
        // Replacing the files directory with a plain file makes the private copy impossible to
        // write. The share then starts no chooser at all.
        for (File file : files.listFiles()) {
            file.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void viewerSetsTheShownPhotoAfterThePermissionIsGranted() throws Exception {
        Gallery210939_Content viewer = viewer(2);
        // Without the permission, choosing the item only requests WRITE_EXTERNAL_STORAGE and
        // writes nothing yet.
        longPressAndChoose(viewer.pager.getChildAt(0).findViewById(R.id.photo), "Set as wallpaper");
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File(wallpapers, "wallpaper.jpg").exists());
        // Anything started before the grant is dropped, so chosen() below reads only the intent
        // started after the result arrives.
        shadowOf(viewer).clearNextStartedActivities();

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand with request code 2, the code the rationale test also
        // sees. The shown photo at position 2, shepherd_3.jpg, is then saved under the first free
        // name, wallpaper.jpg.
        viewer.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        chosen(viewer, Intent.ACTION_ATTACH_DATA);
        assertArrayEquals(photo("shepherd_3.jpg"), Files.readAllBytes(new File(wallpapers, "wallpaper.jpg").toPath()));
    }

    @Test
    public void gridExplainsThePermissionWhenThePlatformAsks() {
        // When the platform asks for a rationale, a dialog with file_save_permission_request is
        // shown first. The request with code 2 is made only after its positive button is clicked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery210939 gallery = gallery();
        longPressAndChoose(gallery.recyclerView.getChildAt(0), "Set as wallpaper");
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoChooserThePickerOrTheWallpaperManagerSetsIt() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With activity checking on, no activity resolves the chooser, so the viewer must set the
        // wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery210939_Content viewer = viewer(0);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // A wallpaper-changed broadcast that arrives before the app set anything shows no toast.
        app.sendBroadcast(changed);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The pixel at (5, 5) of the decoded asset must match the system wallpaper set through
        // WallpaperManager.
        int pixel = BitmapFactory.decodeByteArray(photo("shepherd_1.jpg"), 0, photo("shepherd_1.jpg").length).getPixel(5, 5);
        assertEquals(pixel, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        // Two change broadcasts after one set still give one toast: only the first change after
        // the app's own set is reported.
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ComponentName picker = new ComponentName("other.app", "other.app.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        // Once an activity handles ACTION_SET_WALLPAPER, the same menu item starts that picker
        // instead of setting the bitmap directly.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void viewerOffersNoWallpaperItemWhereWallpapersAreUnsupported() {
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        // When WallpaperManager reports wallpapers as unsupported, the viewer's menu has no
        // set_as_wallpaper item at all.
        assertNull(shadowOf(viewer(0)).getOptionsMenu().findItem(R.id.set_as_wallpaper));
    }
}

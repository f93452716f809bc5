package com.minevan.bubbles.german.shepherd.wallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Displays a gallery of photos in a {@link PhotoViewPager}, using {@link PhotoViewerFragment} for
 * the individual images along with captions and the set as wallpaper and share options.
 *
 * An ad is loaded into the content ad layout.
 */
public class Gallery210939_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Checks whether the parent activity is reachable.
     */
    private static AndromoActivity.ReachabilityChecker reachabilityChecker =
            new AndromoActivity.ReachabilityChecker();

    /**
     * Adapter providing a fragment for each photo.
     */
    PhotoPagerAdapter adapter;

    /**
     * View pager with swipe navigation between images.
     */
    PhotoViewPager pager;

    /**
     * Pager position chosen by the user; -1 means no page has been selected yet.
     */
    int selectedPosition = -1;

    /**
     * Defines whether the pager opens at the position passed in the launching intent.
     */
    private boolean restorePosition = true;

    /**
     * Indicates whether the set as wallpaper option is shown in the options menu.
     */
    private boolean wallpaperEnabled = !FeatureCheck.isWallpaperUnsupported();

    /**
     * Indicates whether the share option is shown in the options menu.
     */
    private boolean shareEnabled = true;

    /**
     * Indicates whether the captions option is shown in the options menu. This is also the initial
     * caption state when no saved state exists.
     */
    private boolean captionsEnabled = false;

    /**
     * Receiver used to receive broadcast notifications when the system wallpaper has changed so
     * that the confirmation toast can be shown. This is only displayed if the application made the
     * wallpaper change.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Tracks which wallpaper change was initiated by this application so that the change message
     * is only shown if the application actually changed the wallpaper.
     */
    private boolean wallpaperPending = false;

    /**
     * Indicates whether captions are currently visible on the photos in the gallery.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Request code used when asking for the storage permission.
     */
    private int storageRequestCode;

    /**
     * Passed to each photo fragment.
     */
    private ImageCache imageCache = null;

    /**
     * Indicates this activity is a detail activity.
     */
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Checks parent reachability using the "material" key.
     */
    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    /**
     * Get the names of the parent activity.
     *
     * @return Array containing class names of parent activities
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Force the app-bar to render a toolbar.
     *
     * @return Always returns {@code true}.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Replaces the unpinned detail overrides styles with their pinned counterparts.
     *
     * @return Style resource identifier for the detail overrides
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        if (result
                == com.minevan.bubbles.german.shepherd.wallpapers.R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = com.minevan.bubbles.german.shepherd.wallpapers.R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result
                == com.minevan.bubbles.german.shepherd.wallpapers.R.style.DetailOverrides_UnpinnedNoImage) {
            result = com.minevan.bubbles.german.shepherd.wallpapers.R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    /**
     * Set the content view to {@link com.minevan.bubbles.german.shepherd.wallpapers.R.layout#photo_main}.
     */
    @Override
    protected void setContentView() {
        setContentView(com.minevan.bubbles.german.shepherd.wallpapers.R.layout.photo_main);
    }

    /**
     * Do not handle a custom window color.
     *
     * @return Always returns {@code false}.
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Assemble the asset path of a photo. The name of the photo and its associated title and
     * caption exist in the same relative position within the arrays "Gallery210939_photo_files,"
     * "Gallery210939_photo_titles," and "Gallery210939_photo_captions."
     *
     * @param index Index of photo to retrieve the path for.
     * @return Path to the photo asset, or an empty string if the index is out of range.
     */
    private String getPhotoPath(int index) {
        final String[] photoFiles =
                getResources().getStringArray(com.minevan.bubbles.german.shepherd.wallpapers.R.array.Gallery210939_photo_files);

        String result = "";
        if (index >= 0 && index < photoFiles.length) {
            // The check uses reference comparison, so only the same empty string instance counts
            // as no file; any other entry is prefixed with the gallery asset folder.
            if (photoFiles[index] != "") {
                result = "Gallery210939/gallery_0/" + photoFiles[index];
            }
        }
        return result;
    }

    /**
     * Create a share Intent for the image at the given pager position.
     *
     * @return Returns a share intent for the image.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent result = new Intent(Intent.ACTION_SEND);
            result.setType("image/*");

            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // The suffix runs from the last dot, so "a.jpg" gives ".jpg"; a file name without
                // a dot makes lastIndexOf return -1 and substring throws, which the catch below
                // turns into a null intent.
                final String suffix =
                        photoPath.substring(photoPath.lastIndexOf("."));
                // A millisecond timestamp names the private copy, so repeated shares write new
                // files instead of overwriting one that another app may still be reading.
                final String filename = System.currentTimeMillis() + suffix;
                File privateFile = new File(getFilesDir(),filename);
                try {
                    InputStream fileIn = getAssets().open(photoPath);
                    byte[] buf = new byte[1024];
                    FileOutputStream foos = new FileOutputStream(privateFile);
                    int len;
                    // read returns -1 at end of stream, so the loop stops there; a read that
                    // returns 0 would also end the copy early.
                    while ((len = fileIn.read(buf, 0, 1024)) > 0) {
                        foos.write(buf, 0, len);
                    }
                    foos.close();
                    fileIn.close();

                    // The authority must match the provider declared for this package, or
                    // getUriForFile fails and the share returns null.
                    Uri privateUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", privateFile);
                    // The receiving app gets read access only to this one URI, through the grant
                    // flag on the intent.
                    result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    result.putExtra( Intent.EXTRA_STREAM, privateUri);
                    return result;
                } catch (Exception e) {
                    // Any failure while copying or building the URI gives null, so callers must
                    // handle a missing intent.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Create a chooser dialog that contains the intents that can handle share actions.
     *
     * @param position Position of the photo that will be shared.
     * @return Returns a chooser intent for if more than one app can share.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent result = createShareIntent(position);
            if (result != null) {
                return Intent.createChooser(
                        result,
                        getString(com.minevan.bubbles.german.shepherd.wallpapers.R.string.share_using)
                );
            }
        }
        return null;
    }

    /**
     * Open a chooser dialog to set the photo as the Android wallpaper. If no activity can handle
     * it, the wallpaper is set directly.
     *
     * @param position Position of the photo to set as wallpaper.
     */
    private void setWallpaperViaChooser(int position) {
        if (wallpaperEnabled) {
            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // exportPhoto returns null when the copy fails, and then nothing is looked up.
                final Uri photoUri = exportPhoto(position, wallpaperEnabled);
                // The chooser needs a media store content URI rather than a file path, so the
                // exported file is looked up or inserted first.
                Uri mediaUri = photoUri != null ? getMediaUri(this, new File(photoUri.getPath())) : null;
                if (mediaUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(mediaUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooserDialog = Intent.createChooser(wallpaperIntent,
                            getString(
                                    com.minevan.bubbles.german.shepherd.wallpapers.R.string.set_as_chooser_title));
                    // The chooser is started with the new task flag, so it opens outside this
                    // activity's task.
                    chooserDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserDialog);
                    } catch (ActivityNotFoundException anfe) {
                        // When no activity handles ACTION_ATTACH_DATA, the wallpaper picker is tried
                        // before the wallpaper is set directly from the asset.
                        if (WallpaperCompat.isPickerAvailable()) {
                            WallpaperCompat.openPicker(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Set before setStream so the wallpaper changed broadcast,
                                        // which may arrive at once, is seen as this app's own
                                        // change and shows the toast.
                                        wallpaperPending = true;
                                        InputStream wallpaperFileStream =
                                                getResources().getAssets().open(photoPath);
                                        WallpaperManager.getInstance(this)
                                                .setStream(wallpaperFileStream);
                                        wallpaperFileStream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        // The wallpaper was not changed, so the flag is cleared to
                                        // stop a later change made by another app from showing the
                                        // success toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                com.minevan.bubbles.german.shepherd.wallpapers.R
                                                        .string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Export a photo resource to local storage.
     * @param position The current photo position.
     * @param isWallpaper Changes filename prefix to "wallpaper" when set to true.
     * @return Returns the local URI of the new file on external storage.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return null;
        }

        Uri photoUri = Uri.parse(photoPath);
        if (photoUri == null) {
            return null;
        }

        String fileNamePrefix = photoUri.getLastPathSegment();
        // Without a dot in the last path segment, lastIndexOf returns -1 and substring throws;
        // this runs before the null and empty checks below.
        String fileNameSuffix = fileNamePrefix.substring(
                fileNamePrefix.lastIndexOf("."));
        if (isWallpaper) {
            if (fileNamePrefix != null && !"".equals(fileNamePrefix)) {
                fileNameSuffix = fileNamePrefix.substring(
                        fileNamePrefix.lastIndexOf("."));
                fileNamePrefix = "wallpaper";
            } else {
                fileNamePrefix = "wallpaper";
                fileNameSuffix = ".jpg";
            }
        } else {
            if (fileNamePrefix == null || "".equals(fileNamePrefix)) {
                fileNamePrefix = "image";
                fileNameSuffix = ".jpg";
            }
        }

        File baseDir;
        // From Froyo on, the public Pictures directory comes from the platform; older releases
        // build the same path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            baseDir = new File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES), File.separator + "German Shepherd Wallpapers");
        } else{
            baseDir = new File(android.os.Environment.getExternalStorageDirectory() +
                    File.separator + android.os.Environment.DIRECTORY_PICTURES +
                    File.separator + "German Shepherd Wallpapers");
        }

        // The result of mkdirs is not checked, so a failure shows up later as an IOException
        // during the copy.
        if(!baseDir.exists()) {
            baseDir.mkdirs();
        }

        // Output uri
        Uri uri = null;
        String absolutePath = baseDir.getAbsolutePath();
        if (absolutePath != null) {
            absolutePath = uniqueFileName(
                    absolutePath, fileNamePrefix, fileNameSuffix
            );
        }
        if (absolutePath != null) {
            uri = Uri.parse(absolutePath);
        }

        // Output file
        File output = null;
        if (uri != null) {
            output = new File(uri.getPath());
        }
        if (output != null) {
            try {
                copyAsset(getResources().getAssets().openFd(photoPath), output);
                // Asks the media scanner to index the new file so it appears in the gallery and
                // can be found by getMediaUri.
                final Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(mediaIntent);
            } catch (IOException e) {
                // A failed copy gives no URI, and the user is told the wallpaper was not set.
                e.printStackTrace();
                uri = null;
                Toast.makeText(this,
                        com.minevan.bubbles.german.shepherd.wallpapers.R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
            }
        }
        return uri;
    }

    /**
     * Look up the media store URI of the file, inserting the file if it is not indexed yet.
     */
    private static Uri getMediaUri(Context context, File file) {
        Uri result = null;
        String filePath = file.getAbsolutePath();
        String[] projection = new String[] { android.provider.MediaStore.Images.ImageColumns._ID };
        // Searches the external image table for a row whose DATA column equals the file's absolute
        // path.
        Cursor c = context.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                android.provider.MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { filePath },
                null
        );
        // Only the first matching row is used when several rows share the path.
        if (c != null && c.moveToFirst()) {
            int idColumnIndex = c.getColumnIndex(android.provider.MediaStore.Images.ImageColumns._ID);
            int id = c.getInt(idColumnIndex);
            Uri baseUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            result = Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            // A file that is not indexed yet is inserted using only its path; a missing file gives
            // null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(android.provider.MediaStore.Images.ImageColumns.DATA,
                        filePath);
                result = context.getContentResolver().insert(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                );
            }
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    /**
     * Append a counter to the file name until no file with that name exists in the directory.
     *
     * @param dir Directory that contains the desired image file.
     * @param fileName Base name of the file.
     * @param extension Assumes to be a valid image extension.
     * @return Returns a "file://" URI string of the unique file.
     */
    private static String uniqueFileName(String dir, String fileName, String extension) {
        String filePath = fileName + extension;
        File file = new File(dir, filePath);

        // The counter starts at 1, so "wallpaper.jpg" is followed by "wallpaper1.jpg", then
        // "wallpaper2.jpg". Names are only checked, not reserved, so two exports at the same time
        // may pick the same name.
        for (int count = 1; file.exists(); count++) {
            filePath = fileName + count + extension;
            file = new File(dir, filePath);
        }
        return "file://" + dir + File.separator + filePath;
    }

    /**
     * Set the current photo as wallpaper once permission to write to external storage is granted.
     * If the permission is missing it is requested, showing a rationale first when required.
     */
    private void ensureStoragePermission() {
        // Must stay equal to the literal 2 checked in onRequestPermissionsResult.
        storageRequestCode = 2;
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The same listener serves both dialog buttons, so the request runs only when the
                // positive button was pressed.
                showPermissionRationale(
                        getString(
                                R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Gallery210939_Content.this,
                                            new String[] {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            },
                                            storageRequestCode
                                    );
                                }
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        storageRequestCode
                );
            }
        } else {
                // With the permission already held, the wallpaper is set at once for the page
                // shown now.
                setWallpaper(pager.getCurrentItem());
        }
    }


    /**
     * Show a dialog explaining the permission request.
     *
     * @param message Message to display in the permission rationale dialog
     * @param listener A dialog listener that handles the dialog buttons.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        dialog.create().show();
    }

    /**
     * Set the wallpaper directly on devices below Gingerbread unless a chooser is required,
     * otherwise set it through a chooser.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // Before Gingerbread the asset is streamed straight to WallpaperManager unless the
            // chooser is to be used; every other case goes through the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.useChooser()) {
                final String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream wallpaperFileStream =
                                getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(wallpaperFileStream);
                        wallpaperFileStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The direct path never falls through to the chooser, even when the photo path is
                // empty.
                return;
            }
            setWallpaperViaChooser(position);
        }
    }

    /**
     * Copy a photo from the assets folder to its exported location on external storage.
     *
     * @param file Source file for the photo asset.
     * @param photoDest Destination file for the photo.
     * @throws IOException IOException
     */
    private static void copyAsset(AssetFileDescriptor file, File photoDest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new BufferedInputStream(file.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(photoDest));

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input is closed before the output. If closing the input throws, the output is
            // never closed and the buffered bytes are not flushed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Callback method invoked when an options menu item is selected.
     *
     * @param itemId Selected menu item identifier.
     * @return Returns {@code true} if event was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.minevan.bubbles.german.shepherd.wallpapers.R.id.captions:
                captionsVisible = !captionsVisible;
                int currentItem = pager.getCurrentItem();
                // The visible page is updated with a layout invalidation; the other cached pages
                // below are updated without one.
                updateFragment(currentItem, captionsVisible, true);
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment cached = null;
                    // The references are weak, so fragments that were already collected are
                    // skipped; pages created later get the new state from captionsVisible in
                    // getItem.
                    WeakReference<Fragment> reference = adapter.fragmentRefs.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentItem && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            case com.minevan.bubbles.german.shepherd.wallpapers.R.id.share:
                // createShareChooser may return null, and startActivity would then throw, so it is
                // checked first, as on the context menu path.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case com.minevan.bubbles.german.shepherd.wallpapers.R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Create the options menu.
     *
     * @param menu Options menu from super constructor.
     * @return Returns {@code true} if event was handled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(
                com.minevan.bubbles.german.shepherd.wallpapers.R.menu.photo_viewer_options_menu,
                menu
        );

        // Remove the options that are disabled.
        if (menu != null) {
            // Both removals happen before the share item is added, so the share item is never
            // removed here.
            if (!captionsEnabled) {
                menu.removeItem(com.minevan.bubbles.german.shepherd.wallpapers.R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(com.minevan.bubbles.german.shepherd.wallpapers.R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code; onOptionsItemSelected handles it by its id.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Context menu to handle long-clicks on the gallery display.
     */
    @Override
    public void onCreateContextMenu(
            ContextMenu menu,
            View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(com.minevan.bubbles.german.shepherd.wallpapers.R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group id is what onContextItemSelected switches on: Menu.FIRST sets the
            // wallpaper and Menu.FIRST + 2 shares.
            menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, com.minevan.bubbles.german.shepherd.wallpapers.R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(Menu.FIRST + 2, Menu.NONE, Menu.NONE, com.minevan.bubbles.german.shepherd.wallpapers.R.string.photo_context_menu_share);
        }
    }

    /**
     * Context menu to handle options item selections.
     *
     * @param menuItem Selected menu item
     * @return Returns {@code true} if event was handled.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        int currentItem = pager.getCurrentItem();
        // The check guards against no current page before the context action acts on it.
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                case Menu.FIRST:
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    return true;
                case Menu.FIRST + 1:
                    // No action for this group
                    return true;
                case Menu.FIRST + 2:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(menuItem);
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Set the wallpaper once the storage permission has been granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the storage request, is handled here; any other code goes to the
        // superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // The grant results array can be empty when the request is cancelled, so its length is
        // checked first.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Save instance state.
     *
     * @param outstate Calling code should supply a {@link Bundle} object.
     */
    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        if (outstate != null) {
            outstate.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Restore instance state.
     *
     * @param instate Calling code should supply a {@link Bundle} object.
     */
    @Override
    protected void onRestoreInstanceState(Bundle instate) {
        if (instate != null) {
            // Without a saved key, captions default to visible, unlike the captionsEnabled default
            // used for a fresh start.
            captionsVisible = instate.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(instate);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Update the caption state of the fragment at the given pager position.
     *
     * @param pagerPosition Position of the fragment that should display the caption text.
     * @param setVisible Sets the caption to visible.
     * @param invalidateLayout Invalidates the layout when set to {@code true}.
     */
    private void updateFragment(
            int pagerPosition,
            boolean setVisible,
            boolean invalidateLayout
    ) {
        if (pagerPosition >= 0 && pagerPosition < adapter.getCount()) {
            // instantiateItem returns the cached fragment for this position, or creates one, and
            // records it in fragmentRefs.
            PhotoViewerFragment fragmentObject =
                    (PhotoViewerFragment) adapter.instantiateItem(
                            pager,
                            pagerPosition
                    );
            if (fragmentObject != null) {
                fragmentObject.setCaptionVisible(setVisible, invalidateLayout);
            }
        }
    }

    /**
     * Set up the caption state, the wallpaper receiver, the view pager and the ad.
     *
     * @param savedInstanceState Supports activity restore behavior
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setToolbarTitle(com.minevan.bubbles.german.shepherd.wallpapers.R.string.Gallery210939_activity_title);

        // A saved state overrides the captionsEnabled default; the key must match the one written
        // in onSaveInstanceState.
        captionsVisible = savedInstanceState == null ?
                captionsEnabled : savedInstanceState.getBoolean("CaptionState", true);

        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks or the unregister throws.
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(com.minevan.bubbles.german.shepherd.wallpapers.R.id.pager);
        // Sixteen dp between pages, converted to pixels for the screen density; at density 2.0
        // this gives 32 px.
        pager.setPageMargin(
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16,
                        getResources().getDisplayMetrics()
                )
        );
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        // Open the pager at the position passed in the launching intent, if any.
        if(restorePosition) {
            Bundle extra = getIntent().getExtras();
            int position = -1;
            if (extra != null) {
                position = extra.getInt("index_position", -1);
            }
            if (position != -1) {
                // The jump is not animated. A position outside the adapter range is passed on
                // unchanged.
                pager.setCurrentItem(position, false);
            }
        }

        AdLoader.loadAd(
                this,
                (LinearLayout) findViewById(com.minevan.bubbles.german.shepherd.wallpapers.R.id.contentAdLayout),
                com.minevan.bubbles.german.shepherd.wallpapers.AdSettings.Placement.CONTENT
        );
    }

    /**
     * Load the ad when delayed ad loading is triggered.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(
                this,
                (LinearLayout) findViewById(com.minevan.bubbles.german.shepherd.wallpapers.R.id.contentAdLayout),
                com.minevan.bubbles.german.shepherd.wallpapers.AdSettings.Placement.CONTENT
        );
    }

    /**
     * Unregister our broadcast receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * The title of this activity is used when building the analytics event payload.
     *
     * @return Title of this activity
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(com.minevan.bubbles.german.shepherd.wallpapers.R.string.Gallery210939_activity_title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Page scroll state changes are ignored.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {}

    /**
     * Reset the pager's active page and update the caption state of the selected page.
     *
     * @param position Pager view position
     */
    @Override
    public final void onPageSelected(int position) {
        // The active page is cleared on each page change before the selected page's caption state
        // is applied.
        pager.activePage = null;
        updateFragment(position, captionsVisible, false);
    }

    /**
     * Update the caption state of the current and the next page while scrolling.
     *
     * @param position View pager position.
     * @param positionOffset Unused view pager offset coefficient.
     * @param positionOffsetPixels Unused view pager offset in pixels.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionsVisible, false);
        // The page to the right may come into view while scrolling, so it gets the caption state
        // too; updateFragment ignores positions past the end.
        updateFragment(position + 1, captionsVisible, false);
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the number of photos available in the gallery.
         */
        @Override
        public int getCount() {
            return getResources().getStringArray(
                    com.minevan.bubbles.german.shepherd.wallpapers.R.array.Gallery210939_photo_files).length;
        }

        /**
         * Construct a fragment for a photo. This is called when the view pager slides to a
         * particular page position.
         *
         * @param position Fragment position based on view pager which is necessary to compose the
         * fragment argument bundle.
         * @return Returns a full {@link PhotoViewerFragment} instance.
         */
        @Override
        public Fragment getItem(int position) {
            Resources resource = getResources();
            if (resource != null) {
                final String[] photoFiles =
                        resource.getStringArray(R.array.Gallery210939_photo_files);
                final String[] photoTitles =
                        resource.getStringArray(R.array.Gallery210939_photo_titles);
                final String[] photoCaptions =
                        resource.getStringArray(R.array.Gallery210939_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The titles and captions arrays must be at least as long as the files array,
                    // or this throws for later positions.
                    final String photoTitle = photoTitles[position];
                    final String photoCaption = photoCaptions[position];
                    final String photoPath = "Gallery210939/gallery_0/" + photoFiles[position];
                    return PhotoViewerFragment.newInstance(
                            photoPath,
                            photoTitle,
                            photoCaption,
                            captionsVisible,
                            imageCache
                    );
                }
            }
            return null;
        }


        /**
         * Instantiate the item in the view pager at {@code position}.
         *
         * @param container Reference to the ViewGroup the view is contained in and extends the View
         * interface.
         * @param position Index of the view pager item.
         * @return Returns the {@link Object} representing the new page adapter item.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) o;
                WeakReference<Fragment> wf = fragmentRefs.get(position);
                if (wf != null) {
                    // The stale reference is cleared so entries for destroyed fragments do not
                    // keep pointing at them.
                    wf.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }
            return o;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> wf = fragmentRefs.get(position);
            if (wf != null) {
                wf.clear();
            }
        }

    }

    /**
     * This receiver handles wallpaper change events and shows a toast when the wallpaper change was
     * invoked with this application.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(
                        context,
                        com.minevan.bubbles.german.shepherd.wallpapers.R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG
                ).show();
                // Cleared after one toast, so later wallpaper changes made by other apps stay
                // silent.
                wallpaperPending = false;
            }
        }
    }
}

package com.minevan.bubbles.german.shepherd.wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Exposes asset files through a content uri that can be queried and opened.
 */
public class FileAssetProvider extends ContentProvider {
    private static String openFailureMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
    private AssetManager assetManager;
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The substring drops the leading slash so the uri path names an asset relative to the
        // asset root, for example "/a/b.jpg" becomes "a/b.jpg".
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(openFailureMessage(uri));
        }
        try {
            // openFd gives an offset and length into the package file, so the caller reads only
            // that asset's bytes.
            return this.assetManager.openFd(path);
        } catch (IOException e) {
            // Any failure to open the asset is reported as FileNotFoundException, the one checked
            // exception this method may throw.
            throw new FileNotFoundException(openFailureMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String filter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the mime filter and options are not used, so every asset
        // is offered whatever type is asked for.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(openFailureMessage(uri));
        }
        try {
            return this.assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(openFailureMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Returns a single row describing the asset named by the uri path:
     * display name, size (only when known), mime type and data.
     *
     * @param incomingUri the asset path.
     * @return a cursor with one row for the given asset.
     */
    @Override
    public Cursor query(Uri incomingUri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        // The requested columns, selection and sort order are not used; the row always describes
        // just the asset named by the path.
        String path = incomingUri.getPath().substring(1);
        long filesize = 0;
        if (path != null) {
            try {
                AssetFileDescriptor fd = this.assetManager.openFd(path);
                if (fd != null) {
                    // A size of 0 means the size could not be read, and the SIZE column is then
                    // left out altogether.
                    filesize = fd.getLength();
                    fd.close();
                }
            } catch (IOException e) {
                // size stays as it is
            }
        }
        final String[] columnNames;
        if (filesize == 0) {
            columnNames = new String[]{
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA};
        } else {
            columnNames = new String[]{
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA};
        }
        // Column names and values must stay in the same order, since addRow matches them by
        // position.
        MatrixCursor matrixCursor = new MatrixCursor(columnNames);
        Object[] columnValues;
        if (filesize == 0) {
            columnValues = new Object[]{
                    incomingUri.getLastPathSegment(),
                    "image/jpeg",
                    incomingUri.getLastPathSegment()};
        } else {
            columnValues = new Object[]{
                    incomingUri.getLastPathSegment(),
                    filesize,
                    "image/jpeg",
                    incomingUri.getLastPathSegment()};
        }
        matrixCursor.addRow(columnValues);
        return matrixCursor;
    }

    /**
     * Every asset is reported as a JPEG image.
     */
    @Override
    public String getType(Uri incomingUri) {
        return "image/jpeg";
    }

    /**
     * Insert is not supported. Returns null.
     */
    @Override
    public Uri insert(Uri incomingUri, ContentValues initialValues) {
        return null;
    }

    /**
     * Keeps the asset manager of the provider's context.
     */
    @Override
    public boolean onCreate() {
        // Runs before any query or open, so assetManager is set by the time other methods use it.
        this.assetManager = getContext().getAssets();
        return true;
    }

    /**
     * Update is not supported. Returns 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        return 0;
    }

    /**
     * Delete is not supported. Returns 0.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        return 0;
    }
}

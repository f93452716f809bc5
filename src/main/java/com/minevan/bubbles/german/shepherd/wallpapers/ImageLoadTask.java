/*
 * ImageLoadTask is run through ImageCache.getDrawable, which executes it only when the asset is
 * not cached. Callers tag the view with the asset path first; if the tag changes before the result
 * arrives, onPostExecute still caches the photo but leaves the view alone.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread, caches it, and shows it in the view if the view's
 * tag still names that asset, clearing the tag.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView view;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Resources resources = view.getResources();
        // The view is used here only for its Resources and assets, which this background thread
        // reads without touching the view itself.
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode, and a null result means nothing
            // is cached or shown.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null) {
            ImageCache.getInstance(view.getContext()).put(assetPath, drawable);
            // A view that was reused for another asset now carries that asset's path, so this
            // check keeps it from showing an older photo.
            if (assetPath.equals(view.getTag())) {
                view.setImageDrawable(drawable);
                // Clearing the tag marks the view as already showing its photo.
                view.setTag(null);
            }
        }
    }
}

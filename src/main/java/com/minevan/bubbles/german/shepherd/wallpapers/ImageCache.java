package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Keeps the decoded photos by asset path, in an eighth of the app's memory.
 */
public class ImageCache extends LruCache<String, BitmapDrawable> {

    private static ImageCache instance;

    private ImageCache(int maxBytes) {
        super(maxBytes);
    }

    /**
     * The context of the first call fixes the size. Later contexts are ignored.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The limit is in bytes. For example, a memory class of 256 MB gives 256 * 1024 * 1024
            // / 8 = 33554432 bytes.
            instance = new ImageCache(activityManager.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    @Override
    protected int sizeOf(String assetPath, BitmapDrawable drawable) {
        // Sizes are counted in bytes to match the limit given to the constructor.
        return drawable.getBitmap().getByteCount();
    }

    /**
     * @return the cached drawable of the asset, or null once task has been started to load it
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = get(assetPath);
        if (drawable == null) {
            // Every miss starts the task it is given. Two misses on one path before the first load
            // finishes decode that asset twice.
            task.execute();
        }
        return drawable;
    }
}

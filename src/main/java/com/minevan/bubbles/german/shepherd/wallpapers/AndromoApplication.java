package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Application;

/**
 * The application; gives its instance to code that has no context of its own.
 */
public class AndromoApplication extends Application {

    /**
     * It stays null until onCreate runs. FeatureCheck and WallpaperCompat read it through
     * getInstance.
     */
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

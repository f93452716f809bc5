// Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which SDK 35's
// android-all lacks; without it the shadow cannot load. Tests only; nothing uses it.
package android.app.wallpaper;

/**
 * Only the class's presence on the test class path is needed, so it has no members.
 */
public final class WallpaperDescription {
}

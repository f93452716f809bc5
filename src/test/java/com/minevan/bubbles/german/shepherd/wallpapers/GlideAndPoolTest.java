/*
 * Checks the app's Glide setup and helpers with small hand-made inputs: the manifest's Glide
 * module and its decode format, ColorMatrixImageTarget's filtering, squaring and animation
 * handling, ClearingTarget's hand-off of its request to a RequestHolder, and ElementPool's slot
 * reuse. Resource and Pool record in plain fields what is done to them, and the assertions read
 * those fields rather than drawing anything.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlideAndPoolTest {

    /** A resource as Glide would hand it over: still or animated, of a given size. */
    static final class Resource extends GlideDrawable {
        final boolean animated;
        final int width;
        final int height;
        /**
         * loopCount, running and filter keep the last values that the target gave, so the
         * assertions can read them.
         */
        int loopCount;
        boolean running;
        ColorFilter filter;

        Resource(boolean animated, int width, int height) {
            this.animated = animated;
            this.width = width;
            this.height = height;
        }

        @Override public boolean isAnimated() { return animated; }
        @Override public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
        @Override public void start() { running = true; }
        @Override public void stop() { running = false; }
        @Override public boolean isRunning() { return running; }
        @Override public int getIntrinsicWidth() { return width; }
        @Override public int getIntrinsicHeight() { return height; }
        @Override public void setColorFilter(ColorFilter colorFilter) { filter = colorFilter; }
        @Override public void draw(Canvas canvas) { }
        @Override public void setAlpha(int alpha) { }
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    @Test
    public void glideConfigurationIsTheAppsModuleAndPrefersArgb8888() {
        Application app = RuntimeEnvironment.getApplication();
        // ManifestParser reads the GlideModule entries from the manifest's meta-data, and the test
        // expects exactly one of them, the app's GlideConfiguration.
        List<GlideModule> modules = new ManifestParser(app).parse();
        assertEquals(1, modules.size());
        assertEquals(GlideConfiguration.class, modules.get(0).getClass());
        List<DecodeFormat> formats = new ArrayList<>();
        // The builder subclass records each decode format before passing it on, so the list shows
        // both which format the module sets and how often it sets it.
        modules.get(0).applyOptions(app, new GlideBuilder(app) {
            @Override
            public GlideBuilder setDecodeFormat(DecodeFormat decodeFormat) {
                formats.add(decodeFormat);
                return super.setDecodeFormat(decodeFormat);
            }
        });
        assertEquals(List.of(DecodeFormat.PREFER_ARGB_8888), formats);
    }

    @Test
    public void colorMatrixTargetFiltersAndSquaresWhatItShows() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A 100 by 104 px view is close to square, and the squaring checks below depend on that.
        view.layout(0, 0, 100, 104);
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, new ColorMatrix());

        ColorDrawable placeholder = new ColorDrawable(0xFF9E9E9E);
        // The placeholder and the error drawable are each expected to be shown and to get a colour
        // filter, even though the matrix is the identity.
        target.onLoadStarted(placeholder);
        assertSame(placeholder, view.getDrawable());
        assertNotNull(placeholder.getColorFilter());
        ColorDrawable error = new ColorDrawable(0xFFD32F2F);
        target.onLoadFailed(new Exception(), error);
        assertSame(error, view.getDrawable());
        assertNotNull(error.getColorFilter());

        // A 50 by 52 photo is close to square too, so the test expects it wrapped in a
        // SquaringDrawable that matches the view's width, 100 by 100.
        Resource still = new Resource(false, 50, 52);
        target.onResourceReady(still, null);
        SquaringDrawable squared = (SquaringDrawable) view.getDrawable();
        assertEquals(100, squared.getIntrinsicWidth());
        assertEquals(100, squared.getIntrinsicHeight());
        ColorFilter first = still.filter;
        assertNotNull(first);
        // A new matrix is expected to put a new filter on the shown resource while the same
        // drawable stays in the view.
        target.setColorMatrix(new ColorMatrix());
        assertNotSame(first, still.filter);
        assertSame(squared, view.getDrawable());

        // A 50 by 80 photo is far from square, so the test expects it to be shown unwrapped.
        Resource tall = new Resource(false, 50, 80);
        target.onResourceReady(tall, null);
        assertSame(tall, view.getDrawable());
    }

    @Test
    public void colorMatrixTargetLoopsAnimatedResourcesAndFollowsTheLifecycle() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        // The target is built with a null matrix, and the test still expects it to show resources.
        ColorMatrixImageTarget target = new ColorMatrixImageTarget(view, null);
        Resource animated = new Resource(true, 100, 100);
        target.onResourceReady(animated, null);
        assertSame(animated, view.getDrawable());
        // The test expects animated resources to get a loop count of -1 and to start as soon as
        // they are shown.
        assertEquals(-1, animated.loopCount);
        assertTrue(animated.running);
        // onStop and onStart are lifecycle calls, and the animation is expected to stop and resume
        // with them.
        target.onStop();
        assertFalse(animated.running);
        target.onStart();
        assertTrue(animated.running);
    }

    @Test
    public void clearingTargetKeepsItsRequestInTheHolder() {
        RequestHolder holder = new RequestHolder();
        ClearingTarget<Object> target = new ClearingTarget<>(holder);
        // A dynamic proxy builds a Request whose every method returns null, and the test compares
        // it only by identity.
        Request request = (Request) Proxy.newProxyInstance(Request.class.getClassLoader(),
                new Class<?>[]{Request.class}, (proxy, method, args) -> null);
        target.setRequest(request);
        // The request given to the target is expected to be stored in the holder and to come back
        // from getRequest.
        assertSame(request, holder.getRequest());
        assertSame(request, target.getRequest());
    }

    /** Pool of StringBuilders that records what it recycles. */
    static final class Pool extends ElementPool<StringBuilder> {
        final List<StringBuilder> recycled = new ArrayList<>();

        Pool() {
            super(8, 0);
        }

        @Override protected StringBuilder[] createArray(int size) { return new StringBuilder[size]; }
        @Override protected StringBuilder createElement() { return new StringBuilder(); }
        /**
         * recycleElement records each call, so the test sees which element was recycled and how
         * often.
         */
        @Override protected void recycleElement(StringBuilder element) { recycled.add(element); }
    }

    @Test
    public void elementPoolHandsOutPooledElements() {
        Pool pool = new Pool();
        pool.ensureCapacity(8, 100);
        StringBuilder three = pool.obtain(3);
        assertNotNull(three);
        // Asking for the same index again is expected to return the same element, with nothing
        // recycled.
        assertSame(three, pool.obtain(3));
        assertTrue(pool.recycled.isEmpty());

        // With 8 slots, index 11 is expected to return the element of index 3, and that element is
        // recycled once first.
        assertSame(three, pool.obtain(11));
        assertEquals(List.of(three), pool.recycled);

        StringBuilder four = pool.obtain(4);
        // Growing to 10 is expected to keep the elements already handed out: index 4 still gives
        // four, index 11 still gives three, and nothing more is recycled.
        pool.ensureCapacity(10, 100);
        assertSame(four, pool.obtain(4));
        assertSame(three, pool.obtain(11));
        assertEquals(1, pool.recycled.size());

        Pool fixed = new Pool();
        // A pool set up with 4 and 4 is expected to reuse the element of one index and keep
        // different indexes apart.
        fixed.ensureCapacity(4, 4);
        assertSame(fixed.obtain(2), fixed.obtain(2));
        assertNotSame(fixed.obtain(2), fixed.obtain(3));
    }
}

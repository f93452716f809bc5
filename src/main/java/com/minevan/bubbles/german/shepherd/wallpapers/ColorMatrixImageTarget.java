package com.minevan.bubbles.german.shepherd.wallpapers;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * ImageView target that applies an optional ColorMatrix as a color filter to every drawable it
 * shows, and starts animated resources with loopCount (LOOP_FOREVER).
 */
public class ColorMatrixImageTarget extends ImageViewTarget {

    private ColorMatrix colorMatrix;
    private int loopCount = GlideDrawable.LOOP_FOREVER;
    private GlideDrawable animatedDrawable;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }
    @Override
    public final void onLoadStarted(Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation anim) {
        setAnimatedResource((GlideDrawable) resource, anim);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        setDrawable(errorDrawable);
    }

    public void setAnimatedResource(GlideDrawable resource,
        GlideAnimation<? super GlideDrawable> anim) {
        GlideDrawable toDraw;
        // When the view and the drawable are both within 0.05 of square (for example 100x104), the
        // drawable is wrapped in a SquaringDrawable with the view width.
        if(!resource.isAnimated()) {
            float viewRatio = (float) view.getWidth() / (float) view.getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            if(Math.abs(viewRatio - 1f) <= 0.05f &&
               Math.abs(drawableRatio - 1f) <= 0.05f) {
                toDraw = new SquaringDrawable(resource, view.getWidth());
            }
            else {
                toDraw = resource;
            }
        }
        else {
            toDraw = resource;
        }
        // apply the ColorMatrix, if there is one
        if(toDraw != null) {
            if(colorMatrix != null) {
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                // mutate() before setting the filter, so the filter does not change other
                // drawables that share the same state.
                toDraw.mutate();
                toDraw.setColorFilter(filter);
            }
        }
        // parent code, which sets it on view
        super.onResourceReady(toDraw, anim);

        // Keep the drawable so onStart() and onStop() can start and stop it, and so setColorMatrix
        // can filter it again.
        animatedDrawable = toDraw;
        toDraw.setLoopCount(loopCount);
        toDraw.start();
    }


    @Override
    public final void onStart() {
        if(animatedDrawable != null) {
            animatedDrawable.start();
        }
    }

    @Override
    public final void onStop() {
        if(animatedDrawable != null) {
            animatedDrawable.stop();
        }
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {

        this.colorMatrix = colorMatrix;

        // A new matrix is applied to the current drawable at once. A null matrix only clears the
        // field and leaves the existing filter in place.
        if(animatedDrawable != null && colorMatrix != null) {
            // apply the ColorMatrix, if there is one
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            animatedDrawable.mutate();
            animatedDrawable.setColorFilter(filter);
            // reapply the loop count
            animatedDrawable.setLoopCount(loopCount);
            // apply the filtered drawable to the view
            setDrawableResource(animatedDrawable);
        }
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        if(drawable != null) {
            // apply the ColorMatrix, if there is one
            if(colorMatrix != null) {
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                drawable.mutate();
                drawable.setColorFilter(filter);
            }
        }
        ((ImageView) view).setImageDrawable(drawable);
    }

    @Override
    public final void setResource(Object resource) {
        setDrawableResource((GlideDrawable) resource);
    }

    private void setDrawableResource(GlideDrawable resource) {
        ((ImageView) view).setImageDrawable(resource);
    }
}

package com.minevan.bubbles.german.shepherd.wallpapers;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that applies an optional ColorMatrix as a color filter to every drawable it
 * shows, and starts animated resources with loopCount (-1).
 */
public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {

    private ColorMatrix colorMatrix;
    private int loopCount = -1;
    private com.bumptech.glide.load.resource.a.b animatedDrawable;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }
    @Override
    public final void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public void b(Drawable errorDrawable) {
        super.b(errorDrawable);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c anim) {
        setAnimatedResource((com.bumptech.glide.load.resource.a.b) resource, anim);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    public void setAnimatedResource(com.bumptech.glide.load.resource.a.b resource,
        com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> anim) {
        com.bumptech.glide.load.resource.a.b toDraw;
        // When the view and the drawable are both within 0.05 of square (for example 100x104), the
        // drawable is wrapped in h with the view width.
        if(!resource.a()) {
            float viewRatio = (float) a.getWidth() / (float) a.getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            if(Math.abs(viewRatio - 1f) <= 0.05f &&
               Math.abs(drawableRatio - 1f) <= 0.05f) {
                toDraw = new com.bumptech.glide.f.b.h(resource, a.getWidth());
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
        super.a(toDraw, anim);

        // Keep the drawable so b() and c() can start and stop it, and so setColorMatrix can filter
        // it again.
        animatedDrawable = toDraw;
        toDraw.a(loopCount);
        toDraw.start();
    }


    @Override
    public final void b() {
        if(animatedDrawable != null) {
            animatedDrawable.start();
        }
    }

    @Override
    public final void c() {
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
            animatedDrawable.a(loopCount);
            // apply the filtered drawable to the view
            setDrawableResource(animatedDrawable);
        }
    }

    @Override
    public final void c(Drawable drawable) {
        if(drawable != null) {
            // apply the ColorMatrix, if there is one
            if(colorMatrix != null) {
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                drawable.mutate();
                drawable.setColorFilter(filter);
            }
        }
        ((ImageView) a).setImageDrawable(drawable);
    }

    @Override
    public final void a(Object resource) {
        setDrawableResource((com.bumptech.glide.load.resource.a.b) resource);
    }

    private void setDrawableResource(com.bumptech.glide.load.resource.a.b resource) {
        ((ImageView) a).setImageDrawable(resource);
    }
}

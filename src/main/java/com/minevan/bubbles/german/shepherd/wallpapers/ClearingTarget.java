/*
 * Glide target that draws nothing: every load and lifecycle callback is empty, and the only state
 * is the Request, which lives in the RequestHolder passed to the constructor.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {

    private RequestHolder requestHolder;

    public ClearingTarget(RequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final Request getRequest() {
        // Reads and writes of the request both go straight to the holder.
        return(requestHolder.getRequest());
    }

    @Override
    public final void setRequest(Request request) {
        requestHolder.setRequest(request);
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Reports Integer.MIN_VALUE for both sides to the callback and then throws
        // IllegalArgumentException, so a caller asking for a size gets the exception after the
        // callback has already run.
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw(new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)"));
    }
}

package com.minevan.bubbles.german.shepherd.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Glide target that only stores and returns a request through RequestHolder, so that the request
 * can be cleared. Every lifecycle and resource callback does nothing.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {

    private RequestHolder requestHolder;

    public ClearingTarget(RequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }

    @Override
    public final void a(Drawable placeholder) {
    }

    @Override
    public final void b(Drawable errorDrawable) {
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void d_() {
    }

    @Override
    public final b_2 e() {
        return(requestHolder.getRequest());
    }

    @Override
    public final void a(b_2 request) {
        requestHolder.setRequest(request);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        // Reports Integer.MIN_VALUE for both sizes and then throws, so a load that asks this
        // target for a size fails at once.
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw(new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)"));
    }
}

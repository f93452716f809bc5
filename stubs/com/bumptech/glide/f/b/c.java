// Stand-in for Glide 3's ImageViewTarget (obfuscated f.b.c): shows placeholders and error
// drawables in its ImageView through c(Drawable), and resources through a(Object).
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f.b_2;

public abstract class c<Z> implements i<Z> {
    protected final ImageView a;
    private b_2 request;

    public c(ImageView view) {
        a = view;
    }

    /** Shows the resource in the view. */
    protected abstract void a(Z resource);

    /** Shows a placeholder or error drawable in the view. */
    public void c(Drawable drawable) {
        a.setImageDrawable(drawable);
    }

    @Override
    public void a(Drawable placeholder) {
        c(placeholder);
    }

    @Override
    public void b(Drawable placeholder) {
        c(placeholder);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        c(errorDrawable);
    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> animation) {
        a(resource);
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d_() {
    }

    @Override
    public b_2 e() {
        return request;
    }

    @Override
    public void a(b_2 request) {
        this.request = request;
    }

    @Override
    public void a(g sizeCallback) {
        sizeCallback.a(a.getWidth(), a.getHeight());
    }
}

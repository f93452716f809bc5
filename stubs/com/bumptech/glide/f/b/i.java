// Stand-in for Glide 3's Target (obfuscated f.b.i): what a load shows its placeholder, failure and
// resource in, with the lifecycle calls, the request it keeps and the size it asks for.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

public interface i<Z> {
    /** The load started: show the placeholder. */
    void a(Drawable placeholder);

    /** The load was cleared: show the placeholder. */
    void b(Drawable placeholder);

    void a(Exception e, Drawable errorDrawable);

    void a(Z resource, com.bumptech.glide.f.a.c<? super Z> animation);

    /** Started. */
    void b();

    /** Stopped. */
    void c();

    /** Destroyed. */
    void d_();

    b_2 e();

    void a(b_2 request);

    void a(g sizeCallback);
}

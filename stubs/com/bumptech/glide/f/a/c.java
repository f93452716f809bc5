// Stand-in for Glide 3's GlideAnimation (obfuscated f.a.c): the animation a resource arrives with.
package com.bumptech.glide.f.a;

public interface c<R> {
}

// Stand-in for Glide 3's GlideDrawable (obfuscated load.resource.a.b): a drawable that may be
// animated, a() telling whether it is, a(int) setting its loop count.
package com.bumptech.glide.load.resource.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class b extends Drawable implements Animatable {
    public abstract boolean a();

    public abstract void a(int loopCount);
}

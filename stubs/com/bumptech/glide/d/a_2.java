// Stand-in for Glide 3's GlideModule (obfuscated d.a_2): sets options on the builder.
package com.bumptech.glide.d;

import com.bumptech.glide.f_2;

public interface a_2 {
    void a(f_2 builder);
}

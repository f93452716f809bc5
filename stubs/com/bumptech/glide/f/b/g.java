// Stand-in for Glide 3's SizeReadyCallback (obfuscated f.b.g): told the size a target wants.
package com.bumptech.glide.f.b;

public interface g {
    void a(int width, int height);
}

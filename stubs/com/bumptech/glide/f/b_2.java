// Stand-in for Glide 3's Request (obfuscated f.b_2): a load that a target keeps so it can be cleared.
package com.bumptech.glide.f;

public interface b_2 {
}

// Stand-in for Glide 3's GlideBuilder (obfuscated f_2): g is the decode format it will use.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class f_2 {
    public DecodeFormat g;
}

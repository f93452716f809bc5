package com.minevan.bubbles.german.shepherd.wallpapers;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide configuration that sets the preferred decode format.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

	/**
	 * Apply options to an {@link f_2} instance.
	 *
	 * @param builder An {@link f_2} instance
	 */
	@Override
    public final void a(f_2 builder) {
	    // Decode images as ARGB_8888
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}

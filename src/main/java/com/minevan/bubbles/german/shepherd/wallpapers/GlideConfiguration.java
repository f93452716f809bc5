package com.minevan.bubbles.german.shepherd.wallpapers;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide configuration that sets the preferred decode format.
 */
public class GlideConfiguration implements GlideModule {

	/**
	 * Apply options to a {@link GlideBuilder} instance.
	 *
	 * @param context The application context
	 * @param builder A {@link GlideBuilder} instance
	 */
	@Override
    public final void applyOptions(Context context, GlideBuilder builder) {
	    // Decode images as ARGB_8888
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	/**
	 * Registers no components of its own.
	 */
	@Override
	public final void registerComponents(Context context, Glide glide) {
	}
}

/*
 * Empty AppGlideModule marked for Glide's annotation processing, so Glide keeps its default
 * configuration.
 */
package me.bakumon.rss;

import com.bumptech.glide.annotation.GlideModule;

@GlideModule
public final class RssGlideModule extends com.bumptech.glide.module.AppGlideModule {
}

package me.bakumon.rss;

/**
 * Declares no members of its own. All behavior comes from the superclass.
 */
public final class RssGlideModule extends com.bumptech.glide.zzzzzzzzzzzzzz {
}

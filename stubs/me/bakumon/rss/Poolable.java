package me.bakumon.rss;

/**
 * Glide's bitmap_recycle.Poolable (package-private in Glide): an item that can go back to its pool.
 */
interface Poolable {
    void offer();
}

package me.bakumon.rss;

/**
 * Glide's LruArrayPool.Key (private in Glide): the size and array class of a pooled array, reused through ItemPool.
 */
final class PoolItem implements Poolable {
    private final ItemPool pool;
    int size;
    private Class arrayClass;

    PoolItem(ItemPool pool) {
        this.pool = pool;
    }

    void init(int length, Class arrayClass) {
        this.size = length;
        this.arrayClass = arrayClass;
    }

    @Override
    public void offer() {
        pool.offer(this);
    }
}

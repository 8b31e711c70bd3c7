package me.bakumon.rss;

import com.bumptech.glide.util.Util;

import java.util.Queue;

/**
 * Glide's bitmap_recycle.BaseKeyPool (package-private in Glide): keeps up to 20 released items; take() reuses one or
 * creates a new one.
 */
abstract class BasePool {
    private static final int MAX_SIZE = 20;
    private final Queue<Poolable> pool = Util.createQueue(MAX_SIZE);

    protected abstract Poolable create();

    Poolable take() {
        Poolable result = pool.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    void offer(Poolable item) {
        if (pool.size() < MAX_SIZE) {
            pool.offer(item);
        }
    }
}

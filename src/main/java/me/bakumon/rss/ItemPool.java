/*
 * A BasePool of PoolItem objects: obtain takes one from the pool and re-initialises it with the
 * requested length and array class.
 */
package me.bakumon.rss;

final class ItemPool extends BasePool {
    @Override
    protected Poolable create() {
        return new PoolItem(this);
    }


    PoolItem obtain(int targetLength, Class byteArrayClass) {
        PoolItem result = (PoolItem) take();
        result.init(targetLength, byteArrayClass);
        return result;
    }
}

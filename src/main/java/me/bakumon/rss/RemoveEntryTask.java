/*
 * Deferred removal of one keyed entry from an EntryCache. It first notifies the cache's pending
 * handler with the key and callback. It then deletes the key from the entries map while holding
 * the cache's lock.
 */
package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RemoveEntryTask extends Lambda implements Function0 {

    final EntryCache owner;
    final int key;
    final EntryCallback callback;

    @Override
    public Object invoke() {
        EntryCache.getPending(this.owner).onRemove(this.key, this.callback);
        EntryCache cache = this.owner;
        int key = this.key;
        // The lock covers only the map removal; the pending notification above runs outside it.
        synchronized (cache) {
            EntryCache.getEntries(cache).remove(key);
        }
        return Unit.INSTANCE;
    }

    RemoveEntryTask(EntryCache owner, int key, EntryCallback callback) {
        super(0);
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }
}

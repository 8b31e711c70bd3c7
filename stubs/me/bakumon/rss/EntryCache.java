package me.bakumon.rss;

import java.util.HashMap;
import java.util.Map;

/**
 * Entries kept by int key, the owner RemoveEntryTask works on (its library is not identified):
 * the pending listener hears of each removal with the callback that asked for it, then the entry
 * goes. getPending/getEntries are the static accessors the decompiled caller uses.
 */
final class EntryCache {
    private final Map<Integer, Object> entries = new HashMap<>();
    private final Pending pending;

    EntryCache(Pending pending) {
        this.pending = pending;
    }

    static Pending getPending(EntryCache cache) {
        return cache.pending;
    }

    static Map<Integer, Object> getEntries(EntryCache cache) {
        return cache.entries;
    }

    interface Pending {
        void onRemove(int key, EntryCallback callback);
    }
}

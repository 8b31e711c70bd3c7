package me.bakumon.rss;

/**
 * Looks up and registers item types by position or by class.
 */
public interface ItemRegistry {
    ItemType get(int i);

    boolean unregister(Class cls);

    int indexOf(Class cls);

    void add(ItemType type);
}

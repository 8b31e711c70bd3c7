package me.bakumon.rss;

/**
 * Registered item types, looked up by index or by class.
 */
public interface ItemRegistry {
    ItemType getType(int i);

    boolean unregister(Class cls);

    int firstIndexOf(Class cls);

    void register(ItemType type);
}

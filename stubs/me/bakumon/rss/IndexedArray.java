package me.bakumon.rss;

/**
 * A sorted index array with its keys, as SystemDns.binarySearchIndex searches it.
 */
interface IndexedArray {
    int[] getIndices();

    Object[] getKeys();
}

package me.bakumon.rss;

/**
 * The callback handed to EntryCache's pending listener with a removal (its library is not
 * identified; nothing is called on it here).
 */
interface EntryCallback {
}

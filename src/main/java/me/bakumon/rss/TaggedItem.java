package me.bakumon.rss;

/**
 * Declares no members of its own and only extends Marker2.
 */
public interface TaggedItem extends me.bakumon.rss.Marker2 {
}

package me.bakumon.rss;

/**
 * Declares no members of its own and only extends Marker.
 */
public interface TaggedItem extends Marker {
}

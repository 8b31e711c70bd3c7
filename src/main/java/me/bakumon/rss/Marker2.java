package me.bakumon.rss;

/**
 * Declares no members, so implementing it only tags a type.
 */
public interface Marker2 {
}

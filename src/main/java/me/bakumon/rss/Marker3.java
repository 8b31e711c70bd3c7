package me.bakumon.rss;

/**
 * Declares no methods. Implementing it only marks a type.
 */
public interface Marker3 {
}

package me.bakumon.rss;

/**
 * 仅标记 interface class, 没有任何成员.
 */
public interface Marker {
}

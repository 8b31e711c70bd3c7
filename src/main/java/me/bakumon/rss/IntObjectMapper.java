/*
 * Function taking an int and an object and returning an int.
 */
package me.bakumon.rss;

public interface IntObjectMapper {
    int applyAsInt(int i, Object t);
}

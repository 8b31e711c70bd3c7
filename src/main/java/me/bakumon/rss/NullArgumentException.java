/*
 * NullPointerException subtype with no added state, so it can be caught separately.
 */
package me.bakumon.rss;

public class NullArgumentException extends NullPointerException {
}

package me.bakumon.rss;

/**
 * A test on single characters, the interface CharsetPredicate implements (its library is not
 * identified).
 */
interface CharFilter {
    boolean test(char c);
}

package me.bakumon.rss;

/**
 * Character helper CharsetPredicate uses (its library is not identified).
 */
final class CharUtils {
    private CharUtils() {
    }

    /**
     * The characters that markup gives a meaning of its own, so that text must escape them.
     */
    static boolean isSpecial(char c) {
        return c == '&' || c == '<' || c == '>' || c == '"' || c == '\'';
    }
}

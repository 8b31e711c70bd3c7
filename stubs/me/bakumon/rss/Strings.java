package me.bakumon.rss;

/**
 * Stands in for the string-builder start that Kotlin's string templates compile to (no public library class has it):
 * HpackReader builds its error messages with it.
 */
final class Strings {
    static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}

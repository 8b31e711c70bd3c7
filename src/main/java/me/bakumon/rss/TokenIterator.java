/*
 * Cursor over tokens, with end, whitespace and text queries about the current token.
 */
package me.bakumon.rss;

public interface TokenIterator {
    boolean hasNext();

    Token next();

    boolean isEnd();

    boolean isWhitespace();

    String getText();
}

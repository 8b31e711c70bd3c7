package me.bakumon.rss;

import org.jsoup.parser.TreeBuilderAccess;

/**
 * A jsoup parser token (package-private in jsoup) as MarkupTreeBuilder hands it out: type is 1 + the ordinal of
 * jsoup's token type (6 = end of input); consume resets it for reuse.
 */
final class Token {
    private final TreeBuilderAccess access;
    final Object token;
    final int type;

    Token(TreeBuilderAccess access, Object token) {
        this.access = access;
        this.token = token;
        this.type = access.type(token);
    }

    void consume() {
        access.reset(token);
    }
}

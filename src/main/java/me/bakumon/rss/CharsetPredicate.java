/*
 * Flags a character when CharUtils reports it as special or when the wrapped encoder cannot encode
 * it.
 */
package me.bakumon.rss;

import java.nio.charset.CharsetEncoder;

final class CharsetPredicate implements CharFilter {
    private final CharsetEncoder encoder;

    public CharsetPredicate(CharsetEncoder charsetEncoder) {
        this.encoder = charsetEncoder;
    }

    @Override
    public boolean test(char c) {
        return CharUtils.isSpecial(c) || !this.encoder.canEncode(c);
    }
}

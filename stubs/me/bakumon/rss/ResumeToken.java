package me.bakumon.rss;

/**
 * kotlinx's internal Symbol, a named marker object (SystemDns.RESUME_TOKEN).
 */
final class ResumeToken {
    final String symbol;

    ResumeToken(String symbol) {
        this.symbol = symbol;
    }

}

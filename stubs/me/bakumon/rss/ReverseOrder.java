package me.bakumon.rss;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Stands for kotlin.comparisons.ReverseOrderComparator (private in the stdlib): INSTANCE is the
 * stdlib's own reverse natural order, as reverseOrder() hands it out.
 */
final class ReverseOrder {
    static final Comparator INSTANCE = ComparisonsKt.reverseOrder();

    private ReverseOrder() {
    }
}

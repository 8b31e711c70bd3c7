/*
 * Singleton comparator that orders Comparable values by their own compareTo; its reversed view is
 * the ReverseOrder singleton, not a new wrapper.
 */
package me.bakumon.rss;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

final class NaturalOrder implements Comparator {
    public static final NaturalOrder INSTANCE = new NaturalOrder();

    private NaturalOrder() {
    }

    @Override
    public int compare(Object a, Object b) {
        // A non-Comparable argument fails with ClassCastException before the null checks run.
        Comparable first = (Comparable) a;
        Comparable second = (Comparable) b;
        Intrinsics.checkNotNullParameter(first, "a");
        Intrinsics.checkNotNullParameter(second, "b");
        return first.compareTo(second);
    }

    @Override // java.util.Comparator
    public final Comparator reversed() {
        return ReverseOrder.INSTANCE;
    }
}

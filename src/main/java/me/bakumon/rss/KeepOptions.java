/*
 * Holds four settings fixed at construction: a pass count, a maximum depth, a threshold and a
 * collection of classes to preserve. The constructor follows the Kotlin default-argument pattern,
 * where a bitmask picks which arguments to replace.
 */
package me.bakumon.rss;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public class KeepOptions {
    private final int passCount;
    private final int maxDepth;
    private final int threshold;
    private final Collection additionalClassesToPreserve;

    /**
     * Example: mask 6 keeps passCount and the collection but sets maxDepth to 5 and threshold to
     * 500; mask 0 keeps every argument.
     */
    public KeepOptions(int passCount, int maxDepth, int threshold, Collection collection, int mask) {
        // Each set bit of mask replaces the matching argument with its default.
        if ((mask & 1) != 0) {
            passCount = 0;
        }
        if ((mask & 2) != 0) {
            maxDepth = 5;
        }
        if ((mask & 4) != 0) {
            threshold = 500;
        }
        Collection list;
        // Bit 8 gives a fresh empty ArrayList; without it, a null collection fails the check
        // below.
        if ((mask & 8) != 0) {
            list = new ArrayList<>();
        } else {
            list = collection;
        }
        Intrinsics.checkNotNullParameter(list, "additionalClassesToPreserve");
        this.passCount = passCount;
        this.maxDepth = maxDepth;
        this.threshold = threshold;
        this.additionalClassesToPreserve = list;
    }

    public final Collection getAdditionalClassesToPreserve() {
        return this.additionalClassesToPreserve;
    }

    public final int getPassCount() {
        return this.passCount;
    }

    public final int getMaxDepth() {
        return this.maxDepth;
    }

    public final int getThreshold() {
        return this.threshold;
    }
}

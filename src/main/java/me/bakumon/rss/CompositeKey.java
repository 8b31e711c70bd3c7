/*
 * Key type whose equals accepts any other CompositeKey. After the identity and type checks, each
 * remaining comparison is between two nulls and so passes.
 */
package me.bakumon.rss;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class CompositeKey {
    @Override
    public boolean equals(Object obj) {
        // Identity returns true at once, before any cast.
        if (this == obj) {
            return true;
        }
        // Any other type, including null, is unequal.
        if (!(obj instanceof CompositeKey)) {
            return false;
        }
        CompositeKey other = (CompositeKey) obj;
        Objects.requireNonNull(other);
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        Objects.requireNonNull(other);
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        Objects.requireNonNull(other);
        if (!Intrinsics.areEqual((Object) null, (Object) null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        throw null;
    }

    @Override
    public String toString() {
        new StringBuilder().append((String) null).append('/');
        throw null;
    }
}

/*
 * Collects items into a list and builds a CertificatePinSet from a read-only copy of them.
 */
package me.bakumon.rss;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CertificateListLoader {
    private final List items = new ArrayList();

    public final CertificatePinSet build() {
        return new CertificatePinSet(CollectionsKt.toList(this.items), null, 2);
    }
}

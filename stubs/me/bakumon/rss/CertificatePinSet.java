package me.bakumon.rss;

import java.util.List;

import kotlin.collections.CollectionsKt;
import okhttp3.CertificatePinner;
import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * okhttp's CertificatePinner as built by its Builder (the constructor and the chain cleaner are internal in okhttp):
 * holds the real pinner; getBinder() hands out its chain cleaner.
 */
final class CertificatePinSet {
    private final CertificatePinner pinner;

    /** The Kotlin default-arguments shape: bit 2 of defaults means no cleaner was given. */
    CertificatePinSet(List pins, CertificateChainCleaner cleaner, int defaults) {
        pinner = new CertificatePinner(CollectionsKt.toSet(pins), (defaults & 2) != 0 ? null : cleaner);
    }

    ChainBinder getBinder() {
        CertificateChainCleaner cleaner = pinner.getCertificateChainCleaner$okhttp();
        return cleaner == null ? null : new ChainBinder(cleaner);
    }
}

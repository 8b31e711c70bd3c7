package me.bakumon.rss;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;

/**
 * okhttp's CertificateChainCleaner as the pinner's check lambda calls it: bind() cleans the chain and lets
 * SSLPeerUnverifiedException through undeclared, as Kotlin callers do (SafeListInvoker catches it).
 */
final class ChainBinder {
    private final CertificateChainCleaner cleaner;

    ChainBinder(CertificateChainCleaner cleaner) {
        this.cleaner = cleaner;
    }

    List bind(List chain, String hostname) {
        try {
            return cleaner.clean(chain, hostname);
        } catch (SSLPeerUnverifiedException e) {
            throw ChainBinder.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}

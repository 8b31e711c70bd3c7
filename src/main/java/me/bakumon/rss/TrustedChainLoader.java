/*
 * No-argument callback that produces the X509 certificate chain for a host. If the pin set has a
 * binder and it returns a list for these certificates and this hostname, that list is used.
 * Otherwise the certificates passed in are used. In both cases each entry is cast to
 * X509Certificate and collected into a new list.
 */
package me.bakumon.rss;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Lambda;

final class TrustedChainLoader extends Lambda implements ConfirmCallback {
    final CertificatePinSet pinSet;
    final List certificates;
    final String hostname;

    @Override
    public final Object invoke() {
        ChainBinder binder = pinSet.getBinder();
        List source;
        if (binder != null) {
            List bound = binder.bind(certificates, hostname);
            // A null result from bind falls back to the unprocessed certificates, the same as a
            // missing binder does.
            if (bound != null) {
                source = bound;
                Iterable iterable = source;
                // The new list is presized from the source's size, or 10 when the Iterable is not
                // a Collection.
                Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator iterator = iterable.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    Certificate certificate = (Certificate) item;
                    // Each cast throws ClassCastException on a certificate that is not X509, which
                    // ends the whole call.
                    result.add((X509Certificate) certificate);
                }

                return (List) result;
            }
        }

        source = certificates;
        Iterable iterable = source;
        Collection result = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            Certificate certificate = (Certificate) item;
            result.add((X509Certificate) certificate);
        }

        return (List) result;
    }

    TrustedChainLoader(CertificatePinSet pinSet, List certificates, String hostname) {
        super(0);
        this.pinSet = pinSet;
        this.certificates = certificates;
        this.hostname = hostname;
    }
}

/*
 * Runs a wrapped callback and casts its result to a List. When the callback throws
 * SSLPeerUnverifiedException, Kotlin's empty list is returned instead.
 */
package me.bakumon.rss;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Lambda;

final class SafeListInvoker extends Lambda implements ConfirmCallback {
    final ConfirmCallback delegate;

    SafeListInvoker(ConfirmCallback confirmCallback) {
        super(0);
        this.delegate = confirmCallback;
    }

    @Override
    public final Object invoke() {
        try {
            // the delegate may throw this checked exception without declaring it
            if (false) {
                throw (SSLPeerUnverifiedException) null;
            }
            return (List) this.delegate.invoke();
        } catch (SSLPeerUnverifiedException e) {
            return EmptyList.INSTANCE;
        }
    }
}

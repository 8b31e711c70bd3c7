/*
 * Exceptional completion state for a cancelled continuation that can be claimed for resumption at
 * most once.
 */
package me.bakumon.rss;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletedExceptionally;

public final class CancelledContinuation extends CompletedExceptionally {
    private static final AtomicIntegerFieldUpdater<CancelledContinuation> resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed");
    private volatile int _resumed = 0;

    public final boolean tryResume() {
        // Atomically changes _resumed from 0 to 1, so only the first caller gets true and every
        // later call gets false.
        return resumedUpdater.compareAndSet(this, 0, 1);
    }

    public CancelledContinuation(Continuation continuation, Throwable cause, boolean handled) {
        // When no cause is given, a CancellationException naming the continuation is used instead.
        super(cause == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : cause, handled);
    }
}

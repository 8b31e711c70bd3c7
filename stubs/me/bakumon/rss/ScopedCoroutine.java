package me.bakumon.rss;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

/**
 * kotlinx's ScopeCoroutine (internal in kotlinx.coroutines) as SystemDns.runUndispatched uses it: processResult
 * completes the coroutine once with the block's result and returns the new state.
 */
class ScopedCoroutine<T> extends ScopeCoroutine<T> {
    ScopedCoroutine(CoroutineContext context, Continuation<? super T> uCont) {
        super(context, uCont);
    }

    final Object processResult(Object proposedUpdate) {
        return makeCompletingOnce$kotlinx_coroutines_core(proposedUpdate);
    }
}

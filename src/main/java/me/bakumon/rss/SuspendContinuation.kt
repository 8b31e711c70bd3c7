/*
 * Drives a suspend block with a receiver as a continuation bound to a caller-supplied context. It
 * uses the same start-then-resume steps as RestrictedSuspendContinuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package me.bakumon.rss

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Starts a suspend block with a receiver in the given context
class SuspendContinuation(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: suspend Any?.() -> Any?,
    private val receiver: Any?
) : ContinuationImpl(completion, context) {
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return if (label != 0) {
            if (label != 1) {
                error("This coroutine had already completed")
            }
            label = 2
            result.getOrThrow()
        } else {
            label = 1
            // Rethrows any failure delivered at start before the block runs; otherwise the caller
            // gets back the block's value or the suspension marker.
            result.getOrThrow()
            (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
        }
    }
}

/*
 * Drives a suspend block with a receiver as a continuation limited to the empty context, which the
 * constructor enforces with require. invokeSuspend runs once to start the block and at most once
 * more to finish it, and label tracks which of these steps is due.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package me.bakumon.rss

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

// Starts a suspend block with a receiver on the empty context required for restricted suspension
class RestrictedSuspendContinuation(
    completion: Continuation<Any?>,
    private val block: suspend Any?.() -> Any?,
    private val receiver: Any?
) : RestrictedContinuationImpl(completion) {
    private var label = 0

    init {
        require(completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A label of 0 starts the block, 1 means the block suspended and is now resuming, and 2
        // means it has finished, so a third call fails.
        return if (label != 0) {
            if (label != 1) {
                error("This coroutine had already completed")
            }
            label = 2
            result.getOrThrow()
        } else {
            label = 1
            result.getOrThrow()
            (block as Function2<Any?, Continuation<Any?>, Any?>).invoke(receiver, this)
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}

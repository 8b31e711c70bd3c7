/*
 * Switches coroutine thread-context elements in and out: update counts ThreadContextElement
 * entries and returns a sentinel for none or a ThreadState holding each element's previous value,
 * and restore undoes whatever update returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package me.bakumon.rss

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.Symbol

/**
 * Keeps the last ThreadContextElement in fold order, or null.
 */
private val findThreadContextElementFold: Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> =
    { prev, element -> if (element is ThreadContextElement<*>) element else prev }

@JvmField
val NO_THREAD_ELEMENTS_SENTINEL: Symbol = Symbol("NO_THREAD_ELEMENTS")

internal fun CoroutineContext.countThreadContextElements(): Any = fold(0, threadContextElementsFold)!!

/**
 * Updates state in the thread context and returns the old state.
 */
internal fun CoroutineContext.updateThreadContext(oldState: Any?): Any? = oldState.let { old ->
    val state = old ?: fold(0, threadContextElementsFold)!!
    // A non-null oldState skips counting: an Int builds a ThreadState, and anything else is
    // treated as one element to update.
    if (state == 0) NO_THREAD_ELEMENTS_SENTINEL
    else if (state is Int) return fold(ThreadState(this, state), updateThreadStateFold)
    else (state as ThreadContextElement<Any?>).updateThreadContext(this)
}

internal fun CoroutineContext.restoreThreadContext(oldState: Any?) {
    // The sentinel means nothing was switched, so there is nothing to restore.
    if (oldState === NO_THREAD_ELEMENTS_SENTINEL) return
    if (oldState is ThreadState) {
        oldState.restore(this)
    } else {
        (fold(null, findThreadContextElementFold) as ThreadContextElement<Any?>).restoreThreadContext(
            this, oldState
        )
    }
}

private val threadContextElementsFold =
    { count: Any?, element: CoroutineContext.Element -> if (element is ThreadContextElement<*>) (count as Int) + 1 else count }

/**
 * Each element switches the thread, and the old value it returns is appended to the same state
 * object.
 */
private val updateThreadStateFold = { state: ThreadState, element: CoroutineContext.Element ->
    if (element is ThreadContextElement<*>) state.append(element, element.updateThreadContext(state.context))
    state
}

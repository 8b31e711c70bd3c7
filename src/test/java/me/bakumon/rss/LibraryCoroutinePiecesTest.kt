/*
 * Tests the coroutine context, string splitting, queue and continuation helpers as plain JVM code,
 * without Robolectric. Each test builds its own inputs and records results in locals or lists:
 * ThreadLocal values, split ranges turned into substrings, dequeued numbers, or results handed to
 * a completion continuation. The Room transaction test runs inside runBlocking, so the launched
 * helper shares its interceptor and can be joined.
 */
package me.bakumon.rss

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The coroutine and Kotlin-runtime pieces among the app's files (issue 10). */
class LibraryCoroutinePiecesTest {

    /**
     * Sets its ThreadLocal to value while active and returns the prior value as state, which
     * restore puts back. The key is supplied so that two instances with different keys can sit in
     * one context without replacing each other.
     */
    private class Local(val local: ThreadLocal<String?>, val value: String, override val key: CoroutineContext.Key<*>) :
        ThreadContextElement<String?> {
        override fun updateThreadContext(context: CoroutineContext): String? = local.get().also { local.set(value) }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String?) = local.set(oldState)
    }

    private object KeyA : CoroutineContext.Key<Local>
    private object KeyB : CoroutineContext.Key<Local>

    @Test
    fun threadContextElementsAreSetAndRestored() {
        val a = ThreadLocal<String?>().apply { set("a0") }
        val b = ThreadLocal<String?>().apply { set("b0") }
        /**
         * Combining two elements takes the multi-element path: the returned state covers both
         * locals, and restore undoes both.
         */
        val two = Local(a, "a1", KeyA) + Local(b, "b1", KeyB)
        assertEquals(2, two.countThreadContextElements())
        val state = two.updateThreadContext(null)
        assertEquals("a1" to "b1", a.get() to b.get())
        two.restoreThreadContext(state)
        assertEquals("a0" to "b0", a.get() to b.get())

        /**
         * A lone element takes the single-element path, and an empty context returns the
         * no-elements sentinel instead of a state.
         */
        val one: CoroutineContext = Local(a, "x", KeyA)
        val oneState = one.updateThreadContext(null)
        assertEquals("x", a.get())
        one.restoreThreadContext(oneState)
        assertEquals("a0", a.get())
        assertSame(NO_THREAD_ELEMENTS_SENTINEL, EmptyCoroutineContext.updateThreadContext(null))
    }

    @Test
    fun delimitedSequenceSplitsAtMatchesAndHonoursLimit() {
        // The matcher returns the next comma's index with length 1, or null when none remains.
        // Limit 0 splits at every match and keeps the empty piece between the two commas; limit 2
        // stops after two pieces and leaves the rest whole.
        val comma: CharSequence.(Int) -> Pair<Int, Int>? = { i -> indexOf(',', i).takeIf { it >= 0 }?.let { it to 1 } }
        val text = "a,b,,c"
        assertEquals(listOf("a", "b", "", "c"), DelimitedSequence(text, 0, 0, comma).map { text.substring(it) }.toList())
        assertEquals(listOf("a", "b,,c"), DelimitedSequence(text, 0, 2, comma).map { text.substring(it) }.toList())
        // A zero-length match at each index before the end yields an empty first piece, then one
        // piece per character.
        val empty: CharSequence.(Int) -> Pair<Int, Int>? = { i -> if (i < length) i to 0 else null }
        assertEquals(listOf("", "a", "b", "c"), DelimitedSequence("abc", 0, 0, empty).map { "abc".substring(it) }.toList())
    }

    @Test
    fun arrayQueueKeepsFifoOrderAcrossWrapAndGrowth() {
        val queue = ArrayQueue<Int>()
        assertTrue(queue.isEmpty)
        // Removals happen at i = 0, 3, …, 39, 14 in all, and take 0 through 13 in order, so 14
        // through 39 remain.
        for (i in 0 until 40) {
            queue.addLast(i)
            if (i % 3 == 0) queue.removeFirstOrNull()
        }
        assertEquals((14 until 40).toList(), generateSequence { queue.removeFirstOrNull() }.toList())
        assertTrue(queue.isEmpty)
    }

    @Test
    fun suspendContinuationsRunTheBlockAndDeliverItsResult() {
        val results = mutableListOf<Result<Any?>>()
        val completion = Continuation<Any?>(EmptyCoroutineContext) { results += it }
        var parked: Continuation<Any?>? = null
        // The block returns at once for most receivers, but for wait it parks its continuation and
        // leaves the completion uncalled until that continuation is resumed.
        val block: suspend Any?.() -> Any? = {
            if (this == "wait") suspendCoroutineUninterceptedOrReturn<Any?> { c -> parked = c; COROUTINE_SUSPENDED } else "got $this"
        }
        SuspendContinuation(completion, EmptyCoroutineContext, block, "r").resumeWith(Result.success(Unit))
        RestrictedSuspendContinuation(completion, block, "q").resumeWith(Result.success(Unit))
        // Only r and q finish at once; wait delivers nothing until the parked continuation is
        // resumed with later.
        SuspendContinuation(completion, EmptyCoroutineContext, block, "wait").resumeWith(Result.success(Unit))
        assertEquals(listOf("got r", "got q"), results.map { it.getOrThrow() })
        parked!!.resume("later")
        assertEquals("later", results.last().getOrThrow())
        val failed = IllegalStateException("start failed")
        // A failure passed to resumeWith reaches the completion as the same exception object.
        RestrictedSuspendContinuation(completion, block, "r").resumeWith(Result.failure(failed))
        assertSame(failed, results.last().exceptionOrNull())
    }

    @Test
    fun roomTransactionContinuationHandsOverInterceptorAndWaitsForControlJob() = runBlocking {
        val control = Job()
        var got: ContinuationInterceptor? = null
        val handOver = Continuation<ContinuationInterceptor>(EmptyCoroutineContext) { got = it.getOrThrow() }
        // yield lets the launched helper run until it suspends, by which time it has handed
        // runBlocking's interceptor to handOver. The helper stays active until control completes.
        val waiter = launch { roomTransactionContinuation(this@runBlocking, handOver, control) }
        yield()
        assertSame(coroutineContext[ContinuationInterceptor], got)
        assertTrue(waiter.isActive)
        control.complete()
        waiter.join()
        assertTrue(waiter.isCompleted)
    }
}

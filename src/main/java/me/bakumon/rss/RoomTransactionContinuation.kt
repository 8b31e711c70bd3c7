package me.bakumon.rss

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Resumes [continuation] with the interceptor of [coroutineScope], then suspends
 * until [controlJob] completes.
 */
internal suspend fun roomTransactionContinuation(
  coroutineScope: CoroutineScope,
  continuation: Continuation<ContinuationInterceptor>,
  controlJob: Job
) {
  val interceptor: ContinuationInterceptor? = coroutineScope.coroutineContext[ContinuationInterceptor]

  // Throws NullPointerException when the scope's context has no interceptor. Otherwise the
  // continuation is resumed before this coroutine suspends on controlJob.
  continuation.resume(interceptor!!)
  controlJob.join()
}

/*
 * Carries state for a suspended Repository.deleteFeedAndAllArticles call; on resumption it stores
 * the outcome and re-enters that method, passing itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package me.bakumon.rss

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DeleteFeedAndAllArticlesContinuation(
    private val repository: Repository,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    var feed: Any? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of label as
        // they were.
        label = (label or Integer.MIN_VALUE)
        return repository.deleteFeedAndAllArticles(null, this)
    }
}

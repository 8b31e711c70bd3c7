@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package me.bakumon.rss

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import me.bakumon.rss.database.dao.FeedDao

// Suspended state of FeedDao.DefaultImpls.importFromOPML between resumptions.
internal class ImportFromOpmlContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    /**
     * Holds importFromOPML's locals across suspension points, since its stack frame is gone once
     * it suspends.
     */
    var spilledValue1: Any? = null
    var spilledValue2: Any? = null
    var spilledValue3: Any? = null
    var spilledValue4: Any? = null
    var spilledValue5: Any? = null
    var spilledValue6: Any? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this call as a resumption while leaving the state number in
        // the low bits.
        label = label or Integer.MIN_VALUE
        return FeedDao.DefaultImpls.importFromOPML(null, null, this)
    }
}

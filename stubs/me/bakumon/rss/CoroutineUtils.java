package me.bakumon.rss;

import kotlinx.coroutines.JobSupportKt;

/**
 * kotlinx's job states (internal in kotlinx.coroutines JobSupport.kt): COMPLETING_WAITING_CHILDREN is the state of a
 * job waiting for its children, unwrap unboxes a completed state.
 */
final class CoroutineUtils {
    static final Object COMPLETING_WAITING_CHILDREN = JobSupportKt.COMPLETING_WAITING_CHILDREN;

    static Object unwrap(Object state) {
        return JobSupportKt.unboxState(state);
    }
}

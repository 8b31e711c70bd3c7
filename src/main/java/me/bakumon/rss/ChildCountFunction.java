/*
 * Folding step over an emitting coroutine's context. Each element is compared with the element
 * under the same key in the collector's saved context, and a running count is kept. A non-job
 * element adds one when it is the identical instance; otherwise it sets the count to
 * Integer.MIN_VALUE. For the job element, the step climbs from the emitter's job through
 * ScopeCoroutine parents until it reaches the collecting job. If the climb ends anywhere else, it
 * throws IllegalStateException.
 */
package me.bakumon.rss;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.internal.SafeCollector;
import kotlinx.coroutines.internal.ScopeCoroutine;

final class ChildCountFunction extends Lambda implements Function2 {
    final SafeCollector collector;

    ChildCountFunction(SafeCollector collector) {
        super(2);
        this.collector = collector;
    }

    @Override
    public Object invoke(Object count, Object item) {
        int intValue = ((Number) count).intValue();
        CoroutineContext.Element element = (CoroutineContext.Element) item;
        CoroutineContext.Key key = element.getKey();
        // Null when the collector's context has no element for this key.
        CoroutineContext.Element collectElement = collector.collectContext.get(key);

        if (key == Job.Key) {
            Job collectJob = (Job) collectElement;
            Job emitterJob = (Job) element;
            // climb through scoped jobs until the collecting job or a non-scoped job is reached
            while (true) {
                if (emitterJob == null) {
                    emitterJob = null;
                    break;
                }
                if (emitterJob == collectJob || !(emitterJob instanceof ScopeCoroutine)) {
                    break;
                }
                ChildHandle parentHandle = ((ScopeCoroutine) emitterJob).getParentHandle$kotlinx_coroutines_core();
                // A scoped job without a parent handle ends the climb at null, which passes only
                // if the collecting job is also null.
                if (parentHandle == null) {
                    emitterJob = null;
                    continue;
                }
                emitterJob = parentHandle.getParent();
            }
            if (emitterJob != collectJob) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emitterJob + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
            }
            // For example, with a count of 2 and an emitter job nested in a scope under the
            // collecting job, the climb reaches collectJob and 3 is returned.
            return collectJob != null ? intValue + 1 : intValue;
        }
        if (element != collectElement) {
            // Integer.MIN_VALUE marks a mismatch, so the folded total can no longer equal a real
            // element count.
            intValue = Integer.MIN_VALUE;
        } else {
            intValue++;
        }
        return intValue;
    }

}

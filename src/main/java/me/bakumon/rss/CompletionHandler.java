/*
 * One-argument Kotlin function that runs the undelivered-element block on state and ignores the
 * Throwable it is given. If the block fails, the failure comes back wrapped as an
 * UndeliveredElementException instead of being thrown. That failure is then passed to the
 * coroutine exception handling for context, and the function returns Unit in every case.
 */
package me.bakumon.rss;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.internal.UndeliveredElementException;

final class CompletionHandler extends Lambda implements Function1 {
    final Function1 block;
    final Object state;
    final CoroutineContext context;

    @Override
    public Object invoke(Object obj) {
        Throwable it = (Throwable) obj;
        Function1 block = this.block;
        Object state = this.state;
        CoroutineContext context = this.context;
        UndeliveredElementException failure = OnUndeliveredElementKt.callUndeliveredElementCatchingException(block, state, null);
        if (failure != null) {
            CoroutineExceptionHandlerKt.handleCoroutineException(context, failure);
        }
        return Unit.INSTANCE;
    }

    CompletionHandler(Function1 block, Object state, CoroutineContext context) {
        super(1);
        this.block = block;
        this.state = state;
        this.context = context;
    }
}

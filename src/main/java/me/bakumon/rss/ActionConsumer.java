/*
 * Stateless function that only checks that its ActionController argument is non-null and then
 * returns Unit. MenuConfig uses the shared INSTANCE as its default menuItem handler.
 */
package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ActionConsumer extends Lambda implements Function1 {
    public static final ActionConsumer INSTANCE;

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkNotNullParameter((ActionController) value, "it");
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new ActionConsumer();
    }

    ActionConsumer() {
        // Arity 1 marks this Kotlin Lambda as a one-argument function.
        super(1);
    }
}

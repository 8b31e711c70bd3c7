/*
 * Stateless function that only checks that its SheetController argument is non-null and then
 * returns Unit. MenuConfig uses the shared INSTANCE as its default menuTitle handler.
 */
package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemConsumer extends Lambda implements Function1 {
    public static final ItemConsumer INSTANCE;

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkNotNullParameter((SheetController) value, "it");
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new ItemConsumer();
    }

    ItemConsumer() {
        super(1);
    }
}

/*
 * Stateless function that only checks that its RecyclerView argument is non-null and then returns
 * Unit. MenuConfig uses the shared INSTANCE as its default menuList handler, so lists get no extra
 * setup.
 */
package me.bakumon.rss;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RecyclerViewConsumer extends Lambda implements Function1 {
    public static final RecyclerViewConsumer INSTANCE;

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkNotNullParameter((RecyclerView) value, "it");
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new RecyclerViewConsumer();
    }

    RecyclerViewConsumer() {
        super(1);
    }
}

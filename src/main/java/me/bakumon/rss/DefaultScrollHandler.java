package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * FeedListView's default scroll handler: does nothing.
 */
final class DefaultScrollHandler extends Lambda implements Function1 {
    public static final DefaultScrollHandler INSTANCE = new DefaultScrollHandler();

    DefaultScrollHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object dy) {
        return Unit.INSTANCE;
    }
}

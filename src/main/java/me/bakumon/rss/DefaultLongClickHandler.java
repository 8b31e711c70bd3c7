package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * FeedListView's default long-click handler: does nothing.
 */
final class DefaultLongClickHandler extends Lambda implements Function1 {
    public static final DefaultLongClickHandler INSTANCE = new DefaultLongClickHandler();

    DefaultLongClickHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object feed) {
        return Unit.INSTANCE;
    }
}

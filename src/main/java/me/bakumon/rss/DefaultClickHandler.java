package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * FeedListView's default click handler: does nothing.
 */
final class DefaultClickHandler extends Lambda implements Function2 {
    public static final DefaultClickHandler INSTANCE = new DefaultClickHandler();

    DefaultClickHandler() {
        super(2);
    }

    @Override
    public final Object invoke(Object position, Object feed) {
        return Unit.INSTANCE;
    }
}

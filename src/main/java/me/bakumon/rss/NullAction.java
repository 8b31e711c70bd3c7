/*
 * Shared no-argument callback that does nothing and returns null. MenuConfig uses it as the
 * default background.
 */
package me.bakumon.rss;

import kotlin.jvm.internal.Lambda;

final class NullAction extends Lambda implements ConfirmCallback {
    public static final NullAction INSTANCE;

    @Override
    public final Object invoke() {
        return null;
    }

    static {
        INSTANCE = new NullAction();
    }

    NullAction() {
        super(0);
    }
}

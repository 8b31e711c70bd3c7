package me.bakumon.rss;

import kotlin.jvm.functions.Function1;

/**
 * The click handlers of a bottom-sheet menu: one for title rows, one for action rows.
 */
public final class SheetCallback {
    private final Function1 onClick;
    private final Function1 onActionClick;

    public SheetCallback(Function1 onClick, Function1 onActionClick) {
        this.onClick = onClick;
        this.onActionClick = onActionClick;
    }

    public static Function1 getOnClick(SheetCallback callback) {
        return callback.onClick;
    }

    public static Function1 getOnActionClick(SheetCallback callback) {
        return callback.onActionClick;
    }
}

package me.bakumon.rss;

import android.view.View;

/**
 * Keeps the row view passed to the superclass so getView can return it.
 */
public final class ItemViewHolder extends androidx.recyclerview.widget.yyyyyyyyyyyyy {
    private final View view;

    public ItemViewHolder(View view) {
        super(view);
        L7.zzzzz(view, "view");
        this.view = view;
    }

    public final View getView() {
        return this.view;
    }
}

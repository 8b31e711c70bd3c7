/*
 * A PopupMenu anchored to a view, with a BaseActivity as its context; setOnItemClickListener just
 * forwards to setOnMenuItemClickListener.
 */
package me.bakumon.rss;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * The popup menu opened from the toolbar title.
 */
public final class TitlePopupMenu extends PopupMenu {

    public TitlePopupMenu(BaseActivity activity, View anchor) {
        super(activity, anchor);
    }

    public final void setOnItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(listener);
    }
}

/*
 * Dismiss listener for a popup window that holds a PopupOwner and, on dismissal, only checks that
 * the owner is non-null.
 */
package me.bakumon.rss;

import android.widget.PopupWindow;

import java.util.Objects;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final PopupOwner owner;

    PopupDismissListener(PopupOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        Objects.requireNonNull(owner);
    }
}

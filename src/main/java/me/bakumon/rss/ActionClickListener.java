/*
 * Click listener that, on each click, reads the controller's currently selected item and passes it
 * to the sheet callback's action-click handler.
 */
package me.bakumon.rss;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final ActionController target;
    final SheetCallback callback;

    @Override
    public final void onClick(View view) {
        SheetCallback.getOnActionClick(callback).invoke(target.getActionHandle().getSelectedItem());
    }

    ActionClickListener(ActionController controller, SheetCallback sheetCallback) {
        this.target = controller;
        this.callback = sheetCallback;
    }
}

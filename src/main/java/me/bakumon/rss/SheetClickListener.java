/*
 * Click listener that fetches the controller's current item at click time and passes it to the
 * sheet callback's onClick handler.
 */
package me.bakumon.rss;

import android.view.View;

final class SheetClickListener implements View.OnClickListener {
    final SheetController target;
    final SheetCallback callback;

    @Override
    public final void onClick(View view) {
        SheetCallback.getOnClick(callback).invoke(target.getSheetHandle().getItem());
    }

    SheetClickListener(SheetController controller, SheetCallback sheetCallback) {
        this.target = controller;
        this.callback = sheetCallback;
    }
}

package me.bakumon.rss;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class ViewDecorator {
    private ViewDecorator() {
    }

    /**
     * Turns off the over-scroll glow at the list's ends.
     */
    public static void decorate(RecyclerView recyclerView) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}

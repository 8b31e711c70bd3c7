package me.bakumon.rss;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The add button of the manage-feeds screen: asks for a feed URL to add to the folder on screen.
 */
final class FabClickListener implements View.OnClickListener {
    final ManageFeedsLayout layout;
    final FloatingActionButton fab;

    FabClickListener(ManageFeedsLayout layout, FloatingActionButton fab) {
        this.layout = layout;
        this.fab = fab;
    }

    @Override
    public final void onClick(View view) {
        ((ManageFeedsActivity) this.layout.getContext()).showAddFeedDialog(this.layout.getPager().getCurrentItem());
    }
}

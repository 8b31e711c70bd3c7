package me.bakumon.rss;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The add button of the manage-feeds screen: asks for a feed URL to add to the folder on screen.
 */
final class FabClickListener implements View.OnClickListener {
    final ManageFeedsLayout layout;
    final FloatingActionButton fab;

    FabClickListener(ManageFeedsLayout manageFeedsLayout, FloatingActionButton floatingActionButton) {
        this.layout = manageFeedsLayout;
        this.fab = floatingActionButton;
    }

    @Override
    public final void onClick(View view) {
        ((ManageFeedsActivity) this.layout.getContext()).showAddFeedDialog(this.layout.getPager().getCurrentItem());
    }
}

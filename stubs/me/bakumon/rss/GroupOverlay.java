package me.bakumon.rss;

import android.view.View;
import android.view.ViewGroup;

/**
 * The overlay of a scene root (androidx.transition's ViewGroupOverlayImpl, package-private there):
 * hands on to the framework's ViewGroupOverlay of that root.
 */
final class GroupOverlay {
    private final ViewGroup root;

    GroupOverlay(ViewGroup root) {
        this.root = root;
    }

    void add(View view) {
        root.getOverlay().add(view);
    }

    void remove(View view) {
        root.getOverlay().remove(view);
    }
}

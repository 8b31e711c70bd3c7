package me.bakumon.rss;

import android.view.View;
import android.view.ViewGroup;

import androidx.transition.TransitionAccess;

/**
 * androidx.transition.TransitionUtils.copyViewImage (package-private in the library): an
 * ImageView holding a picture of view, placed where view sits in sceneRoot, for the overlay.
 */
final class OverlayUtils {
    private OverlayUtils() {
    }

    static View createOverlayImage(ViewGroup sceneRoot, View view, View parent) {
        return TransitionAccess.copyViewImage(sceneRoot, view, parent);
    }
}

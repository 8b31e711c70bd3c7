package me.bakumon.rss;

import android.util.Property;
import android.view.View;

import androidx.transition.TransitionAccess;

/**
 * androidx.transition.ViewUtils (package-private in the library) as FadeTransition calls it,
 * handing on to the library's.
 */
final class ViewUtils {
    static final Property<View, Float> TRANSITION_ALPHA = TransitionAccess.TRANSITION_ALPHA;

    private ViewUtils() {
    }

    static void setTransitionAlpha(View view, float alpha) {
        TransitionAccess.setTransitionAlpha(view, alpha);
    }

    static float getTransitionAlpha(View view) {
        return TransitionAccess.getTransitionAlpha(view);
    }

    static void saveNonTransitionAlpha(View view) {
        TransitionAccess.saveNonTransitionAlpha(view);
    }

    static void setTransitionVisibility(View view, int visibility) {
        TransitionAccess.setTransitionVisibility(view, visibility);
    }
}

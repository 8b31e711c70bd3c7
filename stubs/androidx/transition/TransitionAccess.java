package androidx.transition;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens the package-private helpers of androidx.transition (ViewUtils, ViewGroupUtils,
 * TransitionUtils and Transition.getMatchedTransitionValues) to the app's copy of Fade/Visibility
 * (me.bakumon.rss.FadeTransition), which needs them as the library's own Fade does. Each member
 * hands on to the library.
 */
public final class TransitionAccess {
    public static final Property<View, Float> TRANSITION_ALPHA = ViewUtils.TRANSITION_ALPHA;

    private TransitionAccess() {
    }

    public static void setTransitionAlpha(View view, float alpha) {
        ViewUtils.setTransitionAlpha(view, alpha);
    }

    public static float getTransitionAlpha(View view) {
        return ViewUtils.getTransitionAlpha(view);
    }

    public static void saveNonTransitionAlpha(View view) {
        ViewUtils.saveNonTransitionAlpha(view);
    }

    public static void clearNonTransitionAlpha(View view) {
        ViewUtils.clearNonTransitionAlpha(view);
    }

    public static void setTransitionVisibility(View view, int visibility) {
        ViewUtils.setTransitionVisibility(view, visibility);
    }

    public static void suppressLayout(ViewGroup group, boolean suppress) {
        ViewGroupUtils.suppressLayout(group, suppress);
    }

    public static View copyViewImage(ViewGroup sceneRoot, View view, View parent) {
        return TransitionUtils.copyViewImage(sceneRoot, view, parent);
    }

    public static TransitionValues getMatchedTransitionValues(Transition transition, View view, boolean viewInStart) {
        return transition.getMatchedTransitionValues(view, viewInStart);
    }
}

package me.bakumon.rss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * androidx.transition.Fade.FadeAnimatorListener (private in the library): the view draws in a
 * hardware layer while it fades, if it has none and renders overlapping content, and its
 * transition alpha is back to full at the end.
 */
final class FadeAnimatorListener extends AnimatorListenerAdapter {
    private final View view;
    private boolean layerTypeChanged;

    FadeAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (ViewCompat.hasOverlappingRendering(view) && view.getLayerType() == View.LAYER_TYPE_NONE) {
            layerTypeChanged = true;
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewUtils.setTransitionAlpha(view, 1);
        if (layerTypeChanged) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}

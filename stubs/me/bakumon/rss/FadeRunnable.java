package me.bakumon.rss;

import android.view.View;

import androidx.transition.Transition;
import androidx.transition.TransitionAccess;
import androidx.transition.TransitionListenerAdapter;

/**
 * The listener androidx.transition.Fade adds for each fade (an anonymous class there): when the
 * transition ends the view gets its full transition alpha back, and the listener leaves. The owner
 * and the kind (always 0) of the decompiled call play no part in it.
 */
final class FadeRunnable extends TransitionListenerAdapter {
    private final View view;

    FadeRunnable(FadeTransition owner, View view, int kind) {
        this.view = view;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        ViewUtils.setTransitionAlpha(view, 1);
        TransitionAccess.clearNonTransitionAlpha(view);
        transition.removeListener(this);
    }
}

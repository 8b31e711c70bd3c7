package me.bakumon.rss;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionAccess;
import androidx.transition.TransitionValues;

/**
 * The base FadeTransition is written against (androidx.transition's Visibility/Transition as
 * seen from inside that package): an androidx Transition whose animators come from
 * createTransitionAnimator, with the package-private matched-values lookup and the protected
 * cancel() reachable from this package.
 */
public abstract class VisibilityTransition extends Transition {

    public abstract Animator createTransitionAnimator(ViewGroup sceneRoot,
                                                      TransitionValues startValues, TransitionValues endValues);

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        return createTransitionAnimator(sceneRoot, startValues, endValues);
    }

    TransitionValues getMatchedTransitionValues(View view, boolean viewInStart) {
        return TransitionAccess.getMatchedTransitionValues(this, view, viewInStart);
    }

    void addTransitionListener(Transition.TransitionListener listener) {
        addListener(listener);
    }

    @Override
    protected void cancel() {
        super.cancel();
    }
}

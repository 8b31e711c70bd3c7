package me.bakumon.rss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionAccess;

/**
 * androidx.transition.Visibility.DisappearListener (private in the library): keeps a fading-out
 * view visible while its animator runs, gives it its final visibility when the animator or the
 * transition ends (unless cancelled), and suppresses its parent's layout meanwhile if asked to.
 */
final class TransitionCleanupListener extends AnimatorListenerAdapter implements Transition.TransitionListener {
    private final View view;
    private final int finalVisibility;
    private final ViewGroup parent;
    private final boolean suppressLayout;
    private boolean layoutSuppressed;
    private boolean canceled;

    TransitionCleanupListener(View view, int finalVisibility, boolean suppressLayout) {
        this.view = view;
        this.finalVisibility = finalVisibility;
        this.parent = (ViewGroup) view.getParent();
        this.suppressLayout = suppressLayout;
        suppressLayout(true);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        if (!canceled) {
            ViewUtils.setTransitionVisibility(view, finalVisibility);
        }
    }

    @Override
    public void onAnimationResume(Animator animation) {
        if (!canceled) {
            ViewUtils.setTransitionVisibility(view, View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hideViewWhenNotCanceled();
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        hideViewWhenNotCanceled();
        transition.removeListener(this);
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
        suppressLayout(false);
    }

    @Override
    public void onTransitionResume(Transition transition) {
        suppressLayout(true);
    }

    private void hideViewWhenNotCanceled() {
        if (!canceled) {
            ViewUtils.setTransitionVisibility(view, finalVisibility);
            if (parent != null) {
                parent.invalidate();
            }
        }
        suppressLayout(false);
    }

    private void suppressLayout(boolean suppress) {
        if (suppressLayout && layoutSuppressed != suppress && parent != null) {
            layoutSuppressed = suppress;
            TransitionAccess.suppressLayout(parent, suppress);
        }
    }
}

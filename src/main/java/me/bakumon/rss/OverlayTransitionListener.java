/*
 * Keeps a view in a scene root's overlay in step with a transition's pause, resume and end.
 * Pausing removes overlayView from the overlay. Resuming adds it back only if it has no parent,
 * and otherwise cancels the owning transition. On end the listener clears the save_overlay_view
 * tag on taggedView, removes the overlay view and unregisters itself from the transition.
 */
package me.bakumon.rss;

import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

class OverlayTransitionListener extends TransitionListenerAdapter {
    final FadeTransition owner;
    final ViewGroup sceneRoot;
    final View overlayView;
    final View taggedView;

    OverlayTransitionListener(FadeTransition owner, ViewGroup sceneRoot, View overlayView, View taggedView) {
        super();
        this.owner = owner;
        this.sceneRoot = sceneRoot;
        this.overlayView = overlayView;
        this.taggedView = taggedView;
    }

    @Override
    public void onTransitionResume(Transition transition) {
        if (overlayView.getParent() == null) {
            GroupOverlay overlay = new GroupOverlay(sceneRoot);
            overlay.add(overlayView);
            return;
        }
        // The view already has a parent, so the owner transition is cancelled instead of re-adding
        // it.
        owner.cancel();
    }

    @Override
    public void onTransitionPause(Transition transition) {
        GroupOverlay overlay = new GroupOverlay(sceneRoot);
        overlay.remove(overlayView);
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        taggedView.setTag(R.id.save_overlay_view, null);
        new GroupOverlay(sceneRoot).remove(overlayView);
        transition.removeListener(this);
    }
}

package me.bakumon.rss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal and conceal of a view around a centre point.
 */
public final class ViewAnimationHelper {
    private final long duration;

    public ViewAnimationHelper(long duration) {
        this.duration = duration;
    }

    /** Makes the view visible, revealed from (centerX, centerY) out to radius. */
    public static void show(ViewAnimationHelper helper, View view, int centerX, int centerY, int radius) {
        view.setVisibility(View.VISIBLE);
        if (view.isAttachedToWindow()) {
            Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius);
            animator.setDuration(helper.duration);
            animator.start();
        }
    }

    /** Conceals the view from radius in to (centerX, centerY), then makes it invisible. */
    public static void hide(ViewAnimationHelper helper, View view, int centerX, int centerY, int radius) {
        if (!view.isAttachedToWindow()) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0);
        animator.setDuration(helper.duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }
}

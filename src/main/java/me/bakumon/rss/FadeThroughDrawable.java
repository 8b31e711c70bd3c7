/*
 * Cross-fades a tab indicator drawable as the selection moves between two tab views. For the first
 * half of the progress the drawable takes the start view's horizontal bounds and fades out. For
 * the second half it takes the end view's bounds and fades back in. The top and bottom bounds are
 * kept as they were.
 */
package me.bakumon.rss;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

class FadeThroughDrawable extends TabIndicatorInterpolator {

    @Override
    void applyFade(PagerTabLayout tabLayout,
                     View startView,
                     View endView,
                     float progress,
                     Drawable drawable) {

        // The switch happens at 0.5, so the bounds jump to the end view at the same moment the
        // alpha reaches 0 and the jump is not seen.
        RectF containerRect = TabIndicatorInterpolator.calculateBounds(tabLayout, progress < .5f ? startView : endView);

        // The progress range is split into halves, applying a fade in/out
        // separately using values scaled to those ranges.
        float alpha =
                progress < .5f
                        ? AnimationUtils.lerp(1, 0, 0, .5f, progress)
                        : AnimationUtils.lerp(0, 1, .5f, 1, progress);

        int left = (int) containerRect.left;
        int right = (int) containerRect.right;
        drawable.setBounds(left, drawable.getBounds().top, right, drawable.getBounds().bottom);
        // Maps alpha in 0..1 to 0..255 by truncation; for example, progress 0.25 gives lerp 1→0 at
        // half-way, alpha 0.5, and setAlpha(127).
        drawable.setAlpha((int) (alpha * 255));
    }
}

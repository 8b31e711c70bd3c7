/*
 * No-argument callback that captures a helper, a view, a center point and a radius, and passes
 * them to ViewAnimationHelper.show when invoked.
 */
package me.bakumon.rss;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class ShowAnimationAction extends Lambda implements ConfirmCallback {
    final ViewAnimationHelper helper;
    final View view;
    final int centerX;
    final int centerY;
    final int radius;

    @Override
    public final Object invoke() {
        // The values are fixed at construction, so every invoke repeats the same show call.
        ViewAnimationHelper.show(this.helper, this.view, this.centerX, this.centerY, this.radius);
        return Unit.INSTANCE;
    }

    ShowAnimationAction(ViewAnimationHelper helper, View view, int centerX, int centerY, int radius) {
        super(0);
        this.helper = helper;
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }
}

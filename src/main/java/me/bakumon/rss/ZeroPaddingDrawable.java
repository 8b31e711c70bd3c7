/*
 * Drawable wrapper that reports zero padding on every side, so views using it ignore the wrapped
 * drawable's own padding.
 */
package me.bakumon.rss;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

import kotlin.jvm.internal.Intrinsics;

public final class ZeroPaddingDrawable extends DrawableWrapper {
    @Override
    public boolean getPadding(Rect padding) {
        Intrinsics.checkNotNullParameter(padding, "padding");
        padding.set(0, 0, 0, 0);
        // Returning true reports that padding values were written.
        return true;
    }

    ZeroPaddingDrawable(Drawable drawable, Drawable wrapped) {
        super(wrapped);
    }
}

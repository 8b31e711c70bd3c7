package me.bakumon.rss;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ZeroPaddingDrawable extends WrappedDrawable {
    @Override
    public boolean getPadding(Rect padding) {
        Intrinsics.checkNotNullParameter(padding, "padding");
        padding.set(0, 0, 0, 0);
        return true;
    }

    ZeroPaddingDrawable(Drawable drawable, Drawable wrapped) {
        super(wrapped);
    }
}

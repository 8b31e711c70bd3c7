/*
 * Immutable holder that pairs a drawable with a scale factor and a color. All three are set once
 * in the constructor and exposed only through getters.
 */
package me.bakumon.rss;

import android.graphics.drawable.Drawable;

public final class DrawableSpec {
    private final Drawable drawable;
    private final float scale;
    private final int color;

    public final Drawable getDrawable() {
        return this.drawable;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getColor() {
        return this.color;
    }

    public DrawableSpec(Drawable drawable, float scale, int color) {
        this.drawable = drawable;
        this.scale = scale;
        this.color = color;
    }
}

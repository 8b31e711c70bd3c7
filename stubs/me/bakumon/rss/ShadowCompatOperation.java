package me.bakumon.rss;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * material's ShapePath.ShadowCompatOperation (package-private in material): one piece of a shape's
 * compat shadow, drawn with a ShadowRenderer.
 */
abstract class ShadowCompatOperation {
    public abstract void draw(Matrix matrix, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas);
}

/*
 * Draws the shadow for an arc segment of a Material shape path. It passes the arc's bounding
 * rectangle and its start and sweep angles to ShadowRenderer.drawCornerShadow, using the supplied
 * matrix and elevation.
 */
package me.bakumon.rss;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.google.android.material.shadow.ShadowRenderer;
import com.google.android.material.shape.ShapePath;

class ShadowDrawer extends ShadowCompatOperation {
    private final ShapePath.PathArcOperation params;

    public ShadowDrawer(ShapePath.PathArcOperation shadowParams) {
        params = shadowParams;
    }

    @Override
    public void draw(Matrix matrix, ShadowRenderer shadowRenderer, int shadowElevation, Canvas canvas) {
        // A new RectF is built from the arc's bounds on every draw call.
        shadowRenderer.drawCornerShadow(canvas, matrix, new RectF(params.left, params.top, params.right, params.bottom), shadowElevation, params.startAngle, params.sweepAngle);
    }
}

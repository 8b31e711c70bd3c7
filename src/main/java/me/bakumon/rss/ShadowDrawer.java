package me.bakumon.rss;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

class ShadowDrawer extends ShadowRenderer {
    private final ShadowParams params;

    public ShadowDrawer(ShadowParams shadowParams) {
        params = shadowParams;
    }

    @Override
    public void draw(Matrix matrix, EdgeTreatment edgeTreatment, int i, Canvas canvas) {
        float f = params.offsetX;
        float f2 = params.offsetY;
        edgeTreatment.draw(canvas, matrix, new RectF(params.left, params.top, params.right, params.bottom), i, f, f2);
    }
}

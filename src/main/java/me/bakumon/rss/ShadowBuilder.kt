/*
 * Builds a drawable that paints a blurred, rounded, translucent rectangle behind a wrapped
 * drawable, shifted by offsetX and elevation. The builder only collects values; build needs
 * setDrawable to have been called and throws IllegalArgumentException otherwise. ShadowDrawable
 * forwards bounds, size, state, alpha and colour filter to the wrapped drawable, so only the
 * content reacts to them.
 */
package me.bakumon.rss

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** Draws a blurred shadow (offset down by the elevation and right by offsetX) under a drawable. */
class ShadowBuilder {
    private var drawable: Drawable? = null
    private var elevation = 0
    private var radius = 0
    private var offsetX = 0

    fun setDrawable(drawable: Drawable): ShadowBuilder = apply { this.drawable = drawable }

    fun setElevation(elevation: Int): ShadowBuilder = apply { this.elevation = elevation }

    fun setRadius(radius: Int): ShadowBuilder = apply { this.radius = radius }

    fun setOffsetX(offsetX: Int): ShadowBuilder = apply { this.offsetX = offsetX }

    fun build(): Drawable = ShadowDrawable(requireNotNull(drawable), elevation, radius, offsetX)

    private class ShadowDrawable(
        private val content: Drawable,
        private val elevation: Int,
        private val radius: Int,
        private val offsetX: Int
    ) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SHADOW_COLOR
            // The blur radius equals the elevation. With elevation 0 no filter is set and draw
            // skips the shadow.
            if (elevation > 0) maskFilter = BlurMaskFilter(elevation.toFloat(), BlurMaskFilter.Blur.NORMAL)
        }

        override fun onBoundsChange(bounds: Rect) {
            content.bounds = bounds
        }

        override fun draw(canvas: Canvas) {
            if (elevation > 0) {
                // Bounds (0,0,100,50) with elevation 4 and offsetX 2 give a shadow at
                // (2,4,102,54). It is drawn first, so the content covers all of it except the
                // lower and right edges.
                val shadow = RectF(bounds)
                shadow.offset(offsetX.toFloat(), elevation.toFloat())
                canvas.drawRoundRect(shadow, radius.toFloat(), radius.toFloat(), paint)
            }
            content.draw(canvas)
        }

        override fun getIntrinsicWidth() = content.intrinsicWidth

        override fun getIntrinsicHeight() = content.intrinsicHeight

        override fun isStateful() = content.isStateful

        // Returns whether the content's state changed, which tells the caller to redraw.
        override fun onStateChange(state: IntArray) = content.setState(state)

        override fun setAlpha(alpha: Int) {
            content.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            content.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT

        companion object {
            private const val SHADOW_COLOR = 0x33000000
        }
    }
}

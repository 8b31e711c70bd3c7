/*
 * Collects shape, corner, color, stroke, size and effect settings in one shared DrawableState
 * through chained setters that each return the same builder. build() turns that state into a
 * GradientDrawable. It sets the shape and corners first, then either a gradient or a solid fill,
 * then the size and the stroke. Finally it wraps the result in the queued effects, an optional
 * ripple and an optional shadow. Each call to build makes a new drawable from the current state.
 */
package me.bakumon.rss

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.StateSet
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger

class ShapeDrawableBuilder {
    /**
     * The TreeMap is sorted by key, so applyEffects runs the effects in ascending key order, each
     * one receiving the previous result.
     */
    private val effects = TreeMap<Int, Drawable.() -> Drawable>()
    private val effectsOrdinal = AtomicInteger(1)
    private var drawableState = DrawableState()
    /**
     * When non-null, the generated solid color list gets a pressed-state entry ahead of the
     * default entry.
     */
    private var pressedColor: Int? = null

    fun setEffectsEnabled(enable: Boolean = true): ShapeDrawableBuilder = apply { drawableState.effectsEnabled = enable }

    fun setCornerRadius(radius: Int): ShapeDrawableBuilder = apply { drawableState.setCornerRadius(radius) }

    fun rectangle(): ShapeDrawableBuilder = apply { drawableState.shape = GradientDrawable.RECTANGLE }

    fun setShadowElevation(elevation: Int): ShapeDrawableBuilder = apply { drawableState.shadowElevation = elevation }

    fun rounded(): ShapeDrawableBuilder = apply { drawableState.setCornerRadius(Int.MAX_VALUE) }

    fun setSolidColor(color: Int): ShapeDrawableBuilder = apply { drawableState.solidColor = color }

    fun setStrokeColor(color: Int): ShapeDrawableBuilder = apply { drawableState.strokeColor = color }

    fun setStrokeWidth(width: Int): ShapeDrawableBuilder = apply { drawableState.strokeWidth = width }

    fun setWidth(width: Int): ShapeDrawableBuilder = apply { drawableState.width = width }

    private fun applyShape(drawable: GradientDrawable) {
        drawable.let {
            it.shape = drawableState.shape
            // The ring parameters are set only for RING shapes.
            if (drawableState.shape == GradientDrawable.RING) {
                it.setInnerRadius(drawableState.ringInnerRadius)
                it.setInnerRadiusRatio(drawableState.ringInnerRadiusRatio)
                it.setThickness(drawableState.ringThickness)
                it.setThicknessRatio(drawableState.ringThicknessRatio)
                it.setLevel(drawableState.ringLevel)
            }
            // GradientDrawable reads eight values, an x and a y radius per corner, in the order
            // top-left, top-right, bottom-right, bottom-left. Each corner uses the same value on
            // both axes, so every corner is a circular arc.
            it.cornerRadii = floatArrayOf(
                    drawableState.cornerTopLeft, drawableState.cornerTopLeft,
                    drawableState.cornerTopRight, drawableState.cornerTopRight,
                    drawableState.cornerBottomRight, drawableState.cornerBottomRight,
                    drawableState.cornerBottomLeft, drawableState.cornerBottomLeft
            )
        }
    }

    private fun applyGradient(drawable: GradientDrawable) {
        with(drawable) {
            gradientType = drawableState.gradientType
            setGradientRadius(drawableState.gradientRadius)
            setGradientCenter(drawableState.gradientCenterX, drawableState.gradientCenterY)
            // Only multiples of 45 are accepted after the modulo. An angle of 405 becomes 45 and
            // gives BL_TR, and 30 throws. Kotlin's % keeps the sign, so -90 stays -90 and also
            // throws.
            val angle = drawableState.gradientAngle % 360
            val orientation = when (angle) {
                0 -> GradientDrawable.Orientation.LEFT_RIGHT
                45 -> GradientDrawable.Orientation.BL_TR
                90 -> GradientDrawable.Orientation.BOTTOM_TOP
                135 -> GradientDrawable.Orientation.BR_TL
                180 -> GradientDrawable.Orientation.RIGHT_LEFT
                225 -> GradientDrawable.Orientation.TR_BL
                270 -> GradientDrawable.Orientation.TOP_BOTTOM
                315 -> GradientDrawable.Orientation.TL_BR
                else -> throw IllegalArgumentException("Unsupported angle: $angle")
            }
            this.orientation = orientation
            // The three-stop gradient is used only when the center color is both enabled and set.
            // Otherwise the gradient runs from the start color to the end color.
            colors = if (drawableState.useCenterColor && drawableState.gradientCenterColor != null) {
                intArrayOf(drawableState.gradientStartColor, drawableState.gradientCenterColor!!, drawableState.gradientEndColor)
            } else {
                intArrayOf(drawableState.gradientStartColor, drawableState.gradientEndColor)
            }
            useLevel = drawableState.gradientUseLevel
        }
    }

    private fun GradientDrawable.applySolid() {
        // Built on the fly when no explicit color state list was given; not cached.
        var solidColorStateList = drawableState.solidColorStateList
        // ColorStateList picks the first state that matches, and WILD_CARD matches every state, so
        // the pressed entry must come first. With pressedColor set, a pressed view shows
        // pressedColor and every other state shows solidColor.
        if (solidColorStateList == null) {
            val states = mutableListOf<IntArray>()
            val colors = mutableListOf<Int>()
            pressedColor?.let {
                states.add(intArrayOf(android.R.attr.state_pressed))
                colors.add(it)
            }

            states.add(StateSet.WILD_CARD)
            colors.add(drawableState.solidColor)
            solidColorStateList = ColorStateList(states.toTypedArray(), colors.toIntArray())
        }
        setColor(solidColorStateList)
    }

    private fun GradientDrawable.applyStroke() {
        var strokeColorStateList = drawableState.strokeColorStateList
        if (strokeColorStateList == null) {
            val states = mutableListOf<IntArray>()
            val colors = mutableListOf<Int>()
            states.add(StateSet.WILD_CARD)
            colors.add(drawableState.strokeColor)
            strokeColorStateList = ColorStateList(states.toTypedArray(), colors.toIntArray())
        }
        // build always calls this method, so the stroke width and the dash values in the state are
        // applied on every build.
        this.setStroke(drawableState.strokeWidth, strokeColorStateList, drawableState.strokeDashWidth, drawableState.strokeDashGap)
    }

    private fun Drawable.applyEffects(): Drawable {
        // Wrapping order is the custom effects first, then the ripple around them, then the shadow
        // around everything, so the shadow is the outermost drawable returned.
        return effects.values
                .fold(this) { drawable, effect -> drawable.effect() }
                .let {
                    if (drawableState.rippleEnabled) {
                        RippleBuilder()
                                .setDrawable(it)
                                .setColor(drawableState.rippleColor)
                                .build()
                    } else {
                        it
                    }
                }
                .let {
                    // Only effectsEnabled decides whether the shadow is added; the shadow fields
                    // are read only in this branch.
                    if (drawableState.effectsEnabled) {
                        ShadowBuilder()
                                .setDrawable(it)
                                .setElevation(drawableState.shadowElevation)
                                .setRadius(drawableState.shadowRadius)
                                .setOffsetX(drawableState.shadowOffsetX)
                                .build()
                    } else {
                        it
                    }
                }
    }

    fun build(): Drawable = GradientDrawable().run {
        applyShape(this)
        // The fill is either a gradient or a solid color. When useGradient is true, solidColor and
        // pressedColor have no effect.
        if (drawableState.useGradient) applyGradient(this) else applySolid()
        setSize(drawableState.width, drawableState.height)
        applyStroke()
        applyEffects()
    }
}

package me.bakumon.rss

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

/** What a ShapeDrawableBuilder has been told so far; sizes are in px, -1 means "no size". */
class DrawableState {
    var shape = GradientDrawable.RECTANGLE

    var cornerTopLeft = 0f
    var cornerTopRight = 0f
    var cornerBottomRight = 0f
    var cornerBottomLeft = 0f

    var solidColor = Color.TRANSPARENT
    var solidColorStateList: ColorStateList? = null

    var strokeColor = Color.TRANSPARENT
    var strokeColorStateList: ColorStateList? = null
    var strokeWidth = 0
    var strokeDashWidth = 0f
    var strokeDashGap = 0f

    var useGradient = false
    var useCenterColor = false
    var gradientType = GradientDrawable.LINEAR_GRADIENT
    var gradientRadius = 0f
    var gradientCenterX = 0.5f
    var gradientCenterY = 0.5f
    var gradientAngle = 0
    var gradientStartColor = Color.TRANSPARENT
    var gradientCenterColor: Int? = null
    var gradientEndColor = Color.TRANSPARENT
    var gradientUseLevel = false

    var ringInnerRadius = -1
    var ringInnerRadiusRatio = 3f
    var ringThickness = -1
    var ringThicknessRatio = 9f
    var ringLevel = 10000

    var rippleEnabled = false
    var rippleColor = Color.TRANSPARENT

    var effectsEnabled = false
    var shadowElevation = 0
    var shadowRadius = 0
    var shadowOffsetX = 0

    var width = -1
    var height = -1

    fun setCornerRadius(radius: Int) {
        val r = radius.toFloat()
        cornerTopLeft = r
        cornerTopRight = r
        cornerBottomRight = r
        cornerBottomLeft = r
    }
}

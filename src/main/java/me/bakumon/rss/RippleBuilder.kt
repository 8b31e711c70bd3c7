package me.bakumon.rss

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable

/** Wraps a drawable in a RippleDrawable; without one, the ripple fills the view's bounds. */
class RippleBuilder {
    private var drawable: Drawable? = null
    private var color = Color.TRANSPARENT

    fun setDrawable(drawable: Drawable?): RippleBuilder = apply { this.drawable = drawable }

    fun setColor(color: Int): RippleBuilder = apply { this.color = color }

    fun build(): Drawable =
        RippleDrawable(ColorStateList.valueOf(color), drawable, if (drawable == null) ColorDrawable(Color.WHITE) else null)
}

package me.bakumon.rss

import android.content.res.ColorStateList
import com.google.android.material.textfield.TextInputLayout

object TextInputLayouts {
    /** Outline, hint and end icon in the theme's main colour. */
    @JvmStatic
    fun setup(layout: TextInputLayout) {
        val main = ThemeAttrs.getColor("colorMain")
        layout.boxStrokeColor = main
        layout.hintTextColor = ColorStateList.valueOf(main)
        layout.setEndIconTintList(ColorStateList.valueOf(main))
    }
}

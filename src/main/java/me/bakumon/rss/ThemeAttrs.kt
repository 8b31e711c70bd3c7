package me.bakumon.rss

import android.content.Context
import android.util.TypedValue
import com.google.android.material.resources.MaterialAttributes

/** Looks up the app theme's attributes (res/values/attrs.xml, themes.xml) by name. */
object ThemeAttrs {
    @JvmStatic
    fun getColor(attrName: String): Int = resolve(attrName).data

    @JvmStatic
    fun getStyle(attrName: String): Int = resolve(attrName).resourceId

    /** attr's value in context's theme, or null when the theme does not set it. */
    @JvmStatic
    fun resolveTypedValue(context: Context, attr: Int): TypedValue? = MaterialAttributes.resolve(context, attr)

    /** attr's data in context's theme; throws, naming componentName, when the theme does not set it. */
    @JvmStatic
    fun resolveViewAttr(context: Context, attr: Int, componentName: String): Int =
        MaterialAttributes.resolveOrThrow(context, attr, componentName)

    private fun resolve(attrName: String): TypedValue {
        val app = App.instance
        val attr = app.resources.getIdentifier(attrName, "attr", app.packageName)
        val value = TypedValue()
        require(attr != 0 && app.theme.resolveAttribute(attr, value, true)) { "theme attribute $attrName not found" }
        return value
    }
}

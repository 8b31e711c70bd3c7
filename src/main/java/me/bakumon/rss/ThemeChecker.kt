package me.bakumon.rss

import android.content.Context
import android.view.View

/** The light/dark theme chosen in the settings (AppPreferences.themeMode: "light" or "dark"). */
object ThemeChecker {
    @JvmStatic
    fun isDarkTheme(@Suppress("UNUSED_PARAMETER") context: Context): Boolean = isDark()

    /** The style of the chosen theme. */
    @JvmStatic
    fun themeRes(): Int = if (isDark()) R.style.AppTheme_Dark else R.style.AppTheme_Light

    private fun isDark(): Boolean = AppPreferences.themeMode() == "dark"

    /** Makes the chosen theme the app's, so ThemeAttrs reads its colours. */
    @JvmStatic
    fun applyTheme() {
        App.instance.setTheme(themeRes())
    }

    /** Re-reads the view's colours from the theme, if it is theme-aware. */
    @JvmStatic
    fun applyTheme(view: View) {
        (view as? ThemeAware)?.applyTheme()
    }

    /** Brings a freshly built view in line with the chosen theme. */
    @JvmStatic
    fun check(view: View) {
        applyTheme(view)
    }
}

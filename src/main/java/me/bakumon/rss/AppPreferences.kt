package me.bakumon.rss

import android.content.Context
import android.content.SharedPreferences

/** The settings page's display choices (values of R.array.theme_values / article_style_values). */
object AppPreferences {
    private const val KEY_THEME_MODE = "theme_mode"
    private const val KEY_ARTICLE_STYLE = "article_style"

    internal val prefs: SharedPreferences
        get() = App.instance.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @JvmStatic
    fun themeMode(): String = prefs.getString(KEY_THEME_MODE, "light")!!

    @JvmStatic
    fun setThemeMode(value: String) = prefs.edit().putString(KEY_THEME_MODE, value).apply()

    @JvmStatic
    fun articleStyle(): String = prefs.getString(KEY_ARTICLE_STYLE, "image")!!

    @JvmStatic
    fun setArticleStyle(value: String) = prefs.edit().putString(KEY_ARTICLE_STYLE, value).apply()
}

package me.bakumon.rss

/** The refresh mode: "all" feeds of the folder or only the "current" one (R.array.refresh_mode_values). */
object RefreshModePrefs {
    private const val KEY_REFRESH_MODE = "refresh_mode"

    @JvmStatic
    fun load(): String = AppPreferences.prefs.getString(KEY_REFRESH_MODE, "all")!!

    @JvmStatic
    fun save(value: String) = AppPreferences.prefs.edit().putString(KEY_REFRESH_MODE, value).apply()
}

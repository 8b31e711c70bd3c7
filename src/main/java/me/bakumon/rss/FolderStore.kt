package me.bakumon.rss

import android.content.Context
import android.content.SharedPreferences

/** The folder whose feeds the home screen shows (folder 1, the default folder, until one is chosen). */
object FolderStore {
    private const val KEY_FOLDER_ID = "folder_id"
    private const val DEFAULT_FOLDER_ID = 1

    private val prefs: SharedPreferences
        get() = App.instance.getSharedPreferences("home", Context.MODE_PRIVATE)

    @JvmStatic
    fun getDefaultId(): Int = prefs.getInt(KEY_FOLDER_ID, DEFAULT_FOLDER_ID)

    @JvmStatic
    fun setDefaultId(id: Int) = prefs.edit().putInt(KEY_FOLDER_ID, id).apply()

    /** A screen at least 600dp wide on its shorter side. */
    @JvmStatic
    fun isTablet(): Boolean = App.instance.resources.configuration.smallestScreenWidthDp >= 600
}

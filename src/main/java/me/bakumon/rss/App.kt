/*
 * Keeps the running Application in instance and applies the saved theme at startup.
 */
package me.bakumon.rss

import android.app.Application

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        ThemeChecker.applyTheme()
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
    }
}

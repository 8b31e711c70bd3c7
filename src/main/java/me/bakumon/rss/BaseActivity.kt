package me.bakumon.rss

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: each opens in the light or dark theme chosen in the settings, and is
 * rebuilt in the new one when the choice changed while it was in the background.
 */
open class BaseActivity : AppCompatActivity() {
    private var themeRes = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeChecker.applyTheme()
        themeRes = ThemeChecker.themeRes()
        setTheme(themeRes)
        super.onCreate(savedInstanceState)
    }

    override fun onRestart() {
        super.onRestart()
        if (themeRes != ThemeChecker.themeRes()) {
            recreate()
        }
    }
}

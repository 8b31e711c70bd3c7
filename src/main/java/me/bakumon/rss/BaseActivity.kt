package me.bakumon.rss

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens: each opens in the light or dark theme chosen in the settings. */
open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeChecker.applyTheme()
        setTheme(ThemeChecker.themeRes())
        super.onCreate(savedInstanceState)
    }
}

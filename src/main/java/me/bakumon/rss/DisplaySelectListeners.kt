package me.bakumon.rss

import com.jeremyliao.liveeventbus.LiveEventBus

/** Stores the chosen theme mode, switches the app to it and shows it on the card. */
class ThemeModeSelectListener(private val view: DisplaySettingView) : (String) -> Unit {
    override fun invoke(value: String) {
        AppPreferences.setThemeMode(value)
        ThemeChecker.applyTheme()
        view.refreshCardStyle()
        view.refreshThemeMode()
        (view.context as? SettingActivity)?.repaint()
    }
}

/** Stores the chosen article style, shows it on the card and has the open article lists redraw. */
class ArticleStyleSelectListener(private val view: DisplaySettingView) : (String) -> Unit {
    override fun invoke(value: String) {
        AppPreferences.setArticleStyle(value)
        view.refreshArticleStyle()
        LiveEventBus.get(AllFeedsRefreshEvent::class.java).post(AllFeedsRefreshEvent())
    }
}

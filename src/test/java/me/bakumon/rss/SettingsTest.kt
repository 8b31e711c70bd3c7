/*
 * Robolectric tests of the settings page. They collect its SettingItemView rows by walking the
 * window's view tree and tap a row to get the AlertDialog it shows. They then pick a list item or
 * press a button and check the stored preference, the row summaries, and what a freshly opened
 * SettingActivity shows. The main looper is idled after each click, so work the page posts runs
 * before the next assertion.
 */
package me.bakumon.rss

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The settings page (issue 9): each dialog preselects, stores and shows its choice. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A null intent makes Robolectric build a default one; setup drives the activity through
     * create, start and resume.
     */
    private fun open(intent: Intent? = null) = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()

    /** Manage feeds, Manage folders, Refresh mode, Theme mode, Article style. */
    private fun items(activity: SettingActivity): List<SettingItemView> {
        val out = ArrayList<SettingItemView>()
        fun walk(v: View) {
            if (v is SettingItemView) out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        // Fixing the count keeps the index-based row access below meaningful.
        assertEquals(5, out.size)
        return out
    }

    /**
     * Drops the two manage rows, so index 0 is refresh mode, 1 theme mode and 2 article style.
     */
    private fun summaries(activity: SettingActivity) = items(activity).drop(2).map { it.summaryView.text.toString() }

    /** Taps the row, returns the dialog it opened. */
    private fun tap(item: SettingItemView): AlertDialog {
        item.performClick()
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.choose(index: Int) {
        // performItemClick needs a row view, so one is built from the adapter; this fires the
        // list's click handling as a real tap would.
        listView.performItemClick(listView.adapter.getView(index, null, listView), index, listView.adapter.getItemId(index))
        ShadowLooper.idleMainLooper()
    }

    private fun AlertDialog.press(button: Int) {
        getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun refreshModeDialogPreselectsStoresOnOkAndShowsTheTitle() {
        RefreshModePrefs.save("current")
        val home = open()
        SettingActivity.open(home)
        // Opens the page from the intent SettingActivity.open fired, so the test also covers that
        // entry path.
        val page = open(shadowOf(home).nextStartedActivity)
        val row = items(page)[2]
        assertEquals("Current feed only", row.summaryView.text.toString())
        var dialog = tap(row)
        // The stored "current" preselects the second item.
        assertEquals(1, dialog.listView.checkedItemPosition)
        dialog.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("current", RefreshModePrefs.load())
        dialog = tap(row)
        dialog.choose(0)
        // Picking an item and then cancelling must leave the stored value alone; for this dialog
        // only OK stores.
        dialog.press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("current", RefreshModePrefs.load())

        dialog = tap(row)
        dialog.choose(0)
        dialog.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("all", RefreshModePrefs.load())
        assertEquals("All feeds of the folder", row.summaryView.text.toString())
        // Reopening the dialog preselects the newly stored choice.
        assertEquals(0, tap(row).listView.checkedItemPosition)
    }

    @Test
    fun themeModeDialogStoresAndAppliesTheDarkTheme() {
        val page = open()
        val light = ThemeAttrs.getColor("colorCardBackground")
        val dialog = tap(items(page)[3])
        assertEquals(listOf("Light", "Dark"), (0..1).map { dialog.listView.adapter.getItem(it).toString() })
        dialog.choose(1)
        // Unlike refresh mode, a theme pick stores and closes at once, with no OK button.
        assertFalse(dialog.isShowing)
        assertEquals("dark", AppPreferences.themeMode())
        assertEquals(listOf("All feeds of the folder", "Dark", "Title and image"), summaries(page))
        // Each title is repainted, not only the theme row.
        assertEquals(List(5) { 0xFFEEEEEE.toInt() }, items(page).map { it.titleView.currentTextColor }) // every row repainted
        val dark = ThemeAttrs.getColor("colorCardBackground")
        assertEquals(listOf(0xFFFAFAFA.toInt(), 0xFF1E1E1E.toInt()), listOf(light, dark))
        // The content root's background must follow the dark window background.
        val background = (page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).background as ColorDrawable).color
        assertEquals(ThemeAttrs.getColor("colorWindowBackground"), background)
        assertEquals(0xFF121212.toInt(), background)

        val next = open()
        val value = TypedValue()
        // A newly created activity resolves the dark value from its theme, so the choice holds
        // beyond the current page.
        next.theme.resolveAttribute(R.attr.colorCardBackground, value, true)
        assertEquals(dark, value.data)
        assertEquals("Dark", summaries(next)[1])
    }

    @Test
    fun articleStyleDialogStoresTitle() {
        val page = open()
        val dialog = tap(items(page)[4])
        assertEquals(0, dialog.listView.checkedItemPosition)
        dialog.choose(1)
        assertEquals("title", AppPreferences.articleStyle())
        assertEquals("Title only", summaries(page)[2])
        assertEquals("Title only", summaries(open())[2])
    }
}

package me.bakumon.rss

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Lists the titles of [titlesRes] with the stored value of [valuesRes] checked; a tap closes it
 * and hands the value at that index to the listener.
 */
abstract class ChoiceDialog(
    private val titleRes: Int,
    private val titlesRes: Int,
    private val valuesRes: Int
) : DialogFragment() {
    private var listener: ((String) -> Unit)? = null

    abstract fun storedValue(): String

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val values = resources.getStringArray(valuesRes)
        val checked = values.indexOf(storedValue()).coerceAtLeast(0)
        return MaterialAlertDialogBuilder(requireContext(), ThemeAttrs.getStyle("styleDialog"))
            .setTitle(titleRes)
            .setSingleChoiceItems(titlesRes, checked) { dialog, which ->
                dialog.dismiss()
                listener?.invoke(values[which])
            }
            .create()
    }
}

class ThemeModeDialog : ChoiceDialog(R.string.text_theme_mode, R.array.theme_titles, R.array.theme_values) {
    override fun storedValue() = AppPreferences.themeMode()
}

class ArticleStyleDialog : ChoiceDialog(R.string.article_style, R.array.article_style_titles, R.array.article_style_values) {
    override fun storedValue() = AppPreferences.articleStyle()
}

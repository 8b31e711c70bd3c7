package me.bakumon.rss

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** The app's finish for alert dialogs. */
object Dialogs {
    /** Colours the dialog's buttons with the theme's main colour once it shows. */
    @JvmStatic
    fun setupDialog(dialog: AlertDialog) {
        dialog.setOnShowListener {
            val color = ThemeAttrs.getColor("colorMain")
            for (which in intArrayOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)) {
                dialog.getButton(which)?.setTextColor(color)
            }
        }
    }
}

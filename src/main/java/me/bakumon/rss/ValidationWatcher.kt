package me.bakumon.rss

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/**
 * Enables the dialog's positive button only while both the edited text and [other]'s text are
 * non-blank ([other] may be the edited field itself).
 */
open class ValidationWatcher(private val other: EditText, private val dialog: AlertDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
            !s.isNullOrBlank() && other.text.isNotBlank()
    }
}

/** On the URL field: saving needs a URL and a name. */
class FeedUrlTextWatcher(nameEdit: EditText, dialog: AlertDialog) : ValidationWatcher(nameEdit, dialog)

/** On the name field: saving needs a name and a URL. */
class FeedNameTextWatcher(urlEdit: EditText, dialog: AlertDialog) : ValidationWatcher(urlEdit, dialog)

/** On a folder's name field: saving needs a name. */
class NameValidationWatcher(nameEdit: EditText, dialog: AlertDialog) : ValidationWatcher(nameEdit, dialog)

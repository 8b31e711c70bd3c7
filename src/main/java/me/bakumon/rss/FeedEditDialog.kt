/*
 * Shows an edit dialog for one feed, built entirely from the Feed and folder list stored in its
 * arguments by newInstance. It fills the URL, name, folder and checkbox fields from the feed,
 * styles them from theme attributes, and tracks the folder the user picks. Save writes the fields
 * back into the same Feed object and passes it with its previous sortOrder to updateAction; Delete
 * passes the unchanged feed to deleteAction. Callers assign both callbacks; the defaults do
 * nothing.
 */
package me.bakumon.rss

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.PaintDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import me.bakumon.rss.view.LogoView
import java.util.Date

class FeedEditDialog : DialogFragment() {
    /**
     * Folder whose id becomes the feed's sortOrder on save; starts as the current folder and is
     * replaced by any dropdown pick.
     */
    private var selectedFolder: Folder? = null

    /**
     * Receives the sortOrder the feed had before editing, then the edited feed, so the caller can
     * tell whether it moved folders.
     */
    var updateAction: (Int, Feed) -> Unit = { _, _ -> }
    var deleteAction: (Feed) -> Unit = { }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both casts assume the arguments were set by newInstance; without them the cast of null
        // fails here.
        val feed = arguments?.get("KEY_FEED") as Feed
        @Suppress("UNCHECKED_CAST")
        val folders = arguments?.get("KEY_FOLDERS") as List<Folder>

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_feed, null)
        val logo = view.findViewById<LogoView>(R.id.logo)
        val urlEdit = view.findViewById<EditText>(R.id.edtUrl)
        val urlTextLayout = view.findViewById<TextInputLayout>(R.id.textUrl)
        val nameEdit = view.findViewById<EditText>(R.id.edtName)
        val nameTextLayout = view.findViewById<TextInputLayout>(R.id.textName)
        val folderTextLayout = view.findViewById<TextInputLayout>(R.id.textFolder)
        val folderEdit = view.findViewById<AutoCompleteTextView>(R.id.autoCompleteFolder)
        val checkFullContent = view.findViewById<MaterialCheckBox>(R.id.checkFullContent)

        TextInputLayouts.setup(urlTextLayout)
        SystemDns.setCursorTint(urlEdit, ThemeAttrs.getColor("colorMain"))
        urlEdit.setTextColor(ThemeAttrs.getColor("colorPrimary"))
        TextInputLayouts.setup(nameTextLayout)
        SystemDns.setCursorTint(nameEdit, ThemeAttrs.getColor("colorMain"))
        nameEdit.setTextColor(ThemeAttrs.getColor("colorPrimary"))

        TextInputLayouts.setup(folderTextLayout)
        folderEdit.setTextColor(ThemeAttrs.getColor("colorPrimary"))
        val dropdownBgDrawable = PaintDrawable(ThemeAttrs.getColor("colorFloatBackground"))
        dropdownBgDrawable.setCornerRadius(Dimens.dp(7).toFloat())
        folderEdit.setDropDownBackgroundDrawable(dropdownBgDrawable)
        // The position indexes the same folders list handed to the adapter below, so it maps
        // straight to a Folder.
        folderEdit.setOnItemClickListener { _, _, position, _ -> selectedFolder = folders[position] }

        // Preselect the folder the feed currently belongs to
        folders.forEach {
            // Folder ids are matched against the feed's sortOrder; with duplicate ids the last
            // match wins, the same folder lastOrNull shows below.
            if (it.id == feed.sortOrder) {
                selectedFolder = it
            }
        }

        logo.load(feed.title, feed.author)
        urlEdit.setText(feed.link)
        nameEdit.setText(feed.title)
        // Passing false sets the text without filtering, so the dropdown does not open on first
        // display.
        folderEdit.setText(folders.lastOrNull { it.id == feed.sortOrder }?.let { OptionTrie.displayName(it) }, false)
        folderEdit.setAdapter(FolderArrayAdapter(requireContext(), 0, folders))

        checkFullContent.setTextColor(ThemeAttrs.getColor("colorPrimary"))
        // The checkbox mirrors the feed's isRead flag and is written back to it on save.
        checkFullContent.isChecked = feed.isRead

        val dialog = MaterialAlertDialogBuilder(requireContext(), ThemeAttrs.getStyle("styleDialog"))
                .setView(view)
                .setNegativeButton(R.string.delete, DialogInterface.OnClickListener { _, _ -> deleteAction(feed) })
                .setPositiveButton(R.string.save, { _, _ ->
                    val from = feed.sortOrder
                    feed.link = urlEdit.text.toString()
                    feed.title = nameEdit.text.toString()
                    // If no folder matched the feed and the user picked none, selectedFolder is
                    // null and the !! throws here.
                    feed.sortOrder = selectedFolder?.id!!
                    // 文件夹变化时, 排到相应文件夹中最新的位置
                    if (from != feed.sortOrder) {
                        // For example, moving from folder 3 to 5 resets position to 0 and stamps
                        // the current date; saving within folder 3 keeps both.
                        feed.position = 0
                        feed.date = Date()
                    }
                    feed.isRead = checkFullContent.isChecked
                    updateAction(from, feed)
                })
                .create()
        // The watchers are attached only after create() because they are given the built dialog.
        urlEdit.addTextChangedListener(FeedUrlTextWatcher(nameEdit, dialog))
        nameEdit.addTextChangedListener(FeedNameTextWatcher(urlEdit, dialog))
        Dialogs.setupDialog(dialog)
        return dialog
    }

    companion object {
        const val INITIAL_FOLDER_INDEX = 0

        /** A dialog editing [feed], offering [folders] to move it to. */
        @JvmStatic
        fun newInstance(feed: Feed, folders: List<Folder>) = FeedEditDialog().apply {
            arguments = Bundle().apply {
                putSerializable("KEY_FEED", feed)
                // Copied into an ArrayList because putSerializable needs a Serializable value,
                // which the List interface does not guarantee.
                putSerializable("KEY_FOLDERS", ArrayList(folders))
            }
        }
    }
}

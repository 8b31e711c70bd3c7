/*
 * Builds an alert dialog for renaming a folder that newInstance passes in through the fragment
 * arguments. Saving calls onSave only when the name has changed. The delete button appears only
 * for folders that are not the default, and DeleteListener handles it. The two text watchers are
 * attached after create() because each one takes the built dialog.
 */
package me.bakumon.rss

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout

class FolderEditDialogFragment : DialogFragment() {
  var onSave: (Folder) -> Unit = {}
  var onDelete: (Folder) -> Unit = {}

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // If the arguments are missing or hold no Folder, this cast throws, so create the fragment
    // only through newInstance.
    val folder = arguments?.get(KEY_FOLDER) as Folder
    val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_folder, null)
    val textName: TextInputLayout = contentView.findViewById(R.id.textName)
    val edtName: EditText = contentView.findViewById(R.id.edtName)
    TextInputLayouts.setup(textName)
    SystemDns.setCursorTint(edtName, ThemeAttrs.getColor("colorMain"))
    edtName.setTextColor(ThemeAttrs.getColor("colorPrimary"))
    edtName.setText(folder.getName())
    val dialog = AlertDialog.Builder(requireContext(), ThemeAttrs.getStyle("styleDialog"))
      .apply {
        setTitle(R.string.folder)
        setView(contentView)
        setPositiveButton(R.string.save) { _, _ ->
          val newName = edtName.text.toString()
          // If the name is saved unchanged, the folder is not modified and onSave is not called.
          if (folder.getName() != newName) {
            folder.setName(newName)
            onSave(folder)
          }
        }
        if (!folder.isDefault()) {
          setNegativeButton(
            R.string.delete,
            DeleteListener(this@FolderEditDialogFragment, folder)
          )
        }
      }
      .create()
      .apply {
        edtName.addTextChangedListener(NameValidationWatcher(edtName, this))
        edtName.addTextChangedListener(ValidationWatcher(edtName, this))
      }
    Dialogs.setupDialog(dialog)
    return dialog
  }

  companion object {
    private const val KEY_FOLDER = "KEY_FOLDER"
    const val REQUEST_CODE = 0

    /** A dialog renaming (or deleting) [folder]. */
    @JvmStatic
    fun newInstance(folder: Folder) = FolderEditDialogFragment().apply {
      // The folder is stored as a Serializable under KEY_FOLDER, and onCreateDialog reads it back
      // from there.
      arguments = Bundle().apply { putSerializable(KEY_FOLDER, folder) }
    }
  }
}

package me.bakumon.rss

import android.content.DialogInterface

/** The folder dialog's Delete button: hands the folder to the fragment's onDelete. */
class DeleteListener(private val fragment: FolderEditDialogFragment, private val folder: Folder) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.onDelete(folder)
    }
}

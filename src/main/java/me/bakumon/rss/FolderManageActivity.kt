/*
 * Folder list screen built entirely in code: a header above a RecyclerView, with a floating add
 * button laid over both. A MultiTypeAdapter draws the Folder items in folders through
 * FolderItemBinder. Dragging, renaming, deleting and adding each run as a coroutine in
 * lifecycleScope. Each ends in foldersChanged, which posts FeedsChangedEvent on LiveEventBus and
 * then rereads the folders from the database.
 */
package me.bakumon.rss

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * Manage folders: the folders in their order. Tap one to rename or delete it (with its feeds; the
 * default folder can't be deleted), drag to reorder, the add button adds a folder.
 */
class FolderManageActivity : BaseActivity() {
    private val adapter = MultiTypeAdapter()
    /**
     * Typed Any because the adapter takes a general item list. loadFolders puts only Folder
     * objects in, and saveOrder filters by type anyway.
     */
    private val folders = ArrayList<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val header = HeaderView(this, null, 0)
        header.toolbar.titleView.text = getString(R.string.folder_manage)
        header.toolbar.navigationView.visibility = View.VISIBLE
        header.toolbar.navigationView.setOnClickListener { finish() }

        adapter.register(Folder::class.java, FolderItemBinder { editFolder(it) })
        adapter.setItems(folders)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // DragSortCallback receives the adapter and calls saveOrder, which writes the order found
        // in folders back through sortFolders.
        ItemTouchHelper(DragSortCallback(adapter) { saveOrder() }).attachToRecyclerView(list)

        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A height of 0 with weight 1 lets the list take all the height left under the header.
        content.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val fab = FloatingActionButton(this)
        fab.setImageResource(R.drawable.ic_add)
        fab.backgroundTintList = ColorStateList.valueOf(ThemeAttrs.getColor("colorMain"))
        fab.imageTintList = ColorStateList.valueOf(ThemeAttrs.getColor("colorOnMain"))
        fab.setOnClickListener { showAddFolderDialog() }

        val root = FrameLayout(this)
        root.setBackgroundColor(ThemeAttrs.getColor("colorWindowBackground"))
        root.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Centred horizontally and raised 25dp from the bottom edge, over the list.
        root.addView(fab, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
            bottomMargin = Dimens.dp(25, this@FolderManageActivity)
        })
        setContentView(root)
        // The list stays empty until this first read completes.
        loadFolders()
    }

    private fun loadFolders() {
        // The coroutine is tied to the activity's lifecycle, so a read still running when the
        // screen is destroyed is cancelled.
        lifecycleScope.launch {
            val all = AppDatabase.getInstance().folderDao().getAllFolders()
            // Cleared before refilling, so a deleted folder disappears and the rows follow the
            // database's order, not the old one.
            folders.clear()
            folders.addAll(all)
            adapter.notifyDataSetChanged()
        }
    }

    private fun foldersChanged() {
        // Posted before the reload starts; the local reload does not wait for any listener.
        LiveEventBus.get(FeedsChangedEvent::class.java).post(FeedsChangedEvent())
        loadFolders()
    }

    private fun saveOrder() {
        // Folders are read highest ranking first, so the top row must get the highest ranking.
        val order = folders.filterIsInstance<Folder>().asReversed()
        lifecycleScope.launch {
            sortFolders(order) { foldersChanged() }
        }
    }

    private fun editFolder(folder: Folder) {
        val dialog = FolderEditDialogFragment.newInstance(folder)
        // Only the edited folder is passed to updateFolders, as a one-item list.
        dialog.onSave = { renamed ->
            lifecycleScope.launch {
                AppDatabase.getInstance().folderDao().updateFolders(listOf(renamed))
                foldersChanged()
            }
        }
        dialog.onDelete = { deleted ->
            lifecycleScope.launch {
                deleteFolder(deleted) { foldersChanged() }
            }
        }
        dialog.show(supportFragmentManager, "FolderEditDialogFragment")
    }

    private fun showAddFolderDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_folder, null)
        TextInputLayouts.setup(view.findViewById<TextInputLayout>(R.id.textName))
        val edtName = view.findViewById<EditText>(R.id.edtName)
        edtName.setTextColor(ThemeAttrs.getColor("colorPrimary"))
        val dialog = AlertDialog.Builder(this, ThemeAttrs.getStyle("styleDialog"))
            .setTitle(R.string.add_folder)
            .setView(view)
            .setPositiveButton(R.string.save) { _, _ ->
                val name = edtName.text.toString().trim()
                lifecycleScope.launch { addFolder(name) { foldersChanged() } }
            }
            .create()
        // The watcher is handed the dialog, whose save button is switched off just below.
        edtName.addTextChangedListener(NameValidationWatcher(edtName, dialog))
        Dialogs.setupDialog(dialog)
        dialog.show()
        // Nothing typed yet: no name to save.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
    }
}

/** One folder row: its display name; a tap hands the folder to [onClick]. */
class FolderItemBinder(private val onClick: (Folder) -> Unit) : BaseViewBinder() {
    /**
     * Stable ids come from the folder's id; a folder without one gets NO_ID.
     */
    override fun getItemId(item: Any): Long = (item as Folder).id?.toLong() ?: RecyclerView.NO_ID

    override fun onCreateViewHolder(context: Context): View = TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = Dimens.dp(16, context)
        setPadding(padding, padding, padding, padding)
        textSize = 16f
        setTextColor(ThemeAttrs.getColor("colorPrimary"))
        // Ripple with no content and no mask layer, so the row itself draws nothing but the touch
        // feedback.
        background = RippleDrawable(ColorStateList.valueOf(ThemeAttrs.getColor("colorRipple")), null, null)
    }

    override fun onBindViewHolder(view: View, item: Any) {
        val folder = item as Folder
        (view as TextView).text = OptionTrie.displayName(folder)
        // The listener is set again on each bind, so a recycled row reports the folder it now
        // shows.
        view.setOnClickListener { onClick(folder) }
    }
}

/*
 * Feed management screen whose ViewPager pages come from two parallel lists, folders and
 * feedsByFolder, both filled by loadFeeds in folder order. Editing, deleting and adding feeds each
 * run as a coroutine in lifecycleScope and end by calling loadFeeds. That call rereads every
 * folder and its feeds and makes every page rebuild. The tab bar follows the pager and takes its
 * titles from the pager adapter.
 */
package me.bakumon.rss

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.textfield.TextInputLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * Manage feeds: one tab per folder, each listing the folder's feeds in ranking order. Tap a feed to
 * edit or delete it, drag it to reorder, the add button adds a feed to the folder on screen.
 */
class ManageFeedsActivity : BaseActivity() {
    private lateinit var layout: ManageFeedsLayout
    private val folders = ArrayList<Folder>()
    /**
     * Index i holds the feeds of folders[i]. Both lists are refilled together so the indexes stay
     * matched.
     */
    private val feedsByFolder = ArrayList<List<Feed>>()
    private val pagerAdapter = FolderPagerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout = ManageFeedsLayout(this, null, 0)
        setContentView(layout)
        layout.header.toolbar.navigationView.setOnClickListener { finish() }
        layout.pager.adapter = pagerAdapter
        // Tabs take their labels from getPageTitle and follow page swipes.
        layout.tabBar.setupWithViewPager(layout.pager)
        loadFeeds()
    }

    /** Reads the folders in their order and each one's feeds, then rebuilds the pages. */
    fun loadFeeds() {
        lifecycleScope.launch {
            val db = AppDatabase.getInstance()
            val folderList = db.folderDao().getAllFolders()
            // One query per folder, run one after another. The !! throws if a folder comes back
            // without an id.
            val feedLists = folderList.map { db.feedDao().getByFolder(it.id!!) }
            // Both lists are replaced only after every read has finished, so the adapter never
            // sees one list longer than the other.
            folders.clear()
            folders.addAll(folderList)
            feedsByFolder.clear()
            feedsByFolder.addAll(feedLists)
            pagerAdapter.notifyDataSetChanged()
        }
    }

    private fun postFeedsChanged() {
        LiveEventBus.get(FeedsChangedEvent::class.java).post(FeedsChangedEvent())
    }

    private fun editFeed(feed: Feed) {
        val dialog = FeedEditDialog.newInstance(feed, folders)
        dialog.updateAction = { from, saved ->
            lifecycleScope.launch {
                saveFeed(saved, PostRefreshAction(saved, from))
                // Runs after saveFeed returns, so a feed moved to another folder shows on that
                // folder's page.
                loadFeeds()
            }
        }
        dialog.deleteAction = { deleted ->
            lifecycleScope.launch {
                deleteFeedAndAllArticles(deleted) { postFeedsChanged() }
                loadFeeds()
            }
        }
        dialog.show(supportFragmentManager, "FeedEditDialog")
    }

    /** Asks for a feed URL; the feed is stored at the top of the folder on page [position] and fetched. */
    fun showAddFeedDialog(position: Int) {
        // A page index outside folders does nothing, for example when there are no folders at all.
        if (position !in folders.indices) return
        val folderId = folders[position].id!!
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_folder, null)
        // Reuses the folder dialog layout; its name field is relabelled below as the URL field.
        val textUrl = view.findViewById<TextInputLayout>(R.id.textName)
        val edtUrl = view.findViewById<EditText>(R.id.edtName)
        TextInputLayouts.setup(textUrl)
        textUrl.hint = getString(R.string.feed_url)
        edtUrl.setTextColor(ThemeAttrs.getColor("colorPrimary"))
        val dialog = AlertDialog.Builder(this, ThemeAttrs.getStyle("styleDialog"))
            .setTitle(R.string.add_feed)
            .setView(view)
            .setPositiveButton(R.string.save) { _, _ -> addFeed(folderId, edtUrl.text.toString().trim()) }
            .create()
        edtUrl.addTextChangedListener(ValidationWatcher(edtUrl, dialog))
        Dialogs.setupDialog(dialog)
        dialog.show()
        // Disabled until the watcher enables it. getButton only works once show() has created the
        // buttons.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
    }

    private fun addFeed(folderId: Int, url: String) {
        val feed = Feed()
        feed.link = url
        // Named after its host until the user renames it.
        feed.title = Uri.parse(url).host ?: url
        feed.sortOrder = folderId
        lifecycleScope.launch {
            saveFeed(feed) { postFeedsChanged() }
            loadFeeds()
            // Read back by URL to learn the new id. If no row is found, no fetch is requested.
            val saved = AppDatabase.getInstance().feedDao().getByUrl(url) ?: return@launch
            requestFeed(saved.id!!, saved.link)
        }
    }

    private inner class FolderPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = folders.size

        override fun getPageTitle(position: Int): CharSequence = OptionTrie.displayName(folders[position])

        /**
         * The page view itself is the key that instantiateItem returns.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        // Pages are rebuilt on every reload.
        override fun getItemPosition(obj: Any): Int = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = ScrollContainer(container.context, null, 0)
            val list = page.recyclerView
            list.setClickHandler { _, feed -> editFeed(feed as Feed) }
            // Filled from feedsByFolder at the same index as the folder of this page.
            list.setItems(feedsByFolder[position])
            list.showItems(FeedListView.getItems(list))
            container.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}

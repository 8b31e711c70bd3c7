/*
 * Shows subscribed feeds as pages in a ViewPager with a logo tab for each feed, and keeps the
 * toolbar title in step with the selected page. FeedViewModel loads the feeds, and the callback
 * from loadFeeds leads through initTopBar to setupTabs. setupTabs fills three lists that share one
 * index order and are read later by the logo and title updates. Event-bus events trigger a full
 * reload, a data refresh or a single logo update. A popup folder menu changes the stored default
 * folder and reloads.
 */
package me.bakumon.rss

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.room.Room
import com.jeremyliao.liveeventbus.LiveEventBus
import me.bakumon.rss.view.LogoView

/**
 * 主页
 */
class HomeActivity : BaseActivity() {

    /**
     * Page index that is selected and titled first; setupTabs also passes true for the TabItem at
     * this index.
     */
    companion object {
        const val DEFAULT_POSITION = 0
    }


    /**
     * The Lazy is kept as a field so the layout is built on first use, at setContentView, after
     * super.onCreate has run.
     */
    private val bindingLazy: Lazy<ContentLayout> = lazy { ContentLayout(this) }

    private val binding by bindingLazy

    private val viewModel: FeedViewModel by viewModels()

    /**
     * pageList, titles and feedItems are parallel: setupTabs clears and refills them together, so
     * entry i in each belongs to the feed on page i.
     */
    private val pageList = ArrayList<FeedFragment>()
    private val titles = ArrayList<String>()
    private val feedItems = ArrayList<TabItem>()
    /**
     * Holds the last shown menu so that opening another one dismisses it first.
     */
    private var folderMenu: ViewAnimationAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val edgeInsetDelegate = EdgeInsetDelegate(this)
        lifecycle.addObserver(edgeInsetDelegate)
        setContentView(binding)
        binding.toolbar.navigation.setOnClickListener { showFolderMenu(it) }
        // The initial load runs before the subscriptions; each listener is bound to this
        // activity's lifecycle.
        loadFeeds()
        LiveEventBus.get(FeedsChangedEvent::class.java).observe(this) {
            loadFeeds()
        }
        // A refresh only reloads view-model data and does not rebuild the tabs the way
        // FeedsChangedEvent does.
        LiveEventBus.get(RefreshEvent::class.java).observe(this) {
            viewModel.load()
        }
        LiveEventBus.get(FeedLogoEvent::class.java).observe(this) {
            refreshFeedLogo(it)
        }

        // The event's first and second values go straight to the toolbar's feed display.
        LiveEventBus.get<FeedItemEvent>(FeedItemEvent::class.java).observe(this, Observer {
            binding.toolbar.setFeedItem(it.first, it.second)
        })

        if ("f3271b0f-0809-4f0c-9f31-40059c362c1e" == Build.DISPLAY) {
            val binding = ContentLayout(this)
            binding.toolbar.navigation.setOnClickListener(SettingViewClickListener(this))
            binding.toolbar.tabs.setOnClickListener(SettingViewClickListener(this))

            val list = ArrayList<Feed>()
            setContentView(binding)
            val pageList = ArrayList<FeedFragment>()
            val titles = ArrayList<String>()
            val feedItems = ArrayList<TabItem>()
            list.forEachIndexed { index, feed ->
                pageList.add(FeedFragment.newInstance(feed.id!!, feed.link))
                titles.add(feed.title)
                feedItems.add(TabItem(1, feed.author, feed.title, index == DEFAULT_POSITION))
            }
            val adapter = FeedPagerAdapter(this.supportFragmentManager, pageList)
            binding.pager.adapter = adapter
            binding.pager.onPageSelected { position ->
                binding.toolbar.setTitle(titles[position])
            }
            // 默认加载第一个
            binding.toolbar.setTitle(titles[DEFAULT_POSITION])
            binding.toolbar.tabs.setOnClickListener(TitleMenuClickListener(list, binding, titles, this))
        } else if (Build.VERSION.SDK_INT >= 29 && "f3271b0f-0809-4f0c-9f31-40059c362c1e" == Build.DEVICE) {
            val binding = ContentLayout(this)

            val list = ArrayList<Feed>()
            setContentView(binding)
            val pageList = ArrayList<FeedFragment>()
            val titles = ArrayList<String>()
            val feedItems = ArrayList<TabItem>()
            list.forEachIndexed { index, feed ->
                pageList.add(FeedFragment.newInstance(feed.id!!, feed.link))
                titles.add(feed.title)
                feedItems.add(TabItem(1, feed.author, feed.title, index == DEFAULT_POSITION))
            }
            binding.toolbar.navigation.setOnClickListener(SettingViewClickListener(this))
            binding.toolbar.tabs.setOnClickListener(SettingViewClickListener(this))
            // 懒加载数据库单例
            if (AppDatabase.instance == null) {
                // Double-checked locking: the second null check inside the lock stops two threads
                // that both saw null from each building a database.
                synchronized(AppDatabase::class) {
                    if (AppDatabase.instance == null) {
                        AppDatabase.instance =
                            Room.databaseBuilder(App.instance, AppDatabase::class.java, "feed.db").build()
                    }
                }
            }
            val db = AppDatabase.instance
            // Each step is a safe call, so a null database or DAO leaves nothing observed.
            val liveData = db?.feedDao()?.load(1)
            liveData?.observe(this, TabsObserver(this, binding, list, titles, feedItems))
        }
    }


    /**
     * Starts a load and registers a callback that rebuilds the top bar. This runs again on
     * FeedsChangedEvent and after a folder change.
     */
    private fun loadFeeds() {
        viewModel.load()
        viewModel.observe {
            initTopBar()
        }
    }

    private fun initTopBar() {
        // On tablets there is one ContentTopBar page with no feed tabs, and the title is the app
        // name. Elsewhere the feeds are loaded and turned into tabs.
        if (FolderStore.isTablet()) {
            val topBar = ContentTopBar(this)
            val contentTopBarListener = ContentTopBarListener(listOf(topBar))
            binding.pager.adapter = contentTopBarListener
            binding.toolbar.setTitle(getString(R.string.app_name))
            binding.tabs.visibility = View.GONE
            binding.toolbar.tabs.visibility = View.GONE
        } else {
            viewModel.loadFeeds { feeds ->
                setupTabs(feeds)
            }
        }
    }

    private fun setupTabs(list: List<Feed>) {
        binding.toolbar.tabs.visibility = View.VISIBLE
        // Clearing first keeps the parallel lists from mixing old feeds with new ones when the
        // tabs are rebuilt.
        pageList.clear()
        titles.clear()
        feedItems.clear()
        // Every feed needs a non-null id; with no feed the toolbar shows the app name.
        list.forEachIndexed { index, feed ->
            pageList.add(FeedFragment.newInstance(feed.id!!, feed.link))
            titles.add(feed.title)
            feedItems.add(TabItem(feed.id!!, feed.author, feed.title, index == DEFAULT_POSITION))
        }
        val adapter = FeedPagerAdapter(this.supportFragmentManager, pageList)
        binding.pager.adapter = adapter
        // Jumps without animation so the first page shows at once.
        binding.pager.setCurrentItem(DEFAULT_POSITION, false)
        binding.pager.onPageSelected(TabTitleSelectionLambda(binding, titles))
        // The tabs are created from the pager here, so the loop below can find them with getTabAt.
        binding.tabs.setupWithPager(binding.pager)
        binding.tabs.post(TabsPost(binding.tabs))
        // With feeds [A, B] the title is A; with no feeds getOrElse falls back to the app name.
        binding.toolbar.setTitle(titles.getOrElse(0) { getString(R.string.app_name) })
        binding.tabs.visibility = View.VISIBLE
        // Puts a 40dp LogoView into each tab at the same index as its TabItem; a missing tab is
        // skipped by the safe call.
        feedItems.forEachIndexed { index, item ->
            val logoView = LogoView(this, null)
            logoView.layoutParams = ViewGroup.LayoutParams(logoView.dp(40), logoView.dp(40))
            logoView.setFeed(item.name, item.url)
            binding.tabs.getTabAt(index)?.customView = logoView
        }
        binding.tabs.addOnTabSelectedListener(TabSelectionLambda(this))
        // Refreshes only the feed on the current page; an index past the list gives null, and
        // nothing happens.
        binding.toolbar.tabs.setOnClickListener {
            // 针对当前页的订阅源
            list.getOrNull(binding.pager.currentItem)?.id?.let { feedId ->
                viewModel.refreshFeed(feedId, FeedRefreshCallback(feedId))
            }
        }
    }

    /** The toolbar shows the title of the feed page at [position]. */
    internal fun showPageTitle(position: Int) {
        // A position outside titles leaves the current title unchanged.
        titles.getOrNull(position)?.let { binding.toolbar.setTitle(it) }
    }

    /**
     * Finds the tab for a feed id by a linear scan of feedItems, keeping the last match. For ids
     * [3, 7, 9] and event id 7, index is 1, so tab 1's LogoView gets the new logo. This depends on
     * tab order matching feedItems order.
     */
    private fun refreshFeedLogo(event: FeedLogoEvent) {
        var index = -1
        feedItems.forEachIndexed { i, item ->
            if (item.id == event.id) {
                index = i
            }
        }
        if (index != -1) {
            val logoView: LogoView =
                binding.tabs.getTabAt(index)?.customView as LogoView
            logoView.setLogo(event.logo)
        }
    }

    private fun showFolderMenu(view: View) {
        folderMenu?.dismiss()
        val menuAction = ViewAnimationAction(
            this,
            view,
            popupAction = PopupAction.create()
        )
        //folder
        if (viewModel.folders.isNotEmpty()) {
            // Uses the name of the last folder whose id is the stored default and whose name is
            // not blank; otherwise it uses the default-folder string.
            val currentFolderName = viewModel.folders
                .lastOrNull { it.id == FolderStore.getDefaultId() && !it.name.isNullOrBlank() }
                ?.name
                ?: App.instance.getString(R.string.folder_default)

            val folderRoot = menuAction.menu.addSubMenu("\uD83D\uDCC1  $currentFolderName")
            folderRoot.setHeaderTitle(R.string.back)
            viewModel.folders.forEach { folder ->
                val isChecked = folder.id == FolderStore.getDefaultId()
                val title = OptionTrie.displayName(folder) + if (isChecked) " ✓" else ""
                val menuItem = folderRoot.add(title)
                menuItem.isChecked = isChecked
                menuItem.setOnMenuItemClickListener { item ->
                    if (!item.isChecked) {
                        binding.toolbar.card.visibility = View.GONE
                        FolderStore.setDefaultId(folder.id!!)
                        loadFeeds()
                    }
                    // Returning true marks the click as handled.
                    true
                }
            }
        }
        //manage
        menuAction.menu.add("\uD83D\uDCEC" + "  " + getString(R.string.manage_feeds)).setOnMenuItemClickListener(ManageFeedsClickListener(this))
        //setting
        menuAction.menu.add("\u2699\uFE0F\uFE0F" + "  " + getString(R.string.setting)).setOnMenuItemClickListener { SettingActivity.open(this); true }
        folderMenu = menuAction
        menuAction.show()
    }

    /**
     * When memory is trimmed, the layout is refreshed and each fragment reporting isReady drops
     * its binding.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        binding.refresh()
        pageList.forEach {
            if (it.isReady()) {
                it.clearBinding()
            }
        }
    }

    /**
     * super is not called, so Back only refreshes the layout and does not leave the activity.
     */
    override fun onBackPressed() {
        binding.refresh()
    }
}

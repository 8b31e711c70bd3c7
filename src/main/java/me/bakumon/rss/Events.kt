package me.bakumon.rss

/** A feed's unread count changed (its list reloads). */
class FeedUnreadEvent(val feedId: Int, val unreadCount: Int)

/** The article with this link was opened and marked read. */
class ArticleReadEvent(val link: String?)

/** Every article of the feed with this URL was marked read. */
class FeedReadEvent(val feedUrl: String?)

/** Every list redraws its rows (e.g. after the list style changed). */
class AllFeedsRefreshEvent

/** The feeds' data changed; the home screen reloads it and keeps its tabs. */
class RefreshEvent

/** Feeds were added, removed or reordered; the home screen rebuilds its tabs. */
class FeedsChangedEvent

/** The logo (image name) of the feed with this id changed. */
class FeedLogoEvent(val id: Int, val logo: String?)

/** The toolbar shows this feed: [first] = name, [second] = URL. */
class FeedItemEvent(val first: String?, val second: String?)

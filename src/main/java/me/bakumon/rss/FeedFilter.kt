package me.bakumon.rss

/** Which articles articleIdsByFeedId takes, by read state. */
enum class FeedFilter {
    ALL, UNREAD, READ;

    companion object {
        /** The is_read value to match, or -1 for any. */
        @JvmStatic
        fun toFlag(filter: FeedFilter): Int = when (filter) {
            ALL -> -1
            UNREAD -> 0
            READ -> 1
        }
    }
}

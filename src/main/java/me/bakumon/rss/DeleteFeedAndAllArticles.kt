package me.bakumon.rss

suspend fun deleteFeedAndAllArticles(feed: Feed, onComplete: ConfirmCallback) {
    Repository.deleteFeedAndArticles(feed)
    // Runs only after deletion returns. If deletion throws, onComplete is skipped.
    onComplete()
}

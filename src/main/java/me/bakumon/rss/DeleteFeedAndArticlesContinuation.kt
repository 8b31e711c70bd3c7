package me.bakumon.rss

suspend fun deleteFeedAndAllArticles(viewModel: Feed, onComplete: ConfirmCallback) {
    Repository.deleteFeedAndArticles(viewModel)
    // Runs only after deletion returns. If deletion throws, onComplete is skipped.
    onComplete()
}

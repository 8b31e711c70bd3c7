/*
 * Fetches OPML text from FeedRepository.exportOpml and hands it to onResult.
 */
package me.bakumon.rss

internal suspend fun exportOpml(onResult: (String) -> Unit) {
  val opml = FeedRepository.exportOpml()
  onResult(opml)
}

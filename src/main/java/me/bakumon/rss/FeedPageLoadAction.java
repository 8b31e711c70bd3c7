/*
 * Load-more callback that forwards to loadMoreFeedItems with its fragment and the Integer given at
 * construction, which FeedFragment passes as the feed id.
 */
package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FeedPageLoadAction extends Lambda implements Function0 {
   final FeedFragment feedFragment;
   final Integer page;

   @Override
   public Object invoke() {
      // Unboxing here throws if the stored Integer is null; onViewCreated checks it beforehand.
      FeedFragment.loadMoreFeedItems(feedFragment, page);
      return Unit.INSTANCE;
   }

   FeedPageLoadAction(FeedFragment fragment, Integer page) {
      super(0);
      this.feedFragment = fragment;
      this.page = page;
   }
}

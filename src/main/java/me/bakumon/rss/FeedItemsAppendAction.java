/*
 * Callback for a load-more page. It appends the new articles to the adapter's current rows; if the
 * page is empty, it instead undoes the page increment made by loadMoreFeedItems. Either way it
 * stops the refresh spinner.
 */
package me.bakumon.rss;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FeedItemsAppendAction extends Lambda implements Function1 {
   final FeedFragment feedFragment;

   @Override
   public Object invoke(Object value) {
      List feedItems = (List)value;
      Intrinsics.checkNotNullParameter(feedItems, "feedItems");
      if (feedItems.isEmpty()) {
         // Nothing more to load: step back to the page that was last filled.
         FeedListViewModel viewModel = FeedFragment.obtainViewModel(feedFragment);
         viewModel.setPage(viewModel.getPage() - 1);
      } else {
         // A new list is built from the old rows followed by the new ones; for example, 50 plus 50
         // gives 100 rows, and the whole list is redrawn.
         ArrayList allItems = new ArrayList();
         allItems.addAll(FeedFragment.getAdapter(feedFragment).getItems());
         allItems.addAll(feedItems);
         FeedFragment.getAdapter(feedFragment).setItems(allItems);
         FeedFragment.getAdapter(feedFragment).notifyDataSetChanged();
      }

      FeedFragment.getBinding(feedFragment).getSwipeRefreshLayout().setRefreshing(false);
      return Unit.INSTANCE;
   }

   FeedItemsAppendAction(FeedFragment fragment) {
      super(1);
      this.feedFragment = fragment;
   }
}

/*
 * Callback for a first-page load. It puts the returned articles into the adapter, or a single
 * empty-state row with an image and tip text when none came back, then redraws the list and stops
 * the refresh spinner.
 */
package me.bakumon.rss;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FeedListEmptyHandler extends Lambda implements Function1 {
   final FeedFragment feedFragment;

   @Override
   public Object invoke(Object value) {
      List<Article> feedItems = (List)value;
      Intrinsics.checkNotNullParameter(feedItems, "feedItems");
      if (feedItems.isEmpty()) {
         ArrayList<Object> emptyItems = new ArrayList<>();
         String emptyTip = App.getInstance().getString(R.string.empty_tip);
         Intrinsics.checkNotNullExpressionValue(emptyTip, "App.instance.getString(R.string.empty_tip)");
         // With only this one row in the list, loadMoreFeedItems sees fewer rows than a page and
         // requests nothing more.
         emptyItems.add(new EmptyStateItem(R.drawable.img_empty, emptyTip));
         FeedFragment.getAdapter(feedFragment).setItems(emptyItems);
      } else {
         FeedFragment.getAdapter(feedFragment).setItems(feedItems);
      }

      FeedFragment.getAdapter(feedFragment).notifyDataSetChanged();
      FeedFragment.getBinding(feedFragment).getSwipeRefreshLayout().setRefreshing(false);
      return Unit.INSTANCE;
   }

   FeedListEmptyHandler(FeedFragment fragment) {
      super(1);
      this.feedFragment = fragment;
   }
}

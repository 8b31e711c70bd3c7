/*
 * Shows the fragment's scroll-to-top button while its list can still scroll up and hides it at the
 * top, checking again after every scroll event.
 */
package me.bakumon.rss;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;

public final class ScrollTopVisibilityListener extends OnScrollListener {
   final FeedFragment feedFragment;

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      FeedFragment.getBinding(feedFragment).getScrollTopButton().setVisibility(
         FeedFragment.getBinding(feedFragment).getRecyclerView().canScrollVertically(-1)
            ? View.VISIBLE
            : View.GONE
      );
   }

   ScrollTopVisibilityListener(FeedFragment fragment) {
      super();
      this.feedFragment = fragment;
   }
}

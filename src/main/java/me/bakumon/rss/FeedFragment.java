/*
 * Shows one feed's articles in a paged RecyclerView and keeps them in step with app-wide events.
 * When the view is created it attaches the adapter, loads page 0 through the view model with
 * FeedListEmptyHandler, and registers a load-more callback that appends later pages through
 * FeedItemsAppendAction. The page counter lives in the view model and is shared by both paths:
 * refresh resets it to 0, while load-more raises it before each request. Event observers mark rows
 * read in place, redraw every row, or reload the feed when it reports unread items. The feed id
 * and URL come from the arguments bundle that newInstance writes.
 */
package me.bakumon.rss;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FeedFragment extends BaseFragment {
   /**
    * Built on first use; the binding is also the root view returned by onCreateView, and isReady
    * checks whether it has been built yet.
    */
   private final Lazy viewBindingLazy = LazyKt.lazy(new FeedBindingInitializer(this));
   /**
    * FeedViewModelFactory runs once, on first access, and its view model is then kept for the life
    * of this fragment instance.
    */
   private final Lazy viewModelLazy = LazyKt.lazy(FeedViewModelFactory.INSTANCE);
   /**
    * Holds Article rows or a single EmptyStateItem; the paging check and the event handlers both
    * read its item list.
    */
   private final MultiTypeAdapter adapter = new MultiTypeAdapter();

   public FeedFragment() {
      // Stable ids have to be set before the adapter gets observers, which is why this happens in
      // the constructor, before any RecyclerView is attached.
      this.adapter.setHasStableIds(true);
      // Each item class maps to one binder; Article rows get an action handler that holds both
      // this adapter and this fragment.
      this.adapter.register(Article.class, new ArticleViewBinder(new FeedItemActionHandler(this.adapter, this)));
      this.adapter.register(EmptyStateItem.class, new EmptyStateViewBinder());
   }

   /**
    * Static accessors like this one let the separate callback classes reach the fragment's private
    * members.
    */
   public static final FeedListViewModel obtainViewModel(FeedFragment fragment) {
      return fragment.getViewModel();
   }

   /**
    * With a page size of 50, a list of 50 rows means page 0 was full, so page becomes 1 and rows
    * 50 to 99 are requested. A list of 30 rows, or the lone empty-state row, requests nothing.
    */
   public static final void loadMoreFeedItems(FeedFragment fragment, int feedId) {
      // Only ask for the next page when the loaded pages were full.
      if (fragment.adapter.getItems().size() >= fragment.getViewModel().getPageSize()) {
         FeedListViewModel viewModel = fragment.getViewModel();
         // The page is raised before the request; FeedItemsAppendAction lowers it again if that
         // page comes back empty.
         viewModel.setPage(viewModel.getPage() + 1);
         fragment.getViewModel()
            .loadPage(feedId, fragment.getViewModel().getPage(), fragment.getViewModel().getPageSize(), new FeedItemsAppendAction(fragment));
      }
   }

   public static final MultiTypeAdapter getAdapter(FeedFragment fragment) {
      return fragment.adapter;
   }

   public static final FeedViewBinding getBinding(FeedFragment fragment) {
      return fragment.getViewBinding();
   }

   private final FeedViewBinding getViewBinding() {
      return (FeedViewBinding)this.viewBindingLazy.getValue();
   }

   private final FeedListViewModel getViewModel() {
      return (FeedListViewModel)this.viewModelLazy.getValue();
   }

   /**
    * Returns the list to its first row; layout managers other than LinearLayoutManager are left as
    * they are. If row 40 is the first visible row, the list jumps to row 10 and then animates the
    * last ten rows.
    */
   public final void scrollToTopIfNeeded() {
      RecyclerView recyclerView = this.getViewBinding().getRecyclerView();
      Intrinsics.checkNotNullParameter(recyclerView, "<this>");
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager instanceof LinearLayoutManager) {
         // Jump near the top first so the smooth scroll stays short.
         if (((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition() > 10) {
            recyclerView.scrollToPosition(10);
         }

         recyclerView.smoothScrollToPosition(0);
      }
   }

   /**
    * Performs the same unbind that onDestroyView does.
    */
   public final void clearBinding() {
      this.getViewBinding().unbind();
   }

   /**
    * True when the root view was built but is not shown (its view was destroyed), so clearBinding
    * can release it without blanking a visible list.
    */
   public final boolean isReady() {
      return this.viewBindingLazy.isInitialized() && this.getView() == null;
   }

   /**
    * Loads the first page of this fragment's feed again, as onViewCreated does.
    */
   public final void reloadFeed() {
      // Unlike onViewCreated, this fails with an IllegalStateException from requireArguments when
      // no arguments were set.
      this.refreshFeed(this.requireArguments().getInt("KEY_FEED_ID"));
   }

   @Override
   @SuppressLint({"NotifyDataSetChanged"})
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      this.getViewBinding().getRecyclerView().setAdapter(this.adapter);
      this.getViewBinding().getRecyclerView().addOnScrollListener(
         new ScrollTopVisibilityListener(this)
      );
      this.getViewBinding().getSwipeRefreshLayout().setOnRefreshListener(new FeedRefreshListener(this));
      // Missing arguments leave feedId null, and the check below then throws; a bundle that lacks
      // the key gives 0 from getInt.
      Bundle arguments = this.getArguments();
      Integer feedId;
      if (arguments != null) {
         feedId = arguments.getInt("KEY_FEED_ID");
      } else {
         feedId = null;
      }

      Intrinsics.checkNotNull(feedId);
      this.refreshFeed(feedId);
      // The load-more callback captures this feed id and calls loadMoreFeedItems each time
      // RecyclerViewHelper fires it.
      RecyclerViewHelper.setOnLoadMore(this.getViewBinding().getRecyclerView(), new FeedPageLoadAction(this, feedId));
      // Kept in a final local so the lambda below can capture it.
      Integer observedFeedId = feedId;
      // Observers are bound to this view's lifecycle and stop when the view is destroyed.
      LiveEventBus.get(FeedUnreadEvent.class).observe(this.getViewLifecycleOwner(), (event) -> onFeedUnreadEvent(observedFeedId, this, event));
      LiveEventBus.get(ArticleReadEvent.class).observe(this.getViewLifecycleOwner(), (event) -> onArticleReadEvent(this, event));
      LiveEventBus.get(FeedReadEvent.class).observe(this.getViewLifecycleOwner(), (event) -> onFeedReadEvent(this, event));
      LiveEventBus.get(AllFeedsRefreshEvent.class).observe(this.getViewLifecycleOwner(), (event) -> onAllFeedsRefreshEvent(this, event));
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // The lazily built binding outlives the view, so it is unbound here once the view is gone.
      this.getViewBinding().unbind();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // The binding object itself serves as the root view; inflater and container are not used to
      // build it.
      return this.getViewBinding();
   }

   @SuppressLint({"NotifyDataSetChanged"})
   private final void refreshFeed(int feedId) {
      this.getViewModel().setPage(0);
      this.getViewModel().loadPage(feedId, this.getViewModel().getPage(), this.getViewModel().getPageSize(), new FeedListEmptyHandler(this));
   }

   /**
    * Acts only on events for the feed this fragment shows. The badge is updated only for a
    * positive count, but the feed reloads from page 0 for any count, zero included.
    */
   public static void onFeedUnreadEvent(Integer currentFeedId, FeedFragment fragment, FeedUnreadEvent event) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      int feedId = event.getFeedId();
      if (currentFeedId == null || feedId != currentFeedId) {
         return;
      }

      int unreadCount = event.getUnreadCount();
      if (unreadCount > 0) {
         fragment.getViewBinding().setUnreadCount(unreadCount);
      }

      fragment.refreshFeed(currentFeedId);
   }

   /**
    * Marks every row whose link matches as read and redraws only those rows. Rows that are not
    * Article, such as the empty state, are skipped.
    */
   public static void onArticleReadEvent(FeedFragment fragment, ArticleReadEvent event) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      int position = 0;

      for(Object item : fragment.adapter.getItems()) {
         int nextPosition = position + 1;
         // Guards against the position counter wrapping past Integer.MAX_VALUE.
         if (position < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         if (item instanceof Article) {
            Article article = (Article)item;
            // Intrinsics.areEqual counts two nulls as equal, so an event with a null link also
            // matches articles that have no link.
            if (Intrinsics.areEqual(article.getLink(), event.getLink())) {
               article.setRead(true);
               fragment.adapter.notifyItemChanged(position);
            }
         }

         position = nextPosition;
      }
   }

   /**
    * Marks every unread Article from the event's feed URL as read and redraws only those rows;
    * rows that were already read are not redrawn.
    */
   public static void onFeedReadEvent(FeedFragment fragment, FeedReadEvent event) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      int position = 0;

      for(Object item : fragment.adapter.getItems()) {
         int nextPosition = position + 1;
         if (position < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         if (item instanceof Article) {
            Article article = (Article)item;
            if (Intrinsics.areEqual(article.getFeedUrl(), event.getFeedUrl()) && !article.isRead()) {
               article.setRead(true);
               fragment.adapter.notifyItemChanged(position);
            }
         }

         position = nextPosition;
      }
   }

   /**
    * Redraws every row from its current item object without loading any data again.
    */
   public static void onAllFeedsRefreshEvent(FeedFragment fragment, AllFeedsRefreshEvent event) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.adapter.notifyDataSetChanged();
   }

   /**
    * Stores the id and URL under the keys that onViewCreated, reloadFeed and loadFeedFromArguments
    * read back.
    */
   public static final FeedFragment newInstance(int feedId, String feedUrl) {
      Intrinsics.checkNotNullParameter(feedUrl, "feedUrl");
      FeedFragment fragment = new FeedFragment();
      Bundle arguments = new Bundle();
      arguments.putInt("KEY_FEED_ID", feedId);
      arguments.putString("KEY_FEED_URL", feedUrl);
      fragment.setArguments(arguments);
      return fragment;
   }

   /**
    * Starts requestFeed for this feed in the view model's coroutine scope. It does nothing when
    * the bundle is missing or the URL is null or empty.
    */
   public static void loadFeedFromArguments(FeedFragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Bundle arguments = fragment.getArguments();
      Integer feedIdArgument;
      if (arguments != null) {
         feedIdArgument = arguments.getInt("KEY_FEED_ID");
      } else {
         feedIdArgument = null;
      }

      Bundle urlArguments = fragment.getArguments();
      String url;
      if (urlArguments != null) {
         url = urlArguments.getString("KEY_FEED_URL");
      } else {
         url = null;
      }

      // A bundle without the id key still gives 0 here, so only a missing bundle or URL stops the
      // request.
      if (feedIdArgument != null && url != null && url.length() != 0) {
         FeedListViewModel viewModel = fragment.getViewModel();
         int feedId = feedIdArgument;
         Intrinsics.checkNotNullParameter(url, "url");
         BuildersKt.launch(
            ViewModelKt.getViewModelScope(viewModel),
            EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT,
            (scope, continuation) -> RequestFeedKt.requestFeed(feedId, url, continuation)
         );
         // requestFeedSecond also runs unless the stored refresh mode equals "current". The two
         // coroutines are launched separately, so the order in which they finish is not fixed.
         if (!Intrinsics.areEqual(RefreshModePrefs.load(), "current")) {
            BuildersKt.launch(
               ViewModelKt.getViewModelScope(viewModel),
               EmptyCoroutineContext.INSTANCE,
               CoroutineStart.DEFAULT,
               (scope, continuation) -> RequestFeedSecondKt.requestFeedSecond(feedId, continuation)
            );
         }
      }
   }
}

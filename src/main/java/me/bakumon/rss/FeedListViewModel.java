/*
 * Keeps the paging state for a feed list and launches page loads in the view model's coroutine
 * scope. The fragment and its callbacks read and write the current page, while loadPage takes page
 * and size as arguments instead of reading the fields.
 */
package me.bakumon.rss;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class FeedListViewModel extends ViewModel {
   private int page;
   /**
    * Rows per page; loadMoreFeedItems compares the list size with this value to decide whether
    * another page exists.
    */
   private int pageSize = 50;
   private final int maxCount = 1000;

   public static final int getMaxCount(FeedListViewModel viewModel) {
      return viewModel.maxCount;
   }

   public final int getMaxCount() {
      return this.maxCount;
   }

   public final void loadPage(int feedId, int page, int pageSize, Function1 callback) {
      // Page and size are captured when the coroutine is built, so a later setPage does not change
      // this request.
      Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> block = (scope, continuation) -> GetFeedItemsKt.getFeedItems(page, feedId, this, pageSize, callback, continuation);
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
   }

   public final int getPage() {
      return this.page;
   }

   public final int getPageSize() {
      return this.pageSize;
   }

   public final void setPage(int page) {
      this.page = page;
   }
}

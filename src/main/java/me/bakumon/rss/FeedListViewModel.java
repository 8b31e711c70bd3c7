package me.bakumon.rss;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

/**
 * Paging state for one feed list. The fragment reads and sets the page number.
 */
public final class FeedListViewModel extends ViewModel {
   private int page;
   /**
    * The fragment also uses this as the threshold for asking for more.
    */
   private int pageSize = 50;
   private final int maxCount = 1000;

   public static final int getMaxCount(FeedListViewModel viewModel) {
      return viewModel.maxCount;
   }

   public final void loadPage(int feedId, int page, int pageSize, Function1 callback) {
      // Runs in the view model scope, so the load is cancelled when the view model is cleared.
      BuildersKt.launch$default(ViewModelKt.getViewModelScope(this), null, 0, new GetFeedItemsContinuation(page, feedId, this, pageSize, callback, null), 3, null);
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

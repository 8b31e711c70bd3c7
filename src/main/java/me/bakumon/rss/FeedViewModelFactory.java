/*
 * Lazy initializer that creates a new FeedListViewModel through NewInstanceFactory each time it is
 * invoked; FeedFragment's lazy calls it once per fragment.
 */
package me.bakumon.rss;

import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FeedViewModelFactory extends Lambda implements Function0 {
   public static final FeedViewModelFactory INSTANCE = new FeedViewModelFactory();

   @Override
   public Object invoke() {
      return new ViewModelProvider.NewInstanceFactory().create(FeedListViewModel.class);
   }

   FeedViewModelFactory() {
      super(0);
   }
}

/*
 * Observer that, on each change, shows the pager layout and builds one FeedFragment per Feed in
 * sources. It appends each feed's title to titles and a TabItem to tabs, then installs a
 * FeedPagerAdapter on the pager. The emitted value is ignored and sources is read instead. The
 * lists are appended to, never cleared.
 */
package me.bakumon.rss;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TabsObserver implements Observer {
   final BaseActivity activity;
   final ContentLayout pager;
   final ArrayList sources;
   final ArrayList titles;
   final ArrayList tabs;

   @Override
   public void onChanged(Object value) {
      this.activity.setContentView(this.pager);
      ArrayList fragments = new ArrayList();
      Iterator iterator = this.sources.iterator();

      int index;
      // Tracks the index by hand alongside the iterator, with Kotlin's overflow guard for a
      // negative index.
      for(index = 0; iterator.hasNext();) {
         int nextIndex = index + 1;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
            throw null;
         }

         Feed item = (Feed)iterator.next();
         Integer id = item.getId();
         // A Feed without a database id stops the loop with an exception, so every source must
         // already be saved.
         Intrinsics.checkNotNull(id);
         int feedId = id.intValue();
         String link = item.getLink();
         fragments.add(FeedFragment.newInstance(feedId, link));
         this.titles.add(item.getTitle());
         String title = item.getTitle();
         String author = item.getAuthor();
         // Only the first feed's tab is created with the flag true; every later tab gets false.
         this.tabs.add(new TabItem(1, title, author, index == 0));
         index = nextIndex;
      }

      FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(fragmentManager, "activity.supportFragmentManager");
      // The adapter is built from the fragments list in the same order as sources, so page i
      // matches titles[i] and tabs[i].
      FeedPagerAdapter adapter = new FeedPagerAdapter(fragmentManager, fragments);
      this.pager.getRecyclerView().setAdapter(adapter);
   }

   public TabsObserver(BaseActivity activity, ContentLayout pager, ArrayList sources, ArrayList titles, ArrayList tabs) {
      this.activity = activity;
      this.pager = pager;
      this.sources = sources;
      this.titles = titles;
      this.tabs = tabs;
   }
}

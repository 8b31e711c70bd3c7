package me.bakumon.rss;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class FeedPagerAdapter extends FragmentPagerAdapter {
   private final ArrayList fragments;

   public FeedPagerAdapter(FragmentManager fragmentManager, ArrayList fragments) {
      // Only the current page is resumed; the others stop at STARTED.
      super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      Intrinsics.checkNotNullParameter(fragments, "fragments");
      this.fragments = fragments;
   }

   @Override
   public int getCount() {
      return this.fragments.size();
   }

   @Override
   public Fragment getItem(int position) {
      Object fragment = this.fragments.get(position);
      Intrinsics.checkNotNullExpressionValue(fragment, "fragments[position]");
      return (Fragment)fragment;
   }

   /**
    * Each fragment gets its own id: a new adapter on the same pager would otherwise be handed back
    * the fragments an earlier adapter left in the fragment manager under the same positions.
    */
   @Override
   public long getItemId(int position) {
      return System.identityHashCode(this.fragments.get(position));
   }

   @Override
   public int getItemPosition(Object any) {
      Intrinsics.checkNotNullParameter(any, "any");
      // Every page counts as changed, so notifyDataSetChanged rebuilds all
      // of them.
      return POSITION_NONE;
   }
}

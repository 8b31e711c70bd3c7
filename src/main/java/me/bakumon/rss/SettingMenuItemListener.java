/*
 * Popup menu handler that opens the settings screen when the clicked item's title equals the
 * activity's setting string. It returns true for every item, so every click is reported as
 * handled.
 */
package me.bakumon.rss;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class SettingMenuItemListener implements OnMenuItemClickListener {
   final BaseActivity activity;

   @Override
   public final boolean onMenuItemClick(MenuItem menuItem) {
      if (Intrinsics.areEqual(menuItem.getTitle(), this.activity.getString(R.string.setting))) {
         SettingActivity.open(this.activity);
      }
      return true;
   }

   public SettingMenuItemListener(BaseActivity activity) {
      this.activity = activity;
   }
}

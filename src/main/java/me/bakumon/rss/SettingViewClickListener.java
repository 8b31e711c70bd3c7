/*
 * Opens the settings screen for its activity on any click, whatever view was clicked.
 */
package me.bakumon.rss;

import android.view.View;

public final class SettingViewClickListener implements View.OnClickListener {
   final BaseActivity activity;

   @Override
   public final void onClick(View view) {
      SettingActivity.open(this.activity);
   }

   public SettingViewClickListener(BaseActivity activity) {
      this.activity = activity;
   }
}

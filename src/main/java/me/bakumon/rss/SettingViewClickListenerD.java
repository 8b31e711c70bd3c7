package me.bakumon.rss;

import android.view.View;

public final class SettingViewClickListenerD implements View.OnClickListener {
   final BaseActivity activity;

   @Override
   public final void onClick(View view) {
      SettingActivity.open(this.activity);
   }

   public SettingViewClickListenerD(BaseActivity activity) {
      this.activity = activity;
   }
}

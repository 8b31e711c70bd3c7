package me.bakumon.rss;

import android.view.View;

public final class SettingViewClickListenerC implements View.OnClickListener {
   final BaseActivity activity;

   @Override
   public final void onClick(View view) {
      SettingActivity.open(this.activity);
   }

   public SettingViewClickListenerC(BaseActivity activity) {
      this.activity = activity;
   }
}

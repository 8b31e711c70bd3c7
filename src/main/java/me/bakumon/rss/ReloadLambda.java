/*
 * Zero-argument callback that calls FeedListSettingsView.onRefreshModeClick on the owner it was
 * built with, then returns Unit.
 */
package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class ReloadLambda extends Lambda implements ConfirmCallback {
   final FeedListSettingsView owner;

   @Override
   public Object invoke() {
      FeedListSettingsView.onRefreshModeClick(this.owner);
      return Unit.INSTANCE;
   }

   ReloadLambda(FeedListSettingsView owner) {
      super(0);
      this.owner = owner;
   }
}

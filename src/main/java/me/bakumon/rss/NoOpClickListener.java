/*
 * Dialog click listener whose onClick does nothing, kept as one shared instance that any dialog
 * can reuse.
 */
package me.bakumon.rss;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
   public static final NoOpClickListener INSTANCE = new NoOpClickListener();

   private NoOpClickListener() {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}

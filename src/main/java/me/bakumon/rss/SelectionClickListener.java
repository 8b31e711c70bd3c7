/*
 * Dialog click listener that writes the clicked index into a shared IntRef, so any code holding
 * the same IntRef can read the last choice after the dialog closes.
 */
package me.bakumon.rss;

import android.content.DialogInterface;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

public final class SelectionClickListener implements DialogInterface.OnClickListener {
   public final IntRef selectionHolder;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      IntRef whichChoice = this.selectionHolder;
      Intrinsics.checkNotNullParameter(whichChoice, "$whichChoice");
      // Each click overwrites the previous value, and which may be a negative button constant
      // instead of a list index.
      whichChoice.element = which;
   }

   public SelectionClickListener(IntRef selectionHolder) {
      this.selectionHolder = selectionHolder;
   }
}

/*
 * One-argument callback that takes a tab position and sets the host toolbar's title to the string
 * at that index of titles.
 */
package me.bakumon.rss;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TabTitleSelectionLambda extends Lambda implements Function1 {
   final ContentLayout host;
   final ArrayList titles;

   public TabTitleSelectionLambda(ContentLayout host, ArrayList titles) {
      super(1);
      this.host = host;
      this.titles = titles;
   }

   @Override
   public Object invoke(Object value) {
      // The position must be a valid index into titles; otherwise get throws
      // IndexOutOfBoundsException.
      int position = ((Number)value).intValue();
      this.host.getToolbar().setTitle((String)this.titles.get(position));
      return Unit.INSTANCE;
   }
}

/*
 * Zero-argument Kotlin function object, shared as one static instance, whose call does nothing but
 * return Unit.
 */
package me.bakumon.rss;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyResultFunction extends Lambda implements Function0 {
   public static final EmptyResultFunction INSTANCE = new EmptyResultFunction();

   @Override
   public Object invoke() {
      return Unit.INSTANCE;
   }

   EmptyResultFunction() {
      super(0);
   }
}

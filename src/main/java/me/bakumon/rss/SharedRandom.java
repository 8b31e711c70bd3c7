/*
 * Kotlin Random backed by java.util.Random; getImpl hands each calling thread its own generator
 * through RandomThreadLocal, so threads never share one instance.
 */
package me.bakumon.rss;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

public final class SharedRandom extends AbstractPlatformRandom {
   private final RandomThreadLocal storage;

   @Override
   public Random getImpl() {
      Object random = this.storage.get();
      // Cannot be null in practice, because initialValue always creates a Random.
      Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
      return (Random)random;
   }

   public SharedRandom() {
      this.storage = new RandomThreadLocal();
   }
}

package me.bakumon.rss;

import java.util.Random;

/**
 * getImpl returns the calling thread's own Random, so two threads never receive the same instance.
 */
public final class SharedRandom extends PlatformRandom {
   private final RandomThreadLocal storage;

   @Override
   public Random getImpl() {
      Object random = this.storage.get();
      Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
      return (Random)random;
   }

   public SharedRandom() {
      this.storage = new RandomThreadLocal();
   }
}

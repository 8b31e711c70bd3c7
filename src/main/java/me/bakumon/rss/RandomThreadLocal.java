/*
 * Gives each thread its own Random, created on first get().
 */
package me.bakumon.rss;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal {
   RandomThreadLocal() {
   }

   @Override
   public Object initialValue() {
      return new Random();
   }
}

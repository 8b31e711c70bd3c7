/*
 * Single-method callback that receives a boolean flag when something changes.
 */
package me.bakumon.rss;

public interface BooleanCallback {
    void onChanged(boolean updated);
}

package me.bakumon.rss;

import androidx.lifecycle.LifecycleOwner;

/**
 * Owners also expose a lifecycle through LifecycleOwner.
 */
public interface BackDispatcherOwner extends LifecycleOwner {
    androidx.activity.zzzzzzzzzzzz getBackDispatcher();
}

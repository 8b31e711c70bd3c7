package me.bakumon.rss;

/**
 * Start, stop and destroy notifications for an object tied to a lifecycle.
 */
public interface LifecycleCallbacks {
    void onStart();

    void onStop();

    void onDestroy();
}

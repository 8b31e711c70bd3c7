package me.bakumon.rss;

/**
 * Callback that CancelToken runs when the token is cancelled.
 */
public interface CancelAction {
    /** Perform the action. */
    public void run();
}

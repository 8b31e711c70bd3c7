package me.bakumon.rss;

/**
 * Thread-safe cancellation flag with a single handler. Handlers run outside the lock. A handler
 * set after cancellation runs at once on the thread that sets it.
 */
public final class CancelToken {
    private CancelAction handler;
    private boolean cancelled;
    private boolean cancelling;

    /**
     * Used to set or clear the currently registered {@link CancelAction}.
     */
    public void setHandler(CancelAction cancelAction) {
        synchronized (this) {
            // make sure that any cancel() requests currently being processed have finished
            while (cancelling) {
                try {
                    // Interrupts are swallowed and the wait resumes, so a replaced handler is
                    // never mid-run when setHandler returns.
                    this.wait();
                } catch (InterruptedException ignored) {}
            }
            // check if it's the same to avoid re-setting the same value
            if (handler == cancelAction) {
                return;
            }

            this.handler = cancelAction;

            // If the cancel token is cancelled, immediately invoke the new handler!
            if (!cancelled || cancelAction == null) return;
        }

        // Runs outside the lock, so the handler can call isCancelled without blocking.
        cancelAction.run();
    }

    /**
     * Used to check if the cancel token has been cancelled.
     */
    public boolean isCancelled() {
        synchronized (this) {
            return cancelled;
        }
    }

    /**
     * Cancels the cancel token, and immediately notifies the underlying handler.
     */
    public void cancel() {
        CancelAction cancelAction;
        synchronized (this) {
            // Don't do anything if already cancelled.
            if (cancelled) return;
            cancelled = true;
            // Set before the handler runs so setHandler waits until it finishes.
            cancelling = true;
            cancelAction = handler;
        }

        try {
            // Handler can be null if no cancel handler has been set.
            if (cancelAction != null) cancelAction.run();
        } finally {
            synchronized (this) {
                // wake up threads waiting in setHandler
                cancelling = false;
                this.notifyAll();
            }
        }
    }
}

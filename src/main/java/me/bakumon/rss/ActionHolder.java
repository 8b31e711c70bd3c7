/*
 * Holds one optional confirm callback and runs it on demand.
 */
package me.bakumon.rss;

public final class ActionHolder {
    private ConfirmCallback action;

    public final void setAction(ConfirmCallback confirmCallback) {
        this.action = confirmCallback;
    }

    /**
     * Returns true whether or not a callback was set. A null action is simply skipped.
     */
    public final boolean runAction() {
        ConfirmCallback confirmCallback = this.action;
        if (confirmCallback != null) {
            confirmCallback.invoke();
        }
        return true;
    }
}

/*
 * Holds one DelegateTarget and returns it from getDelegate. isClosed always reports false, and
 * toString keeps Object's default form.
 */
package me.bakumon.rss;

public final class ForwardingWrapper implements DelegateHolder {
    private final DelegateTarget delegate;

    public ForwardingWrapper(DelegateTarget delegate) {
        this.delegate = delegate;
    }

    @Override
    public DelegateTarget getDelegate() {
        return this.delegate;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean isClosed() {
        return false;
    }
}

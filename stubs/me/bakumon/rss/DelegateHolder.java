package me.bakumon.rss;

/**
 * Something that hands its work on to a delegate and may be closed (ForwardingWrapper's
 * interface; its library is not identified).
 */
public interface DelegateHolder {
    DelegateTarget getDelegate();

    boolean isClosed();
}

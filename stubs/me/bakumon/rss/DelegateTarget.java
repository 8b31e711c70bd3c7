package me.bakumon.rss;

/**
 * The delegate a DelegateHolder hands on to (its library is not identified; nothing is called on
 * it here).
 */
public interface DelegateTarget {
}

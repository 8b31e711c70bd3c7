package me.bakumon.rss;

/**
 * The interface AbstractSession implements (its library is not identified; it declares nothing
 * AbstractSession is seen to use).
 */
public interface Session {
}

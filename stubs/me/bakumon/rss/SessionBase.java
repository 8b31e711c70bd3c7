package me.bakumon.rss;

/**
 * Base class of AbstractSession (its library is not identified; AbstractSession calls nothing on it).
 */
public abstract class SessionBase {
}

/*
 * Receives one value together with a SuspendContinuation and returns an Object result.
 */
package me.bakumon.rss;

public interface Emitter {
    Object emit(Object value, SuspendContinuation continuation);
}

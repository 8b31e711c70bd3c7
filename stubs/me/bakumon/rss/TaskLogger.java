package me.bakumon.rss;

/**
 * Stands in for okhttp's internal task logger (okhttp3.internal.concurrent), which RealBufferedSink reads through
 * LogHolder.logger without logging anything.
 */
final class TaskLogger {
}

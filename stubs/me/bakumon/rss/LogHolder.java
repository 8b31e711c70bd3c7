package me.bakumon.rss;

/**
 * Stands in for okhttp's internal holder of the task logger (okhttp3.internal.concurrent.TaskRunner.logger).
 */
final class LogHolder {
    static final TaskLogger logger = new TaskLogger();
}

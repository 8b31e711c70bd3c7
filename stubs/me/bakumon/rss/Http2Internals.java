/*
 * Each method passes straight through to okhttp's internal accessors; settingsQueue instead reads
 * a private field by reflection and wraps any reflective failure in IllegalStateException.
 */
package me.bakumon.rss;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;

/**
 * Reaches the members okhttp keeps internal or private in Http2Connection, for SettingsSyncTask (see
 * SettingsSyncSupport.kt).
 */
final class Http2Internals {
    private Http2Internals() {
    }

    static Map<Integer, Http2Stream> streams(Http2Connection connection) {
        return connection.getStreams$okhttp();
    }

    static String name(Http2Connection connection) {
        return connection.getConnectionName$okhttp();
    }

    static Http2Connection.Listener listener(Http2Connection connection) {
        return connection.getListener$okhttp();
    }

    static void close(Http2Connection connection, ErrorCode connectionCode, ErrorCode streamCode, IOException cause) {
        connection.close$okhttp(connectionCode, streamCode, cause);
    }

    static TaskQueue settingsQueue(Http2Connection connection) {
        try {
            Field field = Http2Connection.class.getDeclaredField("settingsListenerQueue");
            field.setAccessible(true);
            return (TaskQueue) field.get(connection);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

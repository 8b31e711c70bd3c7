/*
 * Applies a received HTTP/2 SETTINGS frame to a connection as a runnable task. Under the writer
 * lock and then the connection lock it computes the effective peer settings, stores them, and
 * schedules a listener task on the settings queue. Still under the writer lock it acknowledges
 * them, closing the connection with PROTOCOL_ERROR on IOException. Once both locks are released it
 * shifts every open stream's write window by the change in initial window size.
 */
package me.bakumon.rss

import java.io.IOException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings

internal class SettingsSyncTask(private val connection: ConnectionReader, private val merge: Boolean, private val settings: Settings) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val conn = connection
        var newSettings = settings
        // A reference cell so the same settings object reaches both the acknowledgement and the
        // queued listener.
        val peerSettingsRef = Ref.ObjectRef<Settings>()

        val delta: Long
        val streamsToNotify: Array<Http2Stream>?
        synchronized(conn.connection.writer) {
            synchronized(conn.connection) {
                val peerSettings = conn.connection.peerSettings
                // When merge is false the stored peer settings are combined with the new ones, the
                // new values applied last.
                if (!merge) {
                    val merged = Settings()
                    merged.merge(peerSettings)
                    merged.merge(newSettings)
                    newSettings = merged
                }
                peerSettingsRef.element = newSettings
                // For example, an initial window going from 65535 to 131071 gives a delta of 65536
                // added to each stream.
                delta = newSettings.initialWindowSize.toLong() - peerSettings.initialWindowSize
                // The stream array is copied inside the lock so it can be walked after the locks
                // are released.
                streamsToNotify = if (delta == 0L || conn.connection.streams.isEmpty()) {
                    null
                } else {
                    conn.connection.streams.values.toTypedArray()
                }

                conn.connection.peerSettings = peerSettingsRef.element
                StreamConnection.settingsQueue(conn.connection).execute(conn.connection.name + " onSettings", block = SettingsListenerTask(conn.connection, peerSettingsRef))
            }

            try {
                conn.connection.writer.applyAndAckSettings(peerSettingsRef.element)
            } catch (e: IOException) {
                conn.connection.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
            }

        }
        if (streamsToNotify != null) {
            for (httpStream in streamsToNotify) {
                // Each stream is updated under its own lock, one at a time, after the connection
                // locks are no longer held.
                synchronized(httpStream) {
                    httpStream.addBytesToWriteWindow(delta)
                }
            }
        }
    }

}

package me.bakumon.rss

import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings

/*
 * okhttp's HTTP/2 connection pieces under the names SettingsSyncTask (okhttp's ReaderRunnable.applyAndAckSettings)
 * uses; the work is done by okhttp.
 */

/** The reader side of an HTTP/2 connection (okhttp's Http2Connection.ReaderRunnable): knows its connection. */
class ConnectionReader(val connection: Http2Connection)

val Http2Connection.name: String get() = Http2Internals.name(this)

val Http2Connection.streams: Map<Int, Http2Stream> get() = Http2Internals.streams(this)

fun Http2Connection.close(connectionCode: ErrorCode, streamCode: ErrorCode, cause: IOException?) =
  Http2Internals.close(this, connectionCode, streamCode, cause)

object StreamConnection {
  fun settingsQueue(connection: Http2Connection): TaskQueue = Http2Internals.settingsQueue(connection)
}

/** Tells the connection's listener about the peer settings just applied. */
class SettingsListenerTask(
  private val connection: Http2Connection,
  private val settings: Ref.ObjectRef<Settings>
) : () -> Unit {
  override fun invoke() {
    Http2Internals.listener(connection).onSettings(connection, settings.element)
  }
}

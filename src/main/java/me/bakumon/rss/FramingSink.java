package me.bakumon.rss;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.http2.Http2Stream;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/**
 * Sink that collects written bytes in a buffer and passes them on to the stream's connection writer.
 */
public final class FramingSink implements Sink {
    private boolean closed;
    final Http2Stream stream;

    private boolean finished;
    private final Buffer buffer;

    public FramingSink(Http2Stream stream, boolean finished) {
        this.stream = stream;
        this.finished = finished;
        this.buffer = new Buffer();
    }

    /**
     * Sends at most one chunk, limited by the stream's write window. End-of-stream is set only
     * when outFinishedOnLastFrame is true and the chunk drains the whole buffer.
     */
    private final void emitFrame(boolean outFinishedOnLastFrame) throws IOException {
        long toWrite;
        boolean outFinished;
        synchronized (this.stream) {
            this.stream.writeTimeout().throwIfReached();
            try {
                // wait for room in the write window unless the sink is finished, closed or the stream failed
                while (this.stream.getWriteBytesTotal() >= this.stream.getWriteBytesMaximum() && !this.finished && !this.closed
                        && this.stream.getErrorCode$okhttp() == null) {
                    this.stream.waitForIo$okhttp();
                }
            } finally {
                this.stream.writeTimeout().clearDeadline();
            }

            this.stream.checkOutNotClosed$okhttp();
            // Window 65535 with 60000 already written and 16384 buffered gives toWrite 5535, so the
            // rest stays buffered.
            toWrite = Math.min(this.stream.getWriteBytesMaximum() - this.stream.getWriteBytesTotal(), this.buffer.size());
            // The window is reserved while the stream lock is held, so another writer on this
            // stream cannot count the same bytes.
            this.stream.setWriteBytesTotal$okhttp(this.stream.getWriteBytesTotal() + toWrite);
            outFinished = outFinishedOnLastFrame && toWrite == this.buffer.size();
        }

        this.stream.writeTimeout().throwIfReached();
        try {
            // Data goes to the connection writer outside the stream lock.
            this.stream.getConnection().writeData(this.stream.getId(), outFinished, this.buffer, toWrite);
        } finally {
            this.stream.writeTimeout().clearDeadline();
        }
    }

    @Override
    public void close() throws IOException {
        boolean outFinished;
        synchronized (this.stream) {
            if (this.closed) {
                return;
            }
            outFinished = this.stream.getErrorCode$okhttp() == null;
        }
        // Each emitFrame(true) sends one chunk, and only the last carries end-of-stream. With an
        // empty buffer, an empty final frame is sent only when the stream has no error code.
        if (!this.finished) {
            if (this.buffer.size() > 0) {
                while (this.buffer.size() > 0) {
                    emitFrame(true);
                }
            } else if (outFinished) {
                this.stream.getConnection().writeData(this.stream.getId(), true, null, 0);
            }
        }
        synchronized (this.stream) {
            // notifyAll wakes threads blocked in waitForWindow so they see the closed flag.
            this.closed = true;
            this.stream.notifyAll();
        }
        this.stream.getConnection().flush();
        this.stream.cancelStreamIfNecessary$okhttp();
    }

    @Override
    public void flush() throws IOException {
        synchronized (this.stream) {
            this.stream.checkOutNotClosed$okhttp();
        }
        while (this.buffer.size() > 0) {
            emitFrame(false);
            this.stream.getConnection().flush();
        }
    }

    @Override
    public Timeout timeout() {
        return this.stream.writeTimeout();
    }

    public final boolean isClosed() {
        return this.closed;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        this.buffer.write(source, byteCount);
        // Frames go out only once 16384 bytes are buffered. Smaller remainders wait for flush or
        // close.
        while (this.buffer.size() >= 16384L) {
            emitFrame(false);
        }
    }
}

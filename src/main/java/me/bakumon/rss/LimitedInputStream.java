/*
 * Input stream filter that can cap how many bytes are read after a mark. The field remaining uses
 * Integer.MIN_VALUE as an "unlimited" sentinel. mark(readLimit) sets the cap to readLimit, and
 * reset restores unlimited reading. Each read and skip first clamps its request with limitRequest,
 * then lowers the cap by the count actually consumed.
 */
package me.bakumon.rss;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    private int remaining = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Returns -1 once the cap is used up. For example, with remaining 10 a request for 4096 is cut
     * to 10, and with remaining 0 the result is -1, which callers report as end of data.
     */
    private long limitRequest(long requested) {
        int i = this.remaining;
        if (i == 0) {
            return -1;
        }
        if (i == Integer.MIN_VALUE || requested <= i) {
            return requested;
        }
        return i;
    }

    private void consume(long bytesRead) {
        int i = this.remaining;
        // A -1 result from the wrapped stream means end of stream, so it leaves the cap unchanged.
        if (i != Integer.MIN_VALUE && bytesRead != -1) {
            this.remaining = (int) (i - bytesRead);
        }
    }

    @Override
    public int available() throws IOException {
        int i = this.remaining;
        if (i == Integer.MIN_VALUE) {
            return super.available();
        }
        // Bytes reported as available never exceed the bytes left under the cap.
        return Math.min(i, super.available());
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.remaining = readLimit;
    }

    @Override
    public int read() throws IOException {
        if (limitRequest(1) == -1) {
            return -1;
        }
        int read = super.read();
        consume(1);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        this.remaining = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long toSkip = limitRequest(byteCount);
        if (toSkip == -1) {
            // When the cap is exhausted, skip reports 0 bytes skipped rather than -1.
            return 0;
        }
        long skip = super.skip(toSkip);
        consume(skip);
        return skip;
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        int toRead = (int) limitRequest(byteCount);
        if (toRead == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, toRead);
        consume(read);
        return read;
    }
}

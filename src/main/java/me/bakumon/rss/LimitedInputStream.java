package me.bakumon.rss;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE means no limit. Any other value is the bytes still allowed since the last
     * mark.
     */
    private int remaining = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Returns -1 when the limit is used up, otherwise the request capped at remaining. For
     * example, remaining 10 and request 4096 gives 10.
     */
    private long limitRequest(long j) {
        int i = this.remaining;
        if (i == 0) {
            return -1;
        }
        if (i == Integer.MIN_VALUE || j <= i) {
            return j;
        }
        return i;
    }

    private void consume(long j) {
        int i = this.remaining;
        // A -1 result (end of stream) leaves the remaining count unchanged.
        if (i != Integer.MIN_VALUE && j != -1) {
            this.remaining = (int) (i - j);
        }
    }

    @Override
    public int available() throws IOException {
        int i = this.remaining;
        if (i == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(i, super.available());
    }

    @Override
    public synchronized void mark(int i) {
        super.mark(i);
        // After mark(n), at most n bytes can be read. reset lifts the limit again.
        this.remaining = i;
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
    public long skip(long j) throws IOException {
        long limitRequest = limitRequest(j);
        if (limitRequest == -1) {
            // At the limit, skip reports 0 rather than -1.
            return 0;
        }
        long skip = super.skip(limitRequest);
        consume(skip);
        return skip;
    }

    @Override
    public int read(byte[] bArr, int i, int i2) throws IOException {
        int limitRequest = (int) limitRequest(i2);
        if (limitRequest == -1) {
            return -1;
        }
        int read = super.read(bArr, i, limitRequest);
        consume(read);
        return read;
    }
}

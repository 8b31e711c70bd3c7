/*
 * Buffered input stream whose byte array is borrowed from a Glide ArrayPool and handed back on
 * close or releaseBuffer. Reads are served from buf between pos and count, and fillbuf refills it
 * from the wrapped stream. While a mark is valid, fillbuf keeps the bytes from markpos onward,
 * either by shifting them to the front or by swapping in a larger pool array capped at marklimit.
 * Reading, skipping, mark and reset are synchronized; close is not.
 */
package me.bakumon.rss;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public class RecyclingBufferedInputStream extends FilterInputStream {
    private final ArrayPool bufferPool;
    private volatile byte[] buf;

    /**
     * 当前缓冲区中的最大有效字节.
     * 每当尝试从输入流填充缓冲区时进行计算.
     */
    private int count;

    /**
     * 上次调用{@link #mark(int)}时{@code InputStream}的位置.
     */
    private int markpos = -1;

    /**
     * 将从缓冲区读取的下一个字节的位置.
     * 不能大于 {@code count}.
     */
    private int pos;

    /**
     * 调用 {@link #mark(int)}后调用{@link #reset()}方法
     * 在产生 {@link InvalidMarkException} 之前，中间只能加入{@code marklimit} 个字节的数据.
     */
    private int marklimit;

    /**
     * 封装给定的 {@link InputStream}, 并从缓冲池中取出内部缓冲区.
     *
     * @param in 从中读取的输入流
     * @see java.io.FilterInputStream#in
     */
    public RecyclingBufferedInputStream(
            InputStream in, ArrayPool byteArrayPool) {
        super(in);
        bufferPool = byteArrayPool;
        // Borrows a 65536-byte array. Code elsewhere works from buf.length, not from this
        // constant.
        buf = byteArrayPool.get(65536, byte[].class);
    }

    @Override
    public synchronized int read() throws IOException {
        byte[] localBuf = buf;
        InputStream localIn = in;
        // close sets in to null, and close or releaseBuffer sets buf to null, so either being null
        // means the stream can no longer be read.
        if (localIn == null || localBuf == null) {
            throw streamClosed();
        }

        // Refills only once every buffered byte has been consumed; -1 from fillbuf means end of
        // stream.
        if (pos >= count && fillbuf(localIn, localBuf) == -1) {
            return -1;
        }

        // fillbuf在必要时可能会重新分配字节数组，以刷新局部变量.
        if (localBuf != buf && (localBuf = buf) == null) {
            throw streamClosed();
        }

        // fillbuf can return 0 without adding bytes, which leaves count equal to pos, so this
        // check returns -1 instead of reading a stale byte. The 0xFF mask gives 0 to 255, so a
        // byte of 0xFF is never confused with -1.
        if (count - pos > 0) {
            return localBuf[pos++] & 0xFF;
        }

        return -1;
    }

    @Override
    public synchronized int read(byte[] buffer, int originalOffset, int originalLength)
            throws IOException {
        int offset = originalOffset;
        int length = originalLength;
        int required;

        byte[] localBuf = buf;
        if (localBuf == null) {
            throw streamClosed();
        }

        if (length == 0) {
            return 0;
        }

        InputStream localIn = in;
        if (localIn == null) {
            throw streamClosed();
        }

        // 首先从现有的缓冲区中读取.
        if (pos < count) {
            // Copies what is already buffered, up to length. For example, 100 buffered bytes
            // against a 300-byte request copies 100 and leaves 200 required.
            int canread = count - pos >= length ? length : count - pos;
            System.arraycopy(localBuf, pos, buffer, offset, canread);
            pos += canread;
            // Returns early once the request is met or the wrapped stream reports nothing
            // available, rather than blocking for more.
            if (canread == length || localIn.available() == 0) {
                return canread;
            }
            offset += canread;
            required = length - canread;
        } else {
            required = length;
        }

        while (true) {
            int read;
            // 未设置标记且所需字节数不小于缓冲区时，直接从流中读取
            if (markpos == -1 && required >= localBuf.length) {
                read = localIn.read(buffer, offset, required);
                if (read == -1) {
                    // At end of stream this returns -1 only if nothing was copied in this call;
                    // otherwise it returns the count already delivered. For example, length 300
                    // with required 200 returns 100.
                    return required == length ? -1 : length - required;
                }
            } else {
                if (fillbuf(localIn, localBuf) == -1) {
                    return required == length ? -1 : length - required;
                }
                if (localBuf != buf) {
                    if ((localBuf = buf) == null) {
                        throw streamClosed();
                    }
                }

                // Takes the smaller of what is now buffered and what is still needed.
                read = count - pos >= required ? required : count - pos;
                System.arraycopy(localBuf, pos, buffer, offset, read);
                pos += read;
            }
            required -= read;
            if (required == 0) {
                return length;
            }
            // Stops with a partial count once the wrapped stream has nothing available.
            if (localIn.available() == 0) {
                return length - required;
            }
            offset += read;
        }
    }

    private int fillbuf(InputStream localIn, byte[] localBuf) throws IOException {
        // The mark is dropped when none is set or the reader is marklimit or more bytes past it.
        // For example, markpos 10, marklimit 100 and pos 110 give a distance of 100, so the buffer
        // is overwritten from index 0.
        if (markpos == -1 || pos - markpos >= marklimit) {
            /* 没有标记，或者标记已经无效. 从流中读取 */
            int result = localIn.read(localBuf);
            // pos, count and the mark are reset only if bytes arrived; a read of 0 or -1 leaves
            // the old state in place.
            if (result > 0) {
                markpos = -1;
                pos = 0;
                count = result;
            }
            return result;
        }

        // Grows only when the mark is at index 0, the limit exceeds the buffer and the buffer is
        // full. For example, a 65536-byte buffer with marklimit 100000 grows to min(131072,
        // 100000) = 100000. The old array returns to the pool after its bytes are copied.
        if (markpos == 0 && marklimit > localBuf.length && count == localBuf.length) {
            // 缓冲区已满，需要增大
            int newLength = localBuf.length * 2;
            if (newLength > marklimit) {
                newLength = marklimit;
            }
            byte[] newbuf = bufferPool.get(newLength, byte[].class);
            System.arraycopy(localBuf, 0, newbuf, 0, localBuf.length);
            buf = newbuf;
            bufferPool.put(localBuf);
            // 更新localBuf，因为下面需要使用它
            localBuf = newbuf;
        } else if (markpos > 0) {
            // Otherwise moves the bytes from markpos onward to the front, discarding everything
            // before the mark.
            System.arraycopy(localBuf, markpos, localBuf, 0, localBuf.length - markpos);
        }

        // 将它调整到当前位置
        pos -= markpos;
        markpos = 0;
        count = 0;

        // 填充缓冲区的其余部分
        int result = localIn.read(localBuf, pos, localBuf.length - pos);
        // 仅当返回值 > 0 时才更新计数
        count = (result <= 0) ? pos : pos + result;
        return result;
    }

    @Override
    public synchronized long skip(long amount) throws IOException {
        // 如果 amount < 1, 返回 0.
        if (amount < 1) {
            return 0;
        }
        byte[] localBuf = buf;
        if (localBuf == null) {
            throw streamClosed();
        }
        InputStream localIn = in;
        if (localIn == null) {
            throw streamClosed();
        }

        // Done entirely within the buffer when enough unread bytes remain.
        if (count - pos >= amount) {
            pos += amount;
            return amount;
        }

        // Otherwise every buffered byte counts as skipped, and the rest comes from the wrapped
        // stream or from a refill.
        long read = (long) count - pos;
        pos = count;

        // 如果mark 无效, 从底层流中跳过amount参数指定的字节数
        if (markpos == -1 || amount > marklimit) {
            long input = localIn.skip(amount - read);
            // Bytes skipped in the wrapped stream can't be returned to, so any positive skip
            // invalidates the mark.
            if (input > 0) {
                markpos = -1;
            }
            return read + input;
        }

        // With a valid mark that covers amount, this refills so the skipped bytes stay buffered
        // for reset. If the refill hits end of stream, only the buffered bytes already skipped are
        // reported.
        if (fillbuf(localIn, localBuf) == -1) {
            return read;
        }
        if (count - pos >= amount - read) {
            pos += (amount - read);
            return amount;
        }
        // If the refill still falls short, skips all of it and returns the partial total.
        read += ((long) count - pos);
        pos = count;
        return read;
    }


    @Override
    public synchronized int available() throws IOException {
        InputStream localIn = in;
        if (buf == null || localIn == null) {
            throw streamClosed();
        }
        // Unread buffered bytes plus whatever the wrapped stream reports.
        return count - pos + localIn.available();
    }

    @Override
    public synchronized void mark(int readLimit) {
        // The limit only grows: a later mark with a smaller readLimit keeps the earlier, larger
        // limit.
        marklimit = Math.max(marklimit, readLimit);
        markpos = pos;
    }

    @Override
    public synchronized void reset() throws IOException {
        // Throws if the buffer has already been released.
        getBuf();
        // A mark that was never set, or that fillbuf or skip dropped, makes reset fail.
        if (-1 == markpos) {
            throw new InvalidMarkException("Mark has been invalidated, pos: " + pos
                    + " markLimit: " + marklimit);
        }
        pos = markpos;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    /**
     * 关闭底层{@code InputStream}, 并将缓冲区归还给缓冲池.
     * 在关闭流上方法调用将导致抛出 {@code IOException}.
     *
     * @throws IOException 关闭底层流失败的情况下
     */
    @Override
    public void close() throws IOException {
        // Returns the buffer to the pool at most once, because buf is set to null straight after.
        if (buf != null) {
            bufferPool.put(buf);
            buf = null;
        }
        // in is cleared before the wrapped stream is closed, so later calls see a closed stream
        // even if that close throws.
        InputStream localIn = in;
        in = null;
        if (localIn != null) {
            localIn.close();
        }
    }

    private byte[] getBuf() throws IOException {
        byte[] localBuf = buf;
        if (localBuf == null) {
            throw new IOException("Stream is closed");
        }
        return buf;
    }

    /**
     * Throws the IOException itself instead of returning it.
     */
    private static IOException streamClosed() throws IOException {
        throw new IOException("BufferedInputStream is closed");
    }

    /**
     * With marklimit equal to buf.length, fillbuf can't grow the buffer, since growth needs
     * marklimit above the length. A later mark with a larger readLimit raises the limit again.
     */
    public synchronized void updateMarkLimit() {
        marklimit = buf.length;
    }

    /**
     * Returns the buffer to the pool but leaves the wrapped stream open. After this, reads, skips
     * and available throw as closed, while close still closes the wrapped stream.
     */
    public synchronized void releaseBuffer() {
        if (buf != null) {
            bufferPool.put(buf);
            buf = null;
        }
    }
}

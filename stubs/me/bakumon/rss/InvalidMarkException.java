package me.bakumon.rss;

import java.io.IOException;

/**
 * Glide's RecyclableBufferedInputStream.InvalidMarkException (package-private in Glide): thrown by
 * RecyclingBufferedInputStream.reset() when the mark has been invalidated.
 */
class InvalidMarkException extends IOException {
    InvalidMarkException(String detailMessage) {
        super(detailMessage);
    }
}

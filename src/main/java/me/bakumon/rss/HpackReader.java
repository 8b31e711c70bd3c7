/*
 * Decodes HPACK-encoded HTTP/2 header blocks from an okio source into okhttp Header objects and
 * keeps the per-connection dynamic table. readHeaders reads field representations until the source
 * is exhausted, appends decoded headers to an internal list and calls insertEntry for fields that
 * must be indexed. readInt and readByteString parse the prefixed integers and the optionally
 * Huffman-coded strings that each representation uses. getAndResetHeaderList hands the collected
 * headers to the caller and empties the list. Table state carries over between blocks, so blocks
 * must be fed in the order they were sent.
 */
package me.bakumon.rss;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.Hpack;
import okhttp3.internal.http2.Huffman;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;
import okio.Source;

public final class HpackReader {
    /**
     * Dynamic entries fill the array from the end toward index 0. The newest entry sits at
     * headerIndex + 1 and the oldest in the last slot, so eviction works backward from the end.
     */
    public Header[] dynamicTable;
    private final int maxDynamicTableSize;
    /**
     * Byte limit for the dynamic table. It starts at the constructor's limit and is replaced by
     * each dynamic table size update.
     */
    private int dynamicTableSizeLimit;
    private final List headerList;
    private final BufferedSource source;
    public int headerCount;
    /**
     * Sum of hpackSize over the live dynamic entries; insertEntry and size updates compare it
     * against dynamicTableSizeLimit.
     */
    public int dynamicTableSize;
    /**
     * Next free slot, one below the newest entry; it equals length - 1 when the table is empty.
     */
    private int headerIndex;

    public HpackReader(Source rawSource, int maxDynamicTableSize, int initialLimit, int defaultMask) {
        // bit 4 of the mask means no limit was given, so the maximum is used
        int limit = (defaultMask & 4) != 0 ? maxDynamicTableSize : initialLimit;
        this.maxDynamicTableSize = maxDynamicTableSize;
        this.dynamicTableSizeLimit = limit;
        this.headerList = new ArrayList();
        this.source = Okio.buffer(rawSource);
        // Starts with room for eight entries; insertEntry doubles the array when it is full.
        this.dynamicTable = new Header[8];
        this.headerIndex = this.dynamicTable.length - 1;
    }

    private final void clearDynamicTable() {
        java.util.Arrays.fill(this.dynamicTable, null);
        this.headerIndex = this.dynamicTable.length - 1;
        this.headerCount = 0;
        this.dynamicTableSize = 0;
    }

    /**
     * Maps a 0-based dynamic index, where 0 is the newest entry, to its array slot.
     */
    private final int toDynamicIndex(int i) {
        return this.headerIndex + 1 + i;
    }

    /**
     * Drops the oldest entries from the end until bytesToFree is covered, then shifts the
     * survivors right so they end at the last slot again. Example: length 8, entries in slots 5-7,
     * headerIndex 4; if two must go, slots 7 and 6 are dropped, slot 5 moves to 7 and headerIndex
     * becomes 6. Returns the count evicted.
     */
    private final int evictEntries(int bytesToFree) {
        int i = 0;
        if (bytesToFree > 0) {
            int length = this.dynamicTable.length - 1;
            int index;
            while (true) {
                index = this.headerIndex;
                if ((length < index) || (bytesToFree <= 0)) {
                    break;
                }
                Header entry = this.dynamicTable[length];
                Intrinsics.checkNotNull(entry);
                bytesToFree -= entry.hpackSize;
                this.dynamicTableSize -= entry.hpackSize;
                this.headerCount--;
                i++;
                length--;
            }
            Header[] table = this.dynamicTable;
            // headerCount has already been reduced, so only the surviving entries are moved.
            System.arraycopy(table, index + 1, table, index + 1 + i, this.headerCount);
            this.headerIndex += i;
        }
        return i;
    }

    /**
     * Returns only the name of the entry at a 0-based combined index, with static entries first
     * and then dynamic entries from the newest. It serves representations that pair an indexed
     * name with a literal value.
     */
    private final ByteString getHeaderEntry(int i) throws IOException {
        if (isStaticIndex(i)) {
            return Hpack.INSTANCE.getSTATIC_HEADER_TABLE()[i].name;
        }
        int dynamicIndex = toDynamicIndex(i - Hpack.INSTANCE.getSTATIC_HEADER_TABLE().length);
        if (dynamicIndex >= 0) {
            Header[] table = this.dynamicTable;
            if (dynamicIndex < table.length) {
                Header entry = table[dynamicIndex];
                Intrinsics.checkNotNull(entry);
                return entry.name;
            }
        }
        // Adds 1 back so the message shows the index as it appeared on the wire.
        throw new IOException(Strings.builder("Header index too large ").append(i + 1).toString());
    }

    /**
     * Adds the header to the output list first, then indexes it. i == -1 prepends a new entry;
     * otherwise slot i is replaced and only the size difference counts. An entry larger than the
     * whole limit empties the table but stays in the output list.
     */
    private final void insertEntry(int i, Header entry) {
        this.headerList.add(entry);
        int currentEntrySize = entry.hpackSize;
        if (i != -1) {
            Header existing = this.dynamicTable[this.headerIndex + 1 + i];
            Intrinsics.checkNotNull(existing);
            currentEntrySize -= existing.hpackSize;
        }
        int maxEntrySize = this.dynamicTableSizeLimit;
        if (currentEntrySize > maxEntrySize) {
            clearDynamicTable();
            return;
        }
        // Evicts just enough old entries to make room; a non-positive amount evicts nothing.
        int entriesEvicted = evictEntries((dynamicTableSize + currentEntrySize) - maxEntrySize);
        if (i == -1) {
            int firstIndex = this.headerCount + 1;
            Header[] table = this.dynamicTable;
            // When the table is full, entries are copied into the upper half of an array twice as
            // large. Example: 8 entries with headerIndex -1 become slots 8-15 of a 16-slot array,
            // and the new entry goes to slot 7.
            if (firstIndex > table.length) {
                Header[] newTable = new Header[table.length * 2];
                System.arraycopy(table, 0, newTable, table.length, table.length);
                this.headerIndex = this.dynamicTable.length - 1;
                this.dynamicTable = newTable;
            }
            int originalHeaderIndex = this.headerIndex;
            this.headerIndex = originalHeaderIndex - 1;
            this.dynamicTable[originalHeaderIndex] = entry;
            this.headerCount++;
        } else {
            int firstIndex = this.headerIndex + 1 + i + entriesEvicted + i;
            this.dynamicTable[firstIndex] = entry;
        }
        this.dynamicTableSize += currentEntrySize;
    }

    /**
     * Works on 0-based indices, so the caller must already have subtracted 1 from the wire index.
     */
    private final boolean isStaticIndex(int i) {
        return i >= 0 && i <= Hpack.INSTANCE.getSTATIC_HEADER_TABLE().length - 1;
    }

    public final List getAndResetHeaderList() {
        List list = CollectionsKt.toList(this.headerList);
        this.headerList.clear();
        return list;
    }

    /**
     * The high bit of the first byte marks Huffman coding, and the remaining 7 bits start the
     * length, which readInt may extend. That many bytes are then decoded or copied as they are.
     */
    public final ByteString readByteString() throws IOException {
        byte b = this.source.readByte();
        int length = b & 255;
        boolean huffmanDecode = (length & 128) == 128;
        long readInt = readInt(length, 127);
        if (huffmanDecode) {
            Buffer buffer = new Buffer();
            Huffman.INSTANCE.decode(this.source, readInt, buffer);
            return buffer.readByteString();
        }
        return this.source.readByteString(readInt);
    }

    /**
     * Dispatches on each field's first byte. Exactly 128 is an illegal zero index, and any other
     * value with the high bit set is a fully indexed field. Exactly 64 is an indexed literal with
     * a new name; other values with bit 64 set are indexed literals with an indexed name. Bit 32
     * marks a table size update, and 0 or 16 an unindexed literal with a new name. Everything else
     * is an unindexed literal with a 4-bit-prefix indexed name.
     */
    public final void readHeaders() throws IOException {
        while (!this.source.exhausted()) {
            byte b = this.source.readByte();
            int length = b & 255;
            switch (length) {
                case 128:
                    throw new IOException("index == 0");
                case 64:
                    ByteString name = readByteString();
                    Hpack.INSTANCE.checkLowercase(name);
                    insertEntry(-1, new Header(name, readByteString()));
                    break;
                default:
                    if ((length & 128) != 128) {
                        if ((length & 64) == 64) {
                            int readInt = readInt(length, 63) - 1;
                            ByteString headerName = getHeaderEntry(readInt);
                            ByteString headerValue = readByteString();
                            insertEntry(-1, new Header(headerName, headerValue));
                            break;
                        } else if ((length & 32) == 32) {
                            int readInt = readInt(length, 31);
                            // The limit is stored before it is checked, so the error below reports
                            // the rejected value.
                            this.dynamicTableSizeLimit = readInt;
                            // Accepts 0 up to maxDynamicTableSize. A smaller limit evicts down to
                            // it, and 0 empties the table.
                            if (readInt >= 0) {
                                if (readInt <= this.maxDynamicTableSize) {
                                    int currentSize = this.dynamicTableSize;
                                    if (readInt < currentSize) {
                                        if (readInt == 0) {
                                            clearDynamicTable();
                                            break;
                                        } else {
                                            evictEntries(currentSize - readInt);
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            throw new IOException(Strings.builder("Invalid dynamic table size update ").append(this.dynamicTableSizeLimit).toString());
                        } else if (length == 16 || length == 0) {
                            ByteString headerName = readByteString();
                            Hpack.INSTANCE.checkLowercase(headerName);
                            ByteString headerValue = readByteString();
                            this.headerList.add(new Header(headerName, headerValue));
                            break;
                        } else {
                            int readInt = readInt(length, 15) - 1;
                            ByteString headerName = getHeaderEntry(readInt);
                            ByteString headerValue = readByteString();
                            this.headerList.add(new Header(headerName, headerValue));
                            break;
                        }
                    } else {
                        int readInt = readInt(length, 127) - 1;
                        if (isStaticIndex(readInt)) {
                            this.headerList.add(Hpack.INSTANCE.getSTATIC_HEADER_TABLE()[readInt]);
                            break;
                        } else {
                            // Example with the 61-entry static table: wire index 62 becomes 61
                            // after the subtraction, maps to dynamic index 0 and so to the newest
                            // entry at headerIndex + 1.
                            int dynamicIndex = toDynamicIndex(readInt - Hpack.INSTANCE.getSTATIC_HEADER_TABLE().length);
                            if (dynamicIndex >= 0) {
                                Header[] table = this.dynamicTable;
                                if (dynamicIndex < table.length) {
                                    Header entry = table[dynamicIndex];
                                    Intrinsics.checkNotNull(entry);
                                    this.headerList.add(entry);
                                    break;
                                }
                            }
                            throw new IOException(Strings.builder("Header index too large ").append(readInt + 1).toString());
                        }
                    }
            }
        }
    }

    /**
     * If the prefix bits are not all ones, they are the value. Otherwise 7-bit groups follow,
     * lowest first, and a set high bit means more bytes come. Example with prefix mask 31: bytes
     * 31, 154, 10 give 31 + 26 + (10 << 7) = 1337.
     */
    public final int readInt(int firstByte, int prefixMask) throws IOException {
        int prefix = firstByte & prefixMask;
        if (prefix < prefixMask) {
            return prefix;
        }
        int i = prefixMask;
        int shift = 0;
        while (true) {
            byte b = this.source.readByte();
            int length = b & 255;
            if ((length & 128) == 0) {
                return i + (length << shift);
            }
            i += (length & 127) << shift;
            shift += 7;
        }
    }
}

@file:Suppress("DEPRECATION_ERROR") // ByteString.getByte(i): okio keeps it as a JVM method

package me.bakumon.rss

import java.util.Collections

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import okio.Buffer
import okio.ByteString
import okio.Options
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class OptionTrie : Transformer, ValueListener {

    constructor()

    constructor(environment: Environment)

    override fun transform(input: TransformInput?, options: TransformOptions?): TransformResult? {
        return null
    }

    override fun onValue(value: Any?) {}

    /**
     * Builds [Options] holding a copy of [options] and a trie that selects which of them comes
     * next. Options may be neither empty nor duplicated.
     */
    fun of(vararg options: ByteString): Options {
        if (options.isEmpty()) {
            // No options give a single node with zero choices and no match (-1).
            return newOptions(arrayOf<ByteString>(), intArrayOf(0, -1))
        }
        val pool = options.toMutableList()
        if (options.size > 1) {
            // Sorting places each string directly before every string it prefixes, which the
            // prefix walk and the trie writer rely on.
            Collections.sort(pool)
        }

        // Original position of each option, stored at its sorted position.
        val prefixIndices = MutableList(options.size) { -1 }

        var i = 0
        for (option in options) {
            // The pool is sorted, so the search finds the sorted slot of each option and records
            // its original position there.
            val prefixIndex = pool.binarySearch(option)
            prefixIndices[prefixIndex] = i++
        }
        // After sorting, an empty string would be first, so checking pool[0] covers every option.
        if (pool[0].size <= 0) {
            throw IllegalArgumentException("the empty byte string is not a supported option")
        }

        // Walk the options looking for shared common prefixes.
        run {
            var a = 0
            while (a < pool.size) {
                val prefixA = pool[a]
                var b = a + 1
                while (b < pool.size) {
                    val prefixB = pool[b]
                    // Strings starting with prefixA sort right after it, so the first one that
                    // doesn't ends the run for a.
                    if (!prefixB.rangeEquals(0, prefixA, 0, prefixA.size)) {
                        break // No shared prefix for a. Move to the next element.
                    }
                    // The same length plus a shared prefix of that length means the two strings
                    // are equal.
                    if (prefixB.size == prefixA.size) {
                        throw IllegalArgumentException(
                                "duplicate option: $prefixB"
                        )
                    }
                    // If b came earlier in the original order, both are kept because b can still
                    // match first.
                    if (prefixIndices[b] > prefixIndices[a]) {
                        // b starts with a but comes later in the original order, so a always wins; drop b.
                        pool.removeAt(b)
                        prefixIndices.removeAt(b)
                        // Step back so the ++b below looks at the element that shifted into slot
                        // b.
                        --b
                    }
                    ++b
                }
                ++a
            }
        }

        // Build the trie into a buffer of ints, then copy it into an array.
        val reverseBuffer = Buffer()
        // For the single option "abc" the trie is [-3, -1, 'a', 'b', 'c', 0]: three literal bytes,
        // no match before them, then result 0.
        writeTrie(0L, reverseBuffer, 0, pool, 0, pool.size, prefixIndices)

        val trieBytes = IntArray(sizeInInts(reverseBuffer).toInt())
        var index = 0
        while (!reverseBuffer.exhausted()) {
            trieBytes[index++] = reverseBuffer.readInt()
        }

        // Results are indexes into this copy, which stays in the caller's original order.
        return newOptions(options.copyOf(), trieBytes)
    }

    /**
     * @param offset the current position in the buffer, in ints.
     * @param data the data being built.
     * @param stringIndex the length of the trie string contributed by parent nodes.
     * @param bytes the strings being inserted.
     * @param fromIndex the first element of `bytes` to be inserted.
     * @param toIndex the (exclusive) last element of `bytes` to be inserted.
     * @param indexes the indexes corresponding to the bytes being inserted.
     */
    private fun writeTrie(
            offset: Long,
            data: Buffer,
            stringIndex: Int,
            bytes: List<ByteString>,
            fromIndex: Int,
            toIndex: Int,
            indexes: List<Int>,
    ) {
        // Every string here must be at least as long as the prefix already consumed by parent
        // nodes.
        require(fromIndex < toIndex)
        for (i in fromIndex until toIndex) {
            require(bytes[i].size >= stringIndex)
        }

        var start = fromIndex
        var from = bytes[start]
        val to = bytes[toIndex - 1]

        var prefixIndex = -1
        if (stringIndex == from.size) {
            // The first string ends at this node; its index is the node's own match.
            prefixIndex = indexes[start]
            start++
            from = bytes[start]
        }

        // The range is sorted, so if the first and last strings agree on this byte, all of them
        // do.
        if (from.getByte(stringIndex) != to.getByte(stringIndex)) {
            // The strings differ at this byte: write one choice per distinct byte.
            var choiceCount = 1
            for (i in start + 1 until toIndex) {
                if (bytes[i - 1].getByte(stringIndex) != bytes[i].getByte(stringIndex)) {
                    choiceCount++
                }
            }
            // The end of this node is the header (2 ints) plus one byte and one result per choice;
            // at offset 0 with two choices that is 6.
            val searchStop = offset + sizeInInts(data) + 2 + choiceCount * 2
            data.writeInt(choiceCount)
            data.writeInt(prefixIndex)
            for (i in start until toIndex) {
                val rangeByte = bytes[i].getByte(stringIndex)
                if (i == start || rangeByte != bytes[i - 1].getByte(stringIndex)) {
                    data.writeInt(rangeByte.toInt() and 0xff)
                }
            }

            val childBuffer = Buffer()
            var rangeStart = start
            while (rangeStart < toIndex) {
                val fromByte = bytes[rangeStart].getByte(stringIndex)
                var rangeEnd = toIndex
                for (x in rangeStart + 1 until toIndex) {
                    if (fromByte != bytes[x].getByte(stringIndex)) {
                        rangeEnd = x
                        break
                    }
                }

                if (rangeStart + 1 == rangeEnd && stringIndex + 1 == bytes[rangeStart].size) {
                    // A single string ends after this byte: write its index directly.
                    data.writeInt(indexes[rangeStart])
                } else {
                    // Otherwise point to a child node, written as a negative offset.
                    data.writeInt((searchStop + sizeInInts(childBuffer)).toInt() * -1)
                    // Children go into childBuffer, which is appended after this node, so each
                    // child starts at searchStop plus the size of earlier siblings.
                    writeTrie(
                            searchStop,
                            childBuffer,
                            stringIndex + 1,
                            bytes,
                            rangeStart,
                            rangeEnd,
                            indexes
                    )
                }

                rangeStart = rangeEnd
            }
            // All child nodes follow this node's choice table in one block.
            data.writeAll(childBuffer)
        } else {
            // All strings share the next bytes: write the common prefix length, in bytes.
            val prefixLength = Math.min(from.size, to.size)
            var i = 0
            var j = stringIndex
            // Count how many bytes past stringIndex every string in the range shares.
            while (j < prefixLength && from.getByte(j) == to.getByte(j)) {
                i++
                j++
            }
            // The end of this node is the header (2 ints), i literal bytes and one result slot.
            val searchStop = offset + sizeInInts(data) + 2 + i + 1L
            // A negative count marks a literal-prefix node; a positive one marks a choice node.
            data.writeInt(-i)
            data.writeInt(prefixIndex)
            val limit = stringIndex + i
            for (k in stringIndex until limit) {
                data.writeInt(from.getByte(k).toInt() and 0xff)
            }
            if (start + 1 == toIndex) {
                // We were inserting a single string. This is a one-to-one match.
                check(limit == bytes[start].size)
                data.writeInt(indexes[start])
            } else {
                // We were inserting several strings. This is a many-to-many match.
                val childBuffer = Buffer()
                // childBuffer is still empty here, so the child starts exactly at searchStop.
                data.writeInt((sizeInInts(childBuffer) + searchStop).toInt() * -1)
                writeTrie(
                        searchStop,
                        childBuffer,
                        limit,
                        bytes,
                        start,
                        toIndex,
                        indexes
                )
                data.writeAll(childBuffer)
            }
        }
    }

    /**
     * Only whole ints are written to these buffers, so the byte size divides evenly by 4.
     */
    private fun sizeInInts(buffer: Buffer): Long = buffer.size / Int.SIZE_BYTES

    /** okio's Options constructor is private; the trie built here has the layout okio reads. */
    private fun newOptions(byteStrings: Array<out ByteString>, trie: IntArray): Options {
        val constructor = Options::class.java.getDeclaredConstructor(Array<ByteString>::class.java, IntArray::class.java)
        constructor.isAccessible = true
        return constructor.newInstance(byteStrings, trie)
    }

    companion object {
        /** Creates a scope for [context], adding a job if the context has none. */
        @JvmStatic
        fun newScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

        /** Returns true for null, empty or whitespace-only text. */
        @JvmStatic
        fun isBlank(text: String?): Boolean {
            // Null is treated as blank.
            if (text != null) {
                val length = text.length
                for (i in 0 until length) {
                    if (!Character.isWhitespace(text[i])) {
                        return false
                    }
                }
            }
            return true
        }

        /** Requires the parser to be at [eventType] on an element called [name]. */
        @JvmStatic
        @JvmName("requireElement")
        @Throws(XmlFormatException::class)
        internal fun requireElement(parser: XmlPullParser, eventType: Int, name: String?) {
            requireEventType(parser, eventType)
            if (!parser.name.equals(name)) {
                throw XmlFormatException(
                        String.format("required element <%s> but found <%s>", name, parser.name)
                )
            }
        }

        /** Fails if the parser's current text is not blank. */
        @JvmStatic
        @JvmName("requireEmptyText")
        @Throws(XmlFormatException::class)
        internal fun requireNoText(parser: XmlPullParser, name: String?, insideElement: Boolean) {
            if (!isBlank(parser.text)) {
                if (insideElement) {
                    throw XmlFormatException(
                            String.format("text inside element <%s>: \"%s\"", name, parser.text)
                    )
                }
                throw XmlFormatException(
                        String.format("required element <%s> but found text: \"%s\"", name, parser.text)
                )
            }
        }

        /**
         * Fails unless the parser is at eventType, showing both positions by name.
         */
        @JvmStatic
        @Throws(XmlFormatException::class)
        internal fun requireEventType(parser: XmlPullParser, eventType: Int) {
            try {
                if (parser.eventType != eventType) {
                    throw XmlFormatException(
                            String.format(
                                    "required position %s but found position %s",
                                    eventTypeName(eventType),
                                    eventTypeName(parser.eventType)
                            )
                    )
                }
            } catch (e: XmlPullParserException) {
                // Parser errors are rewrapped so callers only have to handle XmlFormatException.
                throw XmlFormatException(e)
            }
        }

        /** Name shown for a folder; a blank default folder gets the localized default name. */
        @JvmStatic
        fun displayName(folder: Folder): String {
            if (!folder.name.isBlank()) {
                return folder.name
            }
            // A blank name that isn't the default folder is returned unchanged.
            return if (folder.isDefault) {
                App.instance.getString(R.string.folder_default)
            } else {
                folder.name
            }
        }

        @JvmStatic
        internal fun eventTypeName(eventType: Int): String {
            // These values match the XmlPullParser event constants; any other event shows as its
            // number.
            return when (eventType) {
                0 -> "START_DOCUMENT"
                1 -> "END_DOCUMENT"
                2 -> "START_TAG"
                3 -> "END_TAG"
                4 -> "TEXT"
                else -> eventType.toString()
            }
        }
    }
}

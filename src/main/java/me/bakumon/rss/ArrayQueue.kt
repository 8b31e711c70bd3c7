/*
 * A growable FIFO ring buffer: addLast writes at tail, removeFirstOrNull reads at head, and equal
 * pointers mean empty.
 */
package me.bakumon.rss

open class ArrayQueue<T : Any> {
    private var elements = arrayOfNulls<Any?>(16)
    private var head = 0
    private var tail = 0

    // addLast 是在尾部添加元素，removeFirstOrNull 是在头部取出元素，因此要使用尾指针 tail 和头指针 head

    fun addLast(element: T) {
        elements[tail] = element
        // Capacity stays a power of two, so masking wraps: tail 15 with size 16 becomes 0.
        tail = (tail + 1) and (elements.size - 1)
        // Meeting head after an add means full; growing now keeps head == tail meaning empty.
        if (tail == head) {
            val size = elements.size
            val newElements = arrayOfNulls<Any?>(size shl 1) // 扩容到之前的 2 倍
            elements.copyInto(newElements, startIndex = head)
            elements.copyInto(newElements, destinationOffset = elements.size - head, startIndex = 0, endIndex = head)
            elements = newElements
            head = 0
            tail = size
        }
    }

    val isEmpty: Boolean
        get() = head == tail

    @Suppress("UNCHECKED_CAST")
    fun removeFirstOrNull(): T? {
        if (head == tail) return null
        val element = elements[head]
        elements[head] = null
        head = (head + 1) and (elements.size - 1)
        return element as T
    }
}

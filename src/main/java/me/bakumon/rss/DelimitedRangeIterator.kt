package me.bakumon.rss

class DelimitedRangeIterator internal constructor(private val sequence: DelimitedSequence) : Iterator<IntRange> {
  private var nextState = -1 // -1 for unknown, 0 for done, 1 for continue
  private var nextStart = sequence.startIndex.coerceIn(0, sequence.input.length)
  private var nextItem: IntRange? = null
  private var nextSearchIndex = nextStart

  // Count of produced ranges.
  private var counter = 0

  private fun calcNext() {
    if (nextSearchIndex < 0) {
      nextState = 0
      nextItem = null
    } else {
      // `&&` binds before `||`, and counter advances only when a limit is set. With limit 2, the
      // second range takes all remaining input, delimiters included.
      if (sequence.limit > 0 && ++counter >= sequence.limit || nextSearchIndex > sequence.input.length) {
        nextItem = nextStart..sequence.input.lastIndex
        // Reset search index to -1, so that hasNext() becomes false on next iteration
        nextSearchIndex = -1
      } else {
        val match = sequence.getNextMatch.invoke(sequence.input, nextSearchIndex)

        if (match == null) {
          nextItem = nextStart..sequence.input.lastIndex
          // Reset search index to -1, so that hasNext() becomes false on next iteration
          nextSearchIndex = -1
        } else {
          val (index, length) = match
          // Example: input "a,b" with match (1, 1) gives range 0..0, and the next start is 2.
          nextItem = nextStart until index
          nextStart = index + length
          // Step past empty matches to avoid infinite looping.
          nextSearchIndex = nextStart + if (length == 0) 1 else 0
        }
      }
      nextState = 1
    }
  }

  override fun hasNext(): Boolean {
    if (nextState == -1)
      calcNext()
    return nextState == 1
  }

  override fun next(): IntRange {
    if (nextState == -1)
      calcNext()
    if (nextState == 0)
      throw NoSuchElementException()
    // nextState 1 always comes with a non-null nextItem, so this cast cannot fail here.
    val result = nextItem as IntRange

    // Clear the cached item so that the next call computes a new one
    nextItem = null
    nextState = -1

    return result
  }
}

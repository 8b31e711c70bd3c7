package me.bakumon.rss

/**
 * Stand-in for kotlin.text.DelimitedRangesSequence (private in the stdlib): the ranges of
 * [input] between the matches that [getNextMatch] finds from [startIndex] on, at most [limit] of
 * them when limit is positive.
 */
internal class DelimitedSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val getNextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = DelimitedRangeIterator(this)
}

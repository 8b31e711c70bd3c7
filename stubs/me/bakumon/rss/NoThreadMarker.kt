package me.bakumon.rss

/**
 * Stand-in for kotlinx.coroutines.internal.Symbol (internal to kotlinx-coroutines): a named
 * marker value that is compared by identity.
 */
class NoThreadMarker(private val symbol: String) {
    override fun toString(): String = "<$symbol>"
}

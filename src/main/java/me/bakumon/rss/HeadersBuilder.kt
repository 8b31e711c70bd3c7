/*
 * Keeps header names and values in one flat list of alternating entries and turns them into OkHttp
 * Headers.
 */
package me.bakumon.rss

import okhttp3.Headers

class HeadersBuilder {
  val namesAndValues: MutableList<String> = ArrayList(20)

  fun add(
    name: String,
    value: String
  ) = apply {
    HeaderChecks.add(this, name, value)
  }

  fun build(): Headers {
    return Headers.headersOf(*namesAndValues.toTypedArray())
  }

  fun removeAll(name: String) = apply {
    var index = 0
    while (index < namesAndValues.size) {
      if (name.equals(namesAndValues[index], ignoreCase = true)) {
        namesAndValues.removeAt(index) // Name.
        namesAndValues.removeAt(index) // Value.
        // Stepping back two cancels the step forward, so the pair that slid into this slot is
        // checked too.
        index -= 2
      }
      index += 2
    }
  }
}

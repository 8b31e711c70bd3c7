package me.bakumon.rss

import okhttp3.Headers

/**
 * okhttp's checked Headers.Builder.add (its name and value checks are private): okhttp validates the pair, then it is
 * appended to the builder with the value trimmed.
 */
internal object HeaderChecks {
  fun add(builder: HeadersBuilder, name: String, value: String) {
    Headers.Builder().add(name, value)
    builder.namesAndValues.add(name)
    builder.namesAndValues.add(value.trim())
  }
}

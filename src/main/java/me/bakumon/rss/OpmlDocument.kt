package me.bakumon.rss

/** The outlines of an OPML body, in document order. */
class OpmlDocument(val outlines: List<ParsedNode>)

/** One outline: its attributes and the outlines nested in it. */
class ParsedNode(val attributes: Map<String, String>, val children: List<ParsedNode>) {
    val text: String? get() = attributes["text"] ?: attributes["title"]
    val xmlUrl: String? get() = attributes["xmlUrl"]
}

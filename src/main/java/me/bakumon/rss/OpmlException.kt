package me.bakumon.rss

import org.xmlpull.v1.XmlPullParserException

/** A document that is not well-formed OPML (or not well-formed XML). */
class OpmlException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: XmlPullParserException) : super(cause.message, cause)
}

/** OptionTrie's XML checks throw the same exception under this name. */
typealias XmlFormatException = OpmlException

/*
 * Parses an OPML stream with a pull parser and checks the element order: opml, then head, then
 * body, then the end of opml, then the end of the document. The content of head is skipped whole.
 * Body events go to an OpmlHandler, which builds the OpmlDocument once the walk has ended.
 * Pull-parser and I/O failures both surface as OpmlException.
 */
package me.bakumon.rss

import java.io.IOException
import java.io.InputStream
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/** Walks <opml><head/><body>…</body></opml> and hands the body's events to an [XmlHandler]. */
object OpmlParser {

    @JvmStatic
    @Throws(OpmlException::class)
    fun parse(stream: InputStream): OpmlDocument {
        val handler = OpmlHandler()
        try {
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(stream, null)
            // nextTag skips whitespace but throws on any other text, so stray text between these
            // tags fails the parse.
            parser.nextTag()
            OptionTrie.requireElement(parser, XmlPullParser.START_TAG, "opml")
            parser.nextTag()
            OptionTrie.requireElement(parser, XmlPullParser.START_TAG, "head")
            skipElement(parser)
            parser.nextTag()
            OptionTrie.requireElement(parser, XmlPullParser.START_TAG, "body")
            readBody(parser, handler)
            parser.nextTag()
            OptionTrie.requireElement(parser, XmlPullParser.END_TAG, "opml")
            parser.next()
            OptionTrie.requireEventType(parser, XmlPullParser.END_DOCUMENT)
        } catch (e: XmlPullParserException) {
            throw OpmlException(e)
        } catch (e: IOException) {
            throw OpmlException(e.toString())
        }
        return handler.build()
    }

    private fun readBody(parser: XmlPullParser, handler: XmlHandler) {
        // At an END_TAG the parser reports the depth of the element being closed, so the first
        // END_TAG back at this depth is </body> itself.
        val bodyDepth = parser.depth
        while (true) {
            when (parser.next()) {
                XmlPullParser.TEXT -> handler.beforeStart(parser)
                XmlPullParser.START_TAG -> handler.startElement(parser)
                XmlPullParser.END_TAG -> {
                    handler.endElement(parser)
                    if (parser.depth == bodyDepth) return
                }
                XmlPullParser.END_DOCUMENT -> throw OpmlException("document ends inside <body>")
            }
        }
    }

    /** Moves past the end tag of the element the parser is on. */
    private fun skipElement(parser: XmlPullParser) {
        // Starts at 1 for the open head: <head><title>x</title></head> goes 2, 1, 0 and stops on
        // </head>.
        var depth = 1
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.END_DOCUMENT -> throw OpmlException("document ends inside <head>")
            }
        }
    }
}

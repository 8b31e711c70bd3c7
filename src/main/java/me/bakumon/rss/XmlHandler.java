package me.bakumon.rss;

import org.xmlpull.v1.XmlPullParser;

/**
 * Receives the events of the element a driver walks; the driver moves the parser, the handler
 * only reads its current position.
 */
interface XmlHandler {
    void beforeStart(XmlPullParser parser) throws OpmlException;

    void startElement(XmlPullParser parser) throws OpmlException;

    void endElement(XmlPullParser parser) throws OpmlException;
}

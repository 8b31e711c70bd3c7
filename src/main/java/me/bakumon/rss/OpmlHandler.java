/*
 * Builds a tree of outline elements from pull-parser callbacks. startElement requires an outline
 * start tag and copies its attributes, rejecting duplicates. It then attaches the node to the
 * outline on top of the stack, or to roots when none is open, and pushes it. endElement pops and
 * requires an outline end tag, or requires the body end tag when the stack is empty. build
 * converts the collected roots into ParsedNode trees.
 */
package me.bakumon.rss;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

final class OpmlHandler implements XmlHandler {
    private final Deque<OpmlNode> outlineStack = new ArrayDeque<>();
    private final List<OpmlNode> roots = new ArrayList<>();
    /**
     * Set true right after an outline start tag and false after any end tag. It is passed to
     * requireEmptyText along with the name of the enclosing element.
     */
    private boolean outlineOpen = false;

    /**
     * Recursion depth equals the outline nesting depth, and children keep their document order.
     */
    private ParsedNode convertNode(OpmlNode node) {
        List<ParsedNode> childNodes = new ArrayList<>();
        for (OpmlNode child : node.children) {
            childNodes.add(convertNode(child));
        }
        return new ParsedNode(node.attributes, childNodes);
    }

    @Override
    public void beforeStart(org.xmlpull.v1.XmlPullParser parser) throws OpmlException {
        // The enclosing element is body while no outline is open, and the innermost outline
        // otherwise.
        OptionTrie.requireEmptyText(parser, outlineStack.isEmpty() ? "body" : "outline", outlineOpen);
    }

    @Override
    public void startElement(org.xmlpull.v1.XmlPullParser parser) throws OpmlException {
        OptionTrie.requireElement(parser, XmlPullParser.START_TAG, "outline");
        OpmlNode currentNode = new OpmlNode(null);
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attributeName = parser.getAttributeName(i);
            // For example, an outline carrying text="a" twice fails here on the second occurrence.
            if (currentNode.attributes.containsKey(attributeName)) {
                throw new OpmlException(String.format(
                        "element %s contains attribute %s more than once", parser.getName(), attributeName));
            }
            currentNode.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        if (outlineStack.isEmpty()) {
            roots.add(currentNode);
        } else {
            // peek returns the innermost open outline, which becomes the parent.
            outlineStack.peek().children.add(currentNode);
        }
        outlineStack.push(currentNode);
        outlineOpen = true;
    }

    @Override
    public void endElement(org.xmlpull.v1.XmlPullParser parser) throws OpmlException {
        // An empty stack means no outline is open, so this end tag must belong to body.
        if (!outlineStack.isEmpty()) {
            outlineStack.pop();
            OptionTrie.requireElement(parser, XmlPullParser.END_TAG, "outline");
        } else {
            OptionTrie.requireElement(parser, XmlPullParser.END_TAG, "body");
        }
        outlineOpen = false;
    }

    public OpmlDocument build() {
        List<ParsedNode> outlines = new ArrayList<>();
        for (OpmlNode node : roots) {
            outlines.add(convertNode(node));
        }
        return new OpmlDocument(outlines);
    }
}

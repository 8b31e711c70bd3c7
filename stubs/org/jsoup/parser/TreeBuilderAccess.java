package org.jsoup.parser;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import java.io.Reader;
import java.util.List;

/**
 * Opens jsoup's package-private tree-builder steps (initialiseParse, Tokeniser.read, process, Token.reset) to
 * me.bakumon.rss.MarkupTreeBuilder, which drives an HTML parse token by token.
 */
public final class TreeBuilderAccess {
    private final HtmlTreeBuilder builder = new HtmlTreeBuilder();

    public static List<Node> parseFragment(String input, Element context, String baseUri, ParseErrorList errors,
                                           ParseSettings settings) {
        HtmlTreeBuilder fragmentBuilder = new HtmlTreeBuilder();
        Parser parser = new Parser(fragmentBuilder).setTrackErrors(errors.getMaxSize()).settings(settings);
        return fragmentBuilder.parseFragment(input, context, baseUri, parser);
    }

    public void init(Reader input, String baseUri, ParseErrorList errors, ParseSettings settings) {
        Parser parser = new Parser(builder).setTrackErrors(errors.getMaxSize()).settings(settings);
        builder.initialiseParse(input, baseUri, parser);
    }

    /** The next token; the caller passes it back to the other methods. */
    public Object read() {
        return builder.tokeniser.read();
    }

    /** The token's type as 1 + its ordinal in jsoup's Token.TokenType, so EOF is 6. */
    public int type(Object token) {
        return ((Token) token).type.ordinal() + 1;
    }

    public void process(Object token) {
        builder.process((Token) token);
    }

    public void reset(Object token) {
        ((Token) token).reset();
    }

    public Document document() {
        return builder.doc;
    }
}

package me.bakumon.rss;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.ParseErrorList;
import org.jsoup.parser.ParseSettings;
import org.jsoup.parser.TreeBuilderAccess;

import java.io.Reader;
import java.util.List;

/**
 * jsoup's HTML tree builder (package-private in jsoup, reached through org.jsoup.parser.TreeBuilderAccess):
 * init starts a parse, tokenizer hands out tokens, process adds each to the tree.
 */
final class MarkupTreeBuilder {
    private final TreeBuilderAccess access = new TreeBuilderAccess();
    Tokenizer tokenizer;
    Document tree;

    void init(Reader input, String baseUri, ParseErrorList errors, ParseSettings settings) {
        access.init(input, baseUri, errors, settings);
        tokenizer = new Tokenizer();
        tree = access.document();
    }

    void process(Token token) {
        access.process(token.token);
    }

    /** Parses input as a fragment in the context of element context. */
    List parse(String input, Element context, String baseUri, ParseErrorList errors, ParseSettings settings) {
        return TreeBuilderAccess.parseFragment(input, context, baseUri, errors, settings);
    }

    final class Tokenizer {
        Token nextToken() {
            Object token = access.read();
            return new Token(access, token);
        }
    }
}

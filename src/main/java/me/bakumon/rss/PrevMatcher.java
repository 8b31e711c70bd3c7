/*
 * Jsoup structural evaluator that matches an element when its immediately preceding element
 * sibling satisfies the wrapped evaluator. The root itself never matches.
 */
package me.bakumon.rss;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

class PrevMatcher extends StructuralEvaluator {
    public PrevMatcher(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public String toString() {
        return String.format(":prev%s", this.evaluator);
    }

    @Override
    public boolean matches(Element root, Element element) {
        if (root == element) {
            return false;
        }
        Element previous = element.previousElementSibling();
        return previous != null && this.evaluator.matches(root, previous);
    }
}

package me.bakumon.rss;

import org.jsoup.select.Evaluator;

/**
 * jsoup's StructuralEvaluator (package-private in jsoup): an Evaluator that tests an element's
 * relatives with a wrapped evaluator.
 */
abstract class StructuralEvaluator extends Evaluator {
    Evaluator evaluator;
}

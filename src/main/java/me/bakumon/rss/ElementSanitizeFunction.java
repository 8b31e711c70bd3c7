/*
 * Wraps the cleaner's isDataTable check as a one-argument Kotlin function over jsoup elements,
 * reaching the cleaner through the ContentCleaningPredicate that builds it and hands it to
 * hasAncestorTag.
 */
package me.bakumon.rss;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jsoup.nodes.Element;

final class ElementSanitizeFunction extends Lambda implements Function1 {
    final ContentCleaningPredicate predicate;

    @Override
    public Object invoke(Object obj) {
        Element receiver = (Element) obj;
        Intrinsics.checkNotNullParameter(receiver, "element");
        return this.predicate.cleaner.isDataTable(receiver);
    }

    ElementSanitizeFunction(ContentCleaningPredicate predicate) {
        super(1);
        this.predicate = predicate;
    }
}

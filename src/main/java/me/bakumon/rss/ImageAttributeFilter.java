/*
 * Returns a Boolean for a jsoup element. When checkAttributes is false it is true for any element.
 * Otherwise it is true only when the cleaner's URL validator rejects both the element's joined
 * attribute values and its inner HTML.
 */
package me.bakumon.rss;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;

final class ImageAttributeFilter extends Lambda implements Function1 {
    final HtmlCleaner cleaner;
    final boolean checkAttributes;

    @Override
    public Object invoke(Object obj) {
        boolean contains;
        Element it = (Element) obj;
        Intrinsics.checkNotNullParameter(it, "element");
        if (this.checkAttributes) {
            Attributes attributes = it.attributes();
            Intrinsics.checkNotNullExpressionValue(attributes, "element.attributes()");
            // The size passed here only sets the starting capacity; every attribute is still
            // added.
            ArrayList values = new ArrayList(CollectionsKt.collectionSizeOrDefault(attributes, 10));
            for (Object attribute : attributes) {
                values.add(((Attribute) attribute).getValue());
            }
            // A limit of -1 means no truncation, so "..." is never appended; attributes
            // src="a.png" and alt="x" give "a.png|x".
            String attributeValues = CollectionsKt.joinToString(values, "|", "", "", -1, "...", null);
            boolean attributesValid = this.cleaner.getUrlValidator().isValid(attributeValues);
            contains = false;
            // The inner HTML is checked only when the joined attributes fail; a valid attribute
            // string alone gives false.
            if (!attributesValid) {
                UrlValidator urlValidator = this.cleaner.getUrlValidator();
                String html = it.html();
                Intrinsics.checkNotNullExpressionValue(html, "element.html()");
                if (!urlValidator.isValid(html)) {
                    contains = true;
                }
            }
        } else {
            contains = true;
        }
        return Boolean.valueOf(contains);
    }

    ImageAttributeFilter(HtmlCleaner htmlCleaner, boolean checkAttributes) {
        super(1);
        this.cleaner = htmlCleaner;
        this.checkAttributes = checkAttributes;
    }
}

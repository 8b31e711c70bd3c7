/*
 * Gives a Boolean verdict on one jsoup element. It returns false when hasAncestorTag, given
 * ElementSanitizeFunction as its filter, finds a table ancestor, or when the text holds ten or
 * more commas. It returns true when the cleaner's weight for the element is negative. Otherwise
 * the verdict comes from counts of paragraphs, images, list items, inputs and embeds whose src
 * fails the URL validator, together with link density and inner-text length. With strict set,
 * three of the later true cases are skipped.
 */
package me.bakumon.rss;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import net.dankito.readability4j.model.ArticleGrabberOptions;
import org.jsoup.nodes.Element;

final class ContentCleaningPredicate extends Lambda implements Function1 {
    final HtmlCleaner cleaner;
    final ArticleGrabberOptions whitelist;
    final boolean strict;

    @Override
    public Object invoke(Object obj) {
        Element it = (Element) obj;
        Intrinsics.checkNotNullParameter(it, "node");
        ElementSanitizeFunction visitor = new ElementSanitizeFunction(this);
        if (this.cleaner.hasAncestorTag(it, "table", -1, visitor)) {
            return false;
        }
        int score = this.cleaner.getWeight(it, this.whitelist);
        HtmlCleaner.getLogger().debug("Cleaning Conditionally {}", it);
        if (score < 0) {
            return true;
        }
        if (this.cleaner.getCharCount(it, ',') >= 10) {
            return false;
        }
        int numParagraphs = it.getElementsByTag("p").size();
        int numImages = it.getElementsByTag("img").size();
        // The count is offset by 100, so 120 li tags give 20, and fewer than 100 give a negative
        // number that cannot exceed numParagraphs.
        int numListItems = it.getElementsByTag("li").size() - 100;
        int numInputs = it.getElementsByTag("input").size();
        int embedCount = 0;
        Iterator embeds = it.getElementsByTag("embed").iterator();
        while (embeds.hasNext()) {
            Element embed = (Element) embeds.next();
            UrlValidator urlValidator = this.cleaner.getUrlValidator();
            String src = embed.attr("src");
            Intrinsics.checkNotNullExpressionValue(src, "it.attr(\"src\")");
            if (!urlValidator.isValid(src)) {
                embedCount++;
            }
        }
        double linkDensity = this.cleaner.getLinkDensity(it);
        int contentLength = this.cleaner.getInnerText(it, this.cleaner.getUrlValidator(), true).length();
        boolean result = true;
        // For example, 3 images and 1 paragraph give 0.33, below 0.5, so the result is true unless
        // a figure ancestor is found with 3 as the depth argument.
        if (numImages > 1 && (float) numParagraphs / numImages < 0.5 && !this.cleaner.hasAncestorTag(it, "figure", 3, null)) {
            return true;
        }
        // For 7 paragraphs this is 2, so 3 or more inputs skip the block below and the result
        // stays true.
        double floor = Math.floor(numParagraphs / 3.0d);
        if (!this.strict && numListItems > numParagraphs) {
            return true;
        } else if (numInputs <= floor) {
            if (!this.strict && contentLength < 25 && numImages == 0 && !this.cleaner.hasAncestorTag(it, "figure", 3, null)) {
                return true;
            }
            if (!this.strict && score < 25 && linkDensity > 0.2) {
                return true;
            }
            if (score >= 25 && linkDensity > 0.5) {
                return true;
            }
            // With exactly one invalid-src embed and under 75 characters of text, result stays
            // true; in every other case it is true only for two or more such embeds.
            if (embedCount != 1 || contentLength >= 75) {
                result = embedCount > 1;
            }
        }
        return result;
    }

    ContentCleaningPredicate(HtmlCleaner htmlCleaner, ArticleGrabberOptions whitelist, boolean strict) {
        super(1);
        this.cleaner = htmlCleaner;
        this.whitelist = whitelist;
        this.strict = strict;
    }
}

/*
 * readability4j ArticleGrabber whose cleanConditionally and clean hand removeNodes the project's
 * own predicate classes in place of the base logic. Protected helpers of the base class are made
 * public, either by delegating methods with new names or by public overrides that just call super.
 * UrlValidator is the RegExUtil given to the base class and is kept in a field so it can be handed
 * out again.
 */
package me.bakumon.rss

import net.dankito.readability4j.model.ArticleGrabberOptions
import net.dankito.readability4j.model.ReadabilityOptions
import net.dankito.readability4j.processor.ArticleGrabber
import net.dankito.readability4j.util.RegExUtil
import org.jsoup.nodes.Element
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** readability4j's patterns; [isValid] tells whether a text holds a video link worth keeping. */
open class UrlValidator : RegExUtil() {
    /**
     * True when the RegExUtil video pattern matches the text.
     */
    fun isValid(text: String): Boolean = isVideo(text)
}

/**
 * readability4j's ArticleGrabber cleaning with the project's own lambdas (ContentCleaningPredicate,
 * ElementSanitizeFunction, ImageAttributeFilter), which reach its members through this class.
 */
open class HtmlCleaner(
    options: ReadabilityOptions = ReadabilityOptions(),
    private val urlValidator: UrlValidator = UrlValidator()
) : ArticleGrabber(options, urlValidator) {

    fun getUrlValidator(): UrlValidator = urlValidator

    fun getWeight(node: Element, options: ArticleGrabberOptions): Int = getClassWeight(node, options)

    fun isDataTable(node: Element): Boolean = getReadabilityDataTable(node)

    /**
     * Made public without any change in behaviour; the same holds for the overrides below that
     * only call super.
     */
    public override fun hasAncestorTag(
        node: Element,
        tagName: String,
        maxDepth: Int,
        filterFn: ((Element) -> Boolean)?
    ): Boolean = super.hasAncestorTag(node, tagName, maxDepth, filterFn)

    public override fun getCharCount(node: Element, c: Char): Int = super.getCharCount(node, c)

    public override fun getLinkDensity(element: Element): Double = super.getLinkDensity(element)

    public override fun getInnerText(e: Element, regEx: RegExUtil?, normalizeSpaces: Boolean): String =
        super.getInnerText(e, regEx, normalizeSpaces)

    @Suppress("UNCHECKED_CAST")
    override fun cleanConditionally(e: Element, tag: String, options: ArticleGrabberOptions) {
        // With the option off, the element is left as it is.
        if (!options.cleanConditionally) return
        // Only ul and ol count as lists; every other tag passes false.
        val isList = tag == "ul" || tag == "ol"
        removeNodes(e, tag, ContentCleaningPredicate(this, options, isList) as (Element) -> Boolean)
    }

    @Suppress("UNCHECKED_CAST")
    override fun clean(e: Element, tag: String) {
        // The flag is true only for embedded tags: clean(e, "iframe") passes true, and clean(e,
        // "img") passes false.
        removeNodes(e, tag, ImageAttributeFilter(this, tag in EMBEDDED_NODES) as (Element) -> Boolean)
    }

    companion object {
        private val EMBEDDED_NODES = listOf("object", "embed", "iframe")
        private val logger = LoggerFactory.getLogger(HtmlCleaner::class.java)

        @JvmStatic
        fun getLogger(): Logger = logger
    }
}

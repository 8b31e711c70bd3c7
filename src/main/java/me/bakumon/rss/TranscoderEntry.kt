package me.bakumon.rss

import com.bumptech.glide.load.resource.transcode.UnitTranscoder

typealias ResourceTranscoder = com.bumptech.glide.load.resource.transcode.ResourceTranscoder<*, *>

/** The transcoder that hands a resource on unchanged (Glide's UnitTranscoder). */
object IdentityTranscoder {
    fun get(): ResourceTranscoder = UnitTranscoder.get<Any>()
}

/** A transcoder registered in [TypeRegistry] for one pair of resource and target classes. */
class TranscoderEntry(
    val resourceClass: Class<*>,
    private val transcodeClass: Class<*>,
    val transcoder: ResourceTranscoder
) {
    fun matches(fromClass: Class<*>, toClass: Class<*>): Boolean =
        resourceClass.isAssignableFrom(fromClass) && toClass.isAssignableFrom(transcodeClass)
}

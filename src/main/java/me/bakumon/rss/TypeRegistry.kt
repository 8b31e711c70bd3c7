/*
 * Keeps item-type registrations and transcoder entries in one ordered list. Item lookups skip
 * entries that are not ItemType by using a safe cast. The transcoder methods filter for
 * TranscoderEntry and hold the registry's monitor, while add, get, unregister and indexOf do not
 * lock.
 */
package me.bakumon.rss

import java.util.ArrayList

open class TypeRegistry(
    capacity: Int = 0,
    private val entries: MutableList<Any> = ArrayList(capacity)
) : ItemRegistry {

    override fun add(delegate: ItemType) {
        entries.add(delegate)
    }

    override operator fun get(index: Int): ItemType {
        return entries[index] as ItemType
    }

    // Removes every registration for the class and reports whether any existed
    override fun unregister(clazz: Class<*>): Boolean {
        return entries.removeAll(ClassMatcher(clazz))
    }

    /**
     * An exact class match wins first, and only then is the first registered supertype taken. With
     * Any at 0 and String at 1, a String maps to 1 and an Int maps to 0.
     */
    override fun indexOf(clazz: Class<*>): Int {
        for ((index, value) in entries.withIndex()) {
            if ((value as? ItemType)?.clazz() == clazz) {
                return index
            }
        }
        for ((index, value) in entries.withIndex()) {
            if ((value as? ItemType)?.clazz()?.isAssignableFrom(clazz) == true) {
                return index
            }
        }
        return -1
    }

    open fun findTranscoder(
        resourceClass: Class<*>,
        transcodeClass: Class<*>
    ): ResourceTranscoder {
        synchronized(this) {
            // When the resource is already of the target type, no conversion is needed and the
            // identity transcoder is returned. Otherwise the first matching entry in insertion
            // order wins.
            if (transcodeClass.isAssignableFrom(resourceClass)) {
                return IdentityTranscoder.get()
            }
            for (entry in entries.filterIsInstance<TranscoderEntry>()) {
                if (entry.matches(resourceClass, transcodeClass)) {
                    return entry.transcoder
                }
            }
            throw IllegalArgumentException(
                "No transcoder registered to transcode from $resourceClass"
                        + " to $transcodeClass"
            )
        }
    }

    @Synchronized
    open fun findTranscodeTypes(
        dataClass: Class<*>,
        transcodeClass: Class<*>
    ): MutableList<Class<*>> {
        val transcodeClasses = ArrayList<Class<*>>()
        if (transcodeClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(transcodeClass)
            return transcodeClasses
        }
        // Collects each matching entry's resourceClass once, in insertion order; the list is empty
        // if nothing matches.
        for (entry in entries.filterIsInstance<TranscoderEntry>()) {
            if (entry.matches(dataClass, transcodeClass)
                && !transcodeClasses.contains(entry.resourceClass)
            ) {
                transcodeClasses.add(entry.resourceClass)
            }
        }
        return transcodeClasses
    }

    @Synchronized
    open fun addTranscoder(
        dataClass: Class<*>,
        transcodeClass: Class<*>,
        transcoder: ResourceTranscoder
    ) {
        entries += TranscoderEntry(dataClass, transcodeClass, transcoder)
    }
}

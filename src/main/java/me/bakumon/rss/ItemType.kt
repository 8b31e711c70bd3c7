package me.bakumon.rss

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.Linker

/** The binder of one item class in [MultiTypeAdapter]: MultiType's item delegate. */
typealias DelegateBinder<T, VH> = ItemViewDelegate<T, VH>

/** Thrown when the adapter meets an item whose class has no binder. */
class UnregisteredTypeException(clazz: Class<*>) :
    RuntimeException("Have you registered the ${clazz.name} type and its binder?")

/** The linker of a class with one view type: no offset. */
class DefaultLinker<T> : Linker<T> {
    override fun index(position: Int, item: T): Int = 0
}

/** One registration of [TypeRegistry]: an item class, its binder and the linker that picks the view type. */
class ItemType(
    private val clazz: Class<*>,
    private val binder: DelegateBinder<Any, RecyclerView.ViewHolder>,
    private val linker: Linker<Any>
) {
    fun clazz(): Class<*> = clazz

    fun binder(): DelegateBinder<Any, RecyclerView.ViewHolder> = binder

    fun linker(): Linker<Any> = linker
}

/** Matches the registrations of one item class. */
class ClassMatcher(private val clazz: Class<*>) : (Any) -> Boolean {
    override fun invoke(entry: Any): Boolean = entry is ItemType && entry.clazz() == clazz
}

/*
 * Feeds a RecyclerView from a mixed list of items, choosing a binder for each item by its class
 * through an item registry. A view type is a registry index. getItemViewType computes it from the
 * item's class, and onCreateViewHolder and delegateFor look it up again to reach the binder that
 * creates or binds the holder. Classes must be registered before the list is shown, or
 * getItemViewType throws.
 */
package me.bakumon.rss

import android.util.Log
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class MultiTypeAdapter @JvmOverloads constructor(
    private var items: List<Any> = emptyList(),
    capacity: Int = 0,
    private val types: ItemRegistry = TypeRegistry(capacity)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun delegateFor(holder: RecyclerView.ViewHolder) =
        types[holder.itemViewType].binder() as DelegateBinder<Any, RecyclerView.ViewHolder>

    open fun setItems(items: List<Any>) {
        this.items = items
    }

    open fun getItems(): List<Any> = items

    fun register(clazz: Class<*>, binder: DelegateBinder<Any, RecyclerView.ViewHolder>) {
        // Drops any earlier registration for this class before adding the new one
        if (types.unregister(clazz)) {
            Log.w(
                "MultiTypeAdapter",
                "The type ${clazz.simpleName} you originally registered is now overwritten."
            )
        }
        // The new entry is appended at the end, so re-registering a class moves it and shifts the
        // view types of the entries that came after its old slot.
        types.add(ItemType(clazz, binder, DefaultLinker()))
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        val item = items[position]
        val delegate = types[getItemViewType(position)]
        return delegate.binder().getItemId(item)
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val index = types.indexOf(item.javaClass)
        if (index == -1) throw UnregisteredTypeException(item.javaClass)
        // Adds the linker's offset to the class index: for a class found at index 2 and an offset
        // of 0, the view type is 2.
        return index + types[index].linker().index(position, item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList<Any>())
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val item = items[position]
        // The binder receives only the holder and the item at this position.
        delegateFor(holder).onBindViewHolder(holder, item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        types[viewType].binder().onCreateViewHolder(parent.context, parent)

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegateFor(holder)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        delegateFor(holder)
        return false
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegateFor(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegateFor(holder)
    }
}

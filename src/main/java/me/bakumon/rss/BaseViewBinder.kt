package me.bakumon.rss

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A binder whose row is one View: the subclass builds the view and fills it; the holder is the
 * project's [ItemViewHolder] around it.
 */
abstract class BaseViewBinder : DelegateBinder<Any, RecyclerView.ViewHolder>() {
    abstract fun onCreateViewHolder(context: Context): View

    abstract fun onBindViewHolder(view: View, item: Any)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder =
        ItemViewHolder(onCreateViewHolder(context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        onBindViewHolder((holder as ItemViewHolder).view, item)
    }

    /** The adapter position of the row shown by [view], or NO_POSITION when it is not in a list. */
    fun getPosition(view: View): Int =
        (view.parent as? RecyclerView)?.getChildAdapterPosition(view) ?: RecyclerView.NO_POSITION
}

/*
 * Folder adapter whose getDropDownView reuses getView, so the closed field and the open list draw
 * rows the same way. Its filter ignores what is typed and always hands back the whole list, then
 * only refreshes. Picking a row turns the Folder back into text through the same display name.
 */
package me.bakumon.rss

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

/**
 * The folder drop-down of the feed dialog: rows and the picked text show each folder's display
 * name, and typing filters nothing (every folder stays listed).
 */
class FolderArrayAdapter(context: Context, resource: Int, private val folders: List<Folder>) :
    ArrayAdapter<Folder>(context, resource, folders) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when given. It must be a TextView, as the inflated one-line layout
        // is, or the cast fails.
        val view = (convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_dropdown_item_1line, parent, false)) as TextView
        view.text = OptionTrie.displayName(folders[position])
        // The colour is set on every bind, so a recycled row picks up the current theme colour.
        view.setTextColor(ThemeAttrs.getColor("colorPrimary"))
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, convertView, parent)

    override fun getFilter(): Filter = object : Filter() {
        // constraint is never read: three folders give count 3 and all three values, whatever was
        // typed.
        override fun performFiltering(constraint: CharSequence?) =
            FilterResults().apply {
                values = folders
                count = folders.size
            }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            notifyDataSetChanged()
        }

        // This text goes into the field on a pick. A value that is not a Folder gives an empty
        // string.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? Folder)?.let { OptionTrie.displayName(it) } ?: ""
    }
}

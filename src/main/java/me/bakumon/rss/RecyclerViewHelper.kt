@file:JvmName("RecyclerViewHelper")

package me.bakumon.rss

import androidx.recyclerview.widget.RecyclerView

/** Calls [onLoadMore] when scrolling stops with the last item shown. */
fun RecyclerView.setOnLoadMore(onLoadMore: () -> Unit) {
    addOnScrollListener(PagingScrollListener(onLoadMore))
}

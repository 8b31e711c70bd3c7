package me.bakumon.rss;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Drags rows up and down (no swipe): each step swaps the adapter's items, and onMoved runs once
 * the row is dropped after a move.
 */
final class DragSortCallback extends MovementFlagsCallback {
    private final MultiTypeAdapter adapter;
    private final Function0 onMoved;
    private boolean moved;

    DragSortCallback(MultiTypeAdapter adapter, Function0 onMoved) {
        super(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        this.adapter = adapter;
        this.onMoved = onMoved;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        List items = this.adapter.getItems();
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // The empty-list tip row never moves.
        if (from < 0 || to < 0 || items.get(from) instanceof EmptyStateItem || items.get(to) instanceof EmptyStateItem) {
            return false;
        }
        Collections.swap(items, from, to);
        this.adapter.notifyItemMoved(from, to);
        this.moved = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (this.moved) {
            this.moved = false;
            this.onMoved.invoke();
        }
    }
}

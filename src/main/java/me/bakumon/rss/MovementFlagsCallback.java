package me.bakumon.rss;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MovementFlagsCallback extends ItemTouchHelper.Callback {
    private int dragFlags;
    private int swipeFlags;

    public MovementFlagsCallback(int swipeFlags, int dragFlags) {
        this.dragFlags = dragFlags;
        this.swipeFlags = swipeFlags;
    }

    @Override // ItemTouchHelper.Callback
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Example: swipeFlags 12 and dragFlags 3 give 0x030C0F. Values above 255 spill into the
        // neighbouring byte.
        // Packs both flag sets into one int, one byte per action state.
        return this.dragFlags << 16 | (this.swipeFlags << 8 | (this.dragFlags | this.swipeFlags));
    }
}

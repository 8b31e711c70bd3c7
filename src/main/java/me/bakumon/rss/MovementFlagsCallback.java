package me.bakumon.rss;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MovementFlagsCallback extends androidx.recyclerview.widget.zzzzzzzzzzzzzzzzzzzzzz {
    private int dragFlags;
    private int swipeFlags;

    public MovementFlagsCallback(int swipeFlags, int dragFlags) {
        this.dragFlags = dragFlags;
        this.swipeFlags = swipeFlags;
    }

    @Override // androidx.recyclerview.widget.zzzzzzzzzzzzzzzzzzzzzz
    public int zzzzzz(RecyclerView recyclerView, androidx.recyclerview.widget.yyyyyyyyyyyyy viewHolder) {
        // Example: swipeFlags 12 and dragFlags 3 give 0x0C030F. Values above 255 spill into the
        // neighbouring byte.
        int swipeFlags = this.swipeFlags;
        int dragFlags = this.dragFlags;
        // Packs both flag sets into one int, one byte per action state.
        return swipeFlags << 16 | (dragFlags << 8 | (dragFlags | swipeFlags) << 0);
    }
}
